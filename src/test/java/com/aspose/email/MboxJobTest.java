package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Storage jobs: M9 creates a storage file, lists a folder's messages through MessageInfo and extracts one (M10, MBOX, stops at hidden separators). */
class MboxJobTest
{
	@Test
	void folderMessagesAreListedAndOneIsExtracted(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("store.pst");
		PersonalStorage created = PersonalStorage.create(file.toString(), 0);
		FolderInfo folder = created.getFolderInfo().addSubFolder("Inbox");
		for (String subject : new String[] { "first", "second" })
		{
			MapiMessage message = new MapiMessage();
			message.setSubject(subject);
			message.setBody("body of " + subject);
			folder.addMessage(message);
		}
		created.dispose();

		PersonalStorage storage;
		try (InputStream in = Files.newInputStream(file))
		{
			storage = PersonalStorage.fromStream(in);
		}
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
