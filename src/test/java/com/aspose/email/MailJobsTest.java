/*
 * Checks mail conversions end to end. Messages are either composed or converted, saved into a byte
 * stream and parsed again with MimeBodyParser, or loaded from EML text. Their headers, body parts
 * and attachment bytes are then compared. The text helper decodes a part's content bytes as UTF-8
 * for those comparisons. Each test builds its own objects, so nothing is shared.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Compose and save as EML, load an EML, MAPI message to mail message (MSG/MHTML steps stop at hidden strings). */
class MailJobsTest {
	/**
	 * Decoding as UTF-8 assumes the part holds text in that encoding; binary parts are compared as
	 * bytes instead.
	 */
	private static String text(AlternateViewPart part) {
		return new String(part.getContentBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void composedMessageIsSavedAsEml() {
		MailMessage message = new MailMessage();
		message.setFrom(new MailAddress("ann@example.com"));
		message.getTo().add("bob@example.com");
		message.getCC().add("cat@example.com");
		message.setSubject("Quarterly report");
		message.setBody("Plain body");
		message.setHtmlBody("<p>Html body</p>", false);
		// The 255 byte checks that content outside the ASCII range comes back unchanged.
		message.addAttachment(new Attachment(new d(new byte[]{0, 1, 2, (byte) 255}), "a.bin", "application/octet-stream"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.save(out, SaveOptions.createEmlSaveOptions());

		// Parsing the saved bytes again checks the written form rather than the in-memory message.
		MimePart saved = new MimeBodyParser(new d(out.toByteArray())).parse();
		assertEquals("ann@example.com", saved.getHeaders().get_Item("From"));
		assertEquals("bob@example.com", saved.getHeaders().get_Item("To"));
		assertEquals("cat@example.com", saved.getHeaders().get_Item("Cc"));
		assertEquals("Quarterly report", saved.getHeaders().get_Item("Subject"));
		// With a body, an HTML body and one attachment, the root is multipart with two parts: an
		// alternative part holding plain then HTML, and the attachment.
		MimeMultipart mixed = (MimeMultipart) saved;
		assertEquals(2, mixed.getParts().size());
		MimeMultipart alternative = (MimeMultipart) mixed.getParts().get_Item(0);
		assertEquals("Plain body", text((AlternateViewPart) alternative.getParts().get_Item(0)));
		assertEquals("<p>Html body</p>", text((AlternateViewPart) alternative.getParts().get_Item(1)));
		assertArrayEquals(new byte[]{0, 1, 2, (byte) 255}, ((AlternateViewPart) mixed.getParts().get_Item(1)).getContentBytes());
	}

	@Test
	void secondAttachmentGetsContentIdFromItsSeed() {
		MailMessage message = new MailMessage();
		message.addAttachment(new Attachment(new d(new byte[]{1}), "a.bin", "application/octet-stream"));
		Attachment second = new Attachment(new d(new byte[]{2}), "b.bin", "application/octet-stream");
		message.addAttachment(second);
		// The expected content id is an exact value, so the id given to the second attachment must
		// be reproducible across runs.
		assertEquals("01000000-0000-0100-0000-000100000001", second.getContentId());
	}

	@Test
	void emlIsLoadedWithFieldsAndAttachment() {
		String eml = "From: Ann <ann@example.com>\r\nTo: bob@example.com, \"Cat, C.\" <cat@example.com>\r\nCc: dan@example.com\r\n"
				+ "Subject: =?utf-8?B?SMOpbGxv?=\r\nMessage-ID: <m1@example.com>\r\nMIME-Version: 1.0\r\n"
				+ "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n--b1\r\nContent-Type: multipart/alternative; boundary=b2\r\n\r\n"
				+ "--b2\r\nContent-Type: text/plain\r\n\r\nbody\r\n--b2\r\nContent-Type: text/html\r\n\r\n<p>body</p>\r\n--b2--\r\n"
				+ "--b1\r\nContent-Type: application/octet-stream; name=a.bin\r\nContent-Disposition: attachment; filename=a.bin\r\n"
				+ "Content-Transfer-Encoding: base64\r\n\r\nAAECAw==\r\n--b1--\r\n";
		// The sample is plain ASCII, so US_ASCII bytes carry it unchanged.
		MailMessage message = MailMessage.load(new ByteArrayInputStream(eml.getBytes(StandardCharsets.US_ASCII)), new EmlLoadOptions());
		assertEquals("ann@example.com", message.getFrom().getAddress());
		assertEquals("Ann", message.getFrom().getDisplayName());
		assertEquals(2, message.getTo().size());
		// The quoted display name contains a comma, yet the To header yields two addresses, so the
		// parser does not split inside quotes.
		assertEquals("Cat, C.", ((MailAddress) message.getTo().get_Item(1)).getDisplayName());
		assertEquals("dan@example.com", ((MailAddress) message.getCC().get_Item(0)).getAddress());
		// The subject is an encoded word and must come back decoded, accent included.
		assertEquals("H\u00e9llo", message.getSubject());
		// The message id keeps its angle brackets.
		assertEquals("<m1@example.com>", message.getMessageId());
		assertEquals(1, message.getAttachments().size());
		// The base64 attachment body decodes to the four bytes compared here.
		assertArrayEquals(new byte[]{0, 1, 2, 3}, ((Attachment) message.getAttachments().get_Item(0)).getPart().getContentBytes());
	}

	@Test
	void mapiMessageBecomesMailMessageAndIsSaved() {
		MapiMessage mapi = new MapiMessage("ann@example.com", "bob@example.com", "Minutes", "Meeting at ten", 1);
		// Converting with default options must keep the sender, subject, body and single
		// recipient.
		MailMessage mail = mapi.toMailMessage(new MailConversionOptions());
		assertEquals("ann@example.com", mail.getFrom().getAddress());
		assertEquals("Minutes", mail.getSubject());
		assertEquals("Meeting at ten", mail.getBody());
		assertEquals(1, mail.getTo().size());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mail.save(out);
		MimePart saved = new MimeBodyParser(new d(out.toByteArray())).parse();
		assertEquals("Minutes", saved.getHeaders().get_Item("Subject"));
		// With only a plain body the saved message is not multipart, so the parsed root itself is
		// the text part and is cast directly.
		assertEquals("Meeting at ten", text((AlternateViewPart) saved));
	}

	@Test
	void organizerRecipientBecomesSimpleRecord() {
		MapiRecipient organizer = new MapiRecipient();
		organizer.addProperty(new MapiProperty(0x5FFD0003L, new byte[]{2, 0, 0, 0}));
		organizer.addProperty(new MapiProperty(0x0C150003L, new byte[]{1, 0, 0, 0}));
		// instanceof is false for null, so a null record also fails this check.
		assertTrue(organizer.toRecord(true) instanceof SimpleRecipientRecord);
	}
}
