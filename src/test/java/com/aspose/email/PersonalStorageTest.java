package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

class PersonalStorageTest
{
	private static byte[] storageWithTwoMessages(String[] lastId)
	{
		d file = new d();
		PersonalStorage storage = PersonalStorage.createStorageWithFormat(file, 0);
		FolderInfo inbox = storage.getFolderInfo().addSubFolder("Inbox");
		for (String subject : new String[] { "first", "second" })
		{
			MapiMessage message = new MapiMessage();
			message.setSubject(subject);
			message.setBody("body of " + subject);
			lastId[0] = inbox.addMessage(message);
		}
		storage.dispose();
		return file.toArray();
	}

	@Test
	void foldersAndMessagesAreReadBackAndExtracted()
	{
		String[] id = { null };
		PersonalStorage storage = PersonalStorage.fromStorageFile(new d(storageWithTwoMessages(id)));

		FolderInfo inbox = storage.getFolderInfo().getSubFolder("Inbox");
		assertEquals(2, inbox.getContentCount());
		assertEquals("\\Inbox", inbox.getPath());
		MapiMessage message = storage.extractMessageFromEncodedString(id[0]);
		assertEquals("second", message.getSubject());
		assertEquals("body of second", message.getBody());
	}

	@Test
	void typedNamedAndMultiValuedPropertiesAreKept()
	{
		d file = new d();
		PersonalStorage storage = PersonalStorage.createStorageWithFormat(file, 0);
		MapiMessage message = new MapiMessage();
		message.setMileage("42 km");
		message.setProperty(KnownPropertyList.pidNameApplicationName, "Writer");
		message.setCompanies(new String[] { "Acme", "Initech" });
		message.setProperty(KnownPropertyList.importance, 2);
		message.setProperty(KnownPropertyList.readReceiptRequested, true);
		String id = storage.getFolderInfo().addSubFolder("Inbox").addMessage(message);
		storage.dispose();

		MapiMessage read = PersonalStorage.fromStorageFile(new d(file.toArray())).extractMessageFromEncodedString(id);
		assertEquals("42 km", read.getMileage());
		assertEquals("Writer", read.getProperty(KnownPropertyList.pidNameApplicationName).getString());
		assertArrayEquals(new String[] { "Acme", "Initech" }, read.getCompanies());
		assertEquals(2, read.getProperty(KnownPropertyList.importance).getInt());
		assertTrue(read.getProperty(KnownPropertyList.readReceiptRequested).getBoolean());
	}
}
