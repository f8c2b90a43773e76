/*
 * Writes personal storage files and reads them back to check that folders, message order, bodies
 * and typed, named and multi-valued MAPI properties survive. The first test goes through a
 * temporary file and an input stream. The others keep the storage in memory and reopen it from its
 * bytes. Messages are found again by the entry id string that addMessage returns, by a listed
 * MessageInfo, or by a folder's message list.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Storage jobs: a storage file's folders and messages, and the MAPI properties a stored message keeps (MBOX stops at hidden separators; see the README). */
class PersonalStorageTest
{
	/** A storage file is created, a folder's messages are listed through MessageInfo and extracted by info and by entry id. */
	@Test
	void folderMessagesAreListedAndExtracted(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("store.pst");
		PersonalStorage created = PersonalStorage.create(file.toString(), 0);
		FolderInfo folder = created.getFolderInfo().addSubFolder("Inbox");
		String id = null;
		for (String subject : new String[] { "first", "second" })
		{
			MapiMessage message = new MapiMessage();
			message.setSubject(subject);
			message.setBody("body of " + subject);
			// Only the last id is kept, the one for "second", and it is used for the lookup at the
			// end.
			id = folder.addMessage(message);
		}
		// The storage is disposed before the file is opened again, so the reader sees everything
		// the first storage wrote.
		created.dispose();

		PersonalStorage storage;
		try (InputStream in = Files.newInputStream(file))
		{
			// The stream closes as soon as fromStream returns, yet the storage is read below, so
			// fromStream takes everything it needs during this call.
			storage = PersonalStorage.fromStream(in);
		}
		FolderInfo inbox = storage.getFolderInfo().getSubFolder("Inbox");
		// A folder's path starts with a backslash under the root.
		assertEquals("\\Inbox", inbox.getPath());
		List<String> subjects = new ArrayList<>();
		for (MessageInfo info : inbox.listMessages())
			subjects.add(info.getSubject());
		// Listing returns messages in the order they were added.
		assertEquals(List.of("first", "second"), subjects);
		// Index 1 is the second message added.
		MapiMessage extracted = storage.extractMessage(inbox.getMessages().get(1));
		assertEquals("second", extracted.getSubject());
		assertEquals("body of second", extracted.getBody());
		assertEquals("second", storage.extractMessageFromEncodedString(id).getSubject());
	}

	@Test
	void typedNamedAndMultiValuedPropertiesAreKept()
	{
		d file = new d();
		PersonalStorage storage = PersonalStorage.createStorageWithFormat(file, 0);
		MapiMessage message = new MapiMessage();
		// Mileage and companies use their own setters and getters. The rest go through setProperty
		// with KnownPropertyList entries, covering string, integer and boolean values, while
		// companies covers a string array.
		message.setMileage("42 km");
		message.setProperty(KnownPropertyList.pidNameApplicationName, "Writer");
		message.setCompanies(new String[] { "Acme", "Initech" });
		message.setProperty(KnownPropertyList.importance, 2);
		message.setProperty(KnownPropertyList.readReceiptRequested, true);
		String id = storage.getFolderInfo().addSubFolder("Inbox").addMessage(message);
		storage.dispose();

		// The storage is reopened from a copy of the written bytes, so nothing read comes from the
		// first storage object.
		MapiMessage read = PersonalStorage.fromStorageFile(new d(file.toArray())).extractMessageFromEncodedString(id);
		assertEquals("42 km", read.getMileage());
		assertEquals("Writer", read.getProperty(KnownPropertyList.pidNameApplicationName).getString());
		assertArrayEquals(new String[] { "Acme", "Initech" }, read.getCompanies());
		assertEquals(2, read.getProperty(KnownPropertyList.importance).getInt());
		assertTrue(read.getProperty(KnownPropertyList.readReceiptRequested).getBoolean());
	}

	@Test
	void listedMessageKeepsSentRepresentingName()
	{
		PersonalStorage storage = PersonalStorage.createStorageWithFormat(new d(), 0);
		FolderInfo inbox = storage.getFolderInfo().addSubFolder("Inbox");
		MapiMessage message = new MapiMessage("ann@example.com", "bob@example.com", "Minutes", "body", 1);
		message.setSentRepresentingName("Ann Boss");
		message.setProperty(KnownPropertyList.displayCc, "Cat");
		inbox.addMessage(message);
		// The listed MessageInfo must report the name set with setSentRepresentingName, not the
		// sender address given to the constructor.
		assertEquals("Ann Boss", inbox.listMessages().iterator().next().getSentRepresentingName());
	}
}
