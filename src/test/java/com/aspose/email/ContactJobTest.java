package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** A contact saved as vCard (nothing in the tree reads a vCard back); a distribution list with two members. */
class ContactJobTest
{
	@Test
	void contactIsSavedAsVCard()
	{
		Contact contact = new Contact();
		contact.setGivenName("Jane");
		contact.setSurname("Doe");
		contact.setCompanyName("Acme");
		contact.setNotes("first; note");
		contact.getEmailAddresses().addItem(new EmailAddress("jane@example.com"));
		contact.getPhoneNumbers().addWorkNumber("+1 555 0100");
		PostalAddress address = new PostalAddress();
		address.setStreet("1 Main St");
		address.setCity("Springfield");
		contact.getPostalAddresses().addAddress(address);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		contact.save(stream, new VCardSaveOptions(1, true));

		String vcf = new String(stream.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(vcf.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\n"), vcf);
		assertTrue(vcf.contains("NOTE:first\\; note\r\nEMAIL:jane@example.com\r\nTEL:+1 555 0100\r\n"
			+ "ADR:;;1 Main St;Springfield;;;\r\nEND:VCARD"), vcf);
	}

	@Test
	void mapiContactNameIsWrittenAsNameAndDisplayName()
	{
		// a MapiContact can't be built (its placeholder address is a hidden string), so the name entries are made directly
		MapiContactNamePropertySet name = new MapiContactNamePropertySet();
		name.setSurname("Doe");
		name.setGivenName("Jane");
		name.setDisplayName("Jane Doe");
		MapiItemList items = new MapiItemList();
		name.addNameEntries(items);

		assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\nEND:VCARD\r\n", VCardWriter.toText(items, 1));
	}

	@Test
	void distributionListKeepsTwoMembers()
	{
		// the public constructor stops on the hidden message class, so the list is made from a message
		MapiMessage message = new MapiMessage();
		message.setMessageClass("IPM.DistList");
		MapiDistributionList list = new MapiDistributionList(message);
		for (String name : new String[] { "Ann", "Bob" })
		{
			MapiDistributionListMember member = new MapiDistributionListMember(null, 0, 0);
			member.setDisplayName(name);
			member.setEmailAddress(name.toLowerCase() + "@example.com");
			list.getMembers().addItem(member);
		}

		MapiMessage written = list.toMapiMessage();

		assertEquals(2, written.getProperties().getProperty(written.findNamedPropertyId(32853)).getValues().size());
		// names and addresses are not compared: the member entries' provider id is hidden (empty)
		assertEquals(2, new MapiDistributionList(written).getMembers().size());
	}

	@Test
	void contactSetsReadUnicodeStringProperties()
	{
		MapiMessage message = new MapiMessage(); // a Unicode message: its strings are kept under the Unicode type
		message.setString(977469470L, "Doe, Jane");
		message.setString(978911262L, "Springfield");
		message.getProperties().add(new MapiProperty(0x3A58101FL, Arrays.asList("Family", "Work"))); // the categories

		MapiContactPersonalInfoPropertySet personal = new MapiContactPersonalInfoPropertySet(message.getProperties());
		assertEquals("Doe, Jane", personal.getFileAs());
		assertArrayEquals(new String[] { "Family", "Work" }, personal.getCategories());
		assertEquals("Springfield", new MapiContactPhysicalAddressPropertySet(message.getProperties()).getBusinessAddress().getCity());
	}

	@Test
	void homeAddressIsExportedWithoutTheDisplayName()
	{
		MapiContactPhysicalAddressPropertySet addresses = new MapiContactPhysicalAddressPropertySet();
		addresses.getHomeAddress().setStreet("1 Main St");
		addresses.getHomeAddress().setCity("Springfield");
		MapiItemList items = new MapiItemList();
		addresses.addItems(items, "Jane Doe");

		// the entry names are hidden strings, so only the values show
		assertTrue(VCardWriter.toText(items, 1).contains("\r\n:;;1 Main St;Springfield;;;\r\n"));
	}
}
