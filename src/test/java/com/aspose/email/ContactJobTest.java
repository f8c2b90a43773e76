package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** M12: a contact saved as vCard (nothing in the tree reads a vCard back). */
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
		d stream = new d();
		contact.writeTo(stream, new VCardSaveOptions(1, true));

		String vcf = new String(stream.toArray(), StandardCharsets.UTF_8);
		assertTrue(vcf.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\n"), vcf);
		assertTrue(vcf.contains("NOTE:first\\; note\r\nEMAIL:jane@example.com\r\nEND:VCARD"), vcf);
	}
}
