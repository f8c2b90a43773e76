package com.aspose.email;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/** MAPI properties looked up in the known list, set and read on a message and its copy, which then saves as an MSG file. */
class MapiPropertiesTest
{
	@Test
	void knownPropertiesSetReadAndSaved()
	{
		PidTagPropertyDescriptor subject = KnownPropertyList.create().findTagProperty(KnownPropertyList.subject.getTag());
		assertNotNull(subject);
		MapiMessage message = new MapiMessage();
		message.setProperty(subject, "Quarterly report");
		message.setBody("Numbers attached.");
		message.setSenderName("Ann");
		message.setProperty(KnownPropertyList.mileage, "42 km");
		assertEquals("Quarterly report", message.getSubject());
		assertEquals("Numbers attached.", message.getBody());
		assertEquals("Ann", message.getProperty(KnownPropertyList.senderName).getString());
		assertEquals("42 km", message.getProperty(KnownPropertyList.mileage).getString());
		// a copy holds the named property under a plain tag: it is found through the name mapping
		assertEquals("42 km", message.cloneMessage().getProperty(KnownPropertyList.mileage).getString());

		message.getAttachments().add("a.txt", new byte[] { 1, 2 });
		assertTrue(message.getProperty(KnownPropertyList.hasAttachments).getBoolean());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.save(out);
		// 11: a compound file with the message class id, read through the seekable input adapter
		assertEquals(11, FileFormatUtil.detectFormat(new ByteArrayInputStream(out.toByteArray())).getFileFormatType());
	}

	@Test
	void exchangeMessageInfoKeepsReadAndHasAttachmentsApart()
	{
		ExchangeMessageInfo info = new ExchangeMessageInfo() {};
		info.setHasAttachments(true);
		info.setRead(false);
		assertTrue(info.getProperties().get(KnownPropertyList.hasAttachments).getBoolean());
		assertFalse(info.getProperties().get(KnownPropertyList.read).getBoolean());
	}

	@Test
	void multiValuedUnicodeStringsReadBack()
	{
		MapiMessage message = new MapiMessage();
		// "\u0100" has a zero low byte: only whole two-byte characters end a string
		message.setProperty(KnownPropertyList.pidNameKeywords, new String[] { "12 km", "kw-two", "\u0100" });
		assertArrayEquals(new String[] { "12 km", "kw-two", "\u0100" }, message.getProperty(KnownPropertyList.pidNameKeywords).getStringArray());
	}

	@Test
	void namedPropertyWithStringNameIsPutUnderItsTag()
	{
		MapiMessage message = new MapiMessage();
		message.setProperty(KnownPropertyList.pidNameKeywords, new String[] { "kw" });
		MapiProperty keywords = message.getProperty(KnownPropertyList.pidNameKeywords);
		MapiPropertyCollection collection = new MapiPropertyCollection();
		collection.putPropertyByTag(keywords);
		assertSame(keywords, collection.getProperty(keywords.getTag()));
	}

	@Test
	void namedPropertiesAreTheNamedOnes()
	{
		MapiMessage message = new MapiMessage();
		message.setSubject("Quarterly report");
		message.setProperty(KnownPropertyList.agingDontAgeMe, true);
		MapiProperty aging = message.getProperty(KnownPropertyList.agingDontAgeMe);

		MapiPropertyCollection named = message.getNamedProperties();
		assertEquals(1, named.size());
		assertSame(aging, named.getProperty(aging.getTag()));
	}
}
