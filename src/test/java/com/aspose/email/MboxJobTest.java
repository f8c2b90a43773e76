package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Storage jobs: M9 lists a folder's messages through MessageInfo and extracts one (M10, MBOX, stops at hidden separators). */
class MboxJobTest
{
	@Test
	void folderMessagesAreListedAndOneIsExtracted()
	{
		d file = new d();
		PersonalStorage created = PersonalStorage.createStorageWithFormat(file, 0);
		FolderInfo folder = created.getFolderInfo().addSubFolder("Inbox");
		for (String subject : new String[] { "first", "second" })
		{
			MapiMessage message = new MapiMessage();
			message.setSubject(subject);
			message.setBody("body of " + subject);
			folder.addMessage(message);
		}
		created.dispose();

		PersonalStorage storage = PersonalStorage.fromStorageFile(new d(file.toArray()));
		FolderInfo inbox = storage.getFolderInfo().getSubFolder("Inbox");
		List<String> subjects = new ArrayList<>();
		for (MessageInfo info : inbox.listMessages())
			subjects.add(info.getSubject());
		assertEquals(List.of("first", "second"), subjects);
		MessageInfoCollection messages = inbox.getMessages();
		MapiMessage extracted = storage.extractMessage(messages.get(1));
		assertEquals("second", extracted.getSubject());
		assertEquals("body of second", extracted.getBody());
	}
}
