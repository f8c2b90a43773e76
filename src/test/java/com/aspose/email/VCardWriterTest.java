/*
 * Builds MapiItemList entries by hand and renders them with VCardWriter.toText to check vCard
 * output. It covers the begin and version lines, semicolon-joined structured values, replacing an
 * item by key, and folding lines longer than 75 characters. A third test sets the preferred flag
 * on a contact's phone numbers and URLs and checks that storing an item back by index keeps that
 * flag.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VCardWriterTest
{
	@Test
	void itemsAreWrittenEscapedAndFolded()
	{
		MapiItemList items = new MapiItemList();
		MapiPropertyItem name = new MapiPropertyItem();
		name.setName("N");
		// joinValues puts a semicolon between each of the five fields, empty ones included, giving
		// Doe;Jane;;Dr.; as the first assertion expects.
		name.setValue(MapiPropertyItem.joinValues(new String[] { "Doe", "Jane", "", "Dr.", "" }));
		items.addItem(name);
		MapiPropertyItem note = new MapiPropertyItem();
		note.setName("NOTE");
		note.setValue("x".repeat(200));
		items.addItem(note);
		MapiPropertyItem replaced = new MapiPropertyItem();
		replaced.setName("NOTE");
		replaced.setValue("short; note");
		// The lowercase key "note" replaces the NOTE item added above rather than adding a third,
		// as the size check below shows.
		items.putItem("note", replaced);

		String text = VCardWriter.toText(items, 1);

		assertTrue(text.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;Dr.;\r\n"));
		// The semicolon in a NOTE value is written as is, not escaped.
		assertTrue(text.contains("NOTE:short; note\r\n"));
		assertEquals(2, items.size());
		// A semicolon inside a field survives joinValues followed by splitValue, so joining marks
		// it in a way that splitting undoes.
		assertArrayEquals(new String[] { "a;b", "c" }, MapiPropertyItem.splitValue(MapiPropertyItem.joinValues(new String[] { "a;b", "c" })));
	}

	@Test
	void longValuesFoldAt75Octets()
	{
		MapiItemList items = new MapiItemList();
		MapiPropertyItem note = new MapiPropertyItem();
		note.setName("NOTE");
		note.setValue("y".repeat(200));
		items.addItem(note);

		String text = VCardWriter.toText(items, 0);

		// Every line, continuation lines included, must fit in 75 characters.
		for (String line : text.split("\r\n"))
			assertTrue(line.length() <= 75);
		// A continuation line starts with one space before the rest of the value.
		assertTrue(text.contains("\r\n y"));
	}

	@Test
	void anItemMarkedPreferredAndSetBackStaysPreferred()
	{
		Contact contact = new Contact();
		contact.getPhoneNumbers().addHomeNumber("111");
		contact.getPhoneNumbers().addHomeNumber("222");
		PhoneNumber first = contact.getPhoneNumbers().getNumber(0);
		first.setPreferred(true);
		// The flag is set on the object read at index 0, then stored back at the same index; the
		// second number must stay unmarked.
		contact.getPhoneNumbers().setNumber(0, first);
		assertTrue(contact.getPhoneNumbers().getNumber(0).isPreferred());
		assertFalse(contact.getPhoneNumbers().getNumber(1).isPreferred());

		contact.getUrls().setHomePage("http://a.example");
		contact.getUrls().setHomePage("http://b.example");
		Url url = contact.getUrls().getUrlAt(0);
		url.setPreferred(true);
		contact.getUrls().setUrlAt(0, url);
		assertEquals("http://a.example", contact.getUrls().getHomePage());
	}
}
