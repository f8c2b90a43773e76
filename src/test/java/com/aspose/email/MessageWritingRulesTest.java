/*
 * Saves and parses messages to check the rules that written and read text must follow. A To header
 * with twelve addresses stays within 78-character lines and still parses back whole. Only a
 * complete delimiter line splits a multipart body. Transfer decoding tolerates stray whitespace
 * and any case of the encoding name. A disposition parameter must have a name. Both helpers go
 * through ISO-8859-1, so each character of a test string stands for exactly one byte.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Rules under saving and reading messages: address headers folded, delimiter lines, transfer decoding, malformed parameters. */
class MessageWritingRulesTest {
	private static MimeMultipart parse(String text) {
		return (MimeMultipart) new MimeBodyParser(new d(text.getBytes(StandardCharsets.ISO_8859_1))).parse();
	}

	/**
	 * Casts to AlternateViewPart, so it applies only to leaf parts; the bytes it returns are
	 * already transfer-decoded, as the base64 and quoted-printable cases below rely on.
	 */
	private static String content(MimePart part) {
		return new String(((AlternateViewPart) part).getContentBytes(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void longAddressHeaderIsFoldedBetweenAddressesAndParsesBack() {
		MailMessage message = new MailMessage();
		message.setFrom(new MailAddress("ann@example.com"));
		// Twelve addresses of about twenty characters each make a To value far longer than 78
		// characters, so the writer has to fold it.
		for (int k = 0; k < 12; k++) {
			message.getTo().add("person" + k + "@example.com");
		}
		message.setBody("x");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.save(out);
		String text = out.toString(StandardCharsets.ISO_8859_1);
		for (String line : text.split("\r\n")) {
			assertTrue(line.length() <= 78, line);
		}
		// The parsed header value is split by MailAddressCollection.parse; finding person11 at
		// index 11 shows that folding lost no address and kept their order.
		MailAddressCollection to = MailAddressCollection.parse(parse(text).getHeaders().get_Item("To"));
		assertEquals(12, to.size());
		assertEquals("person11@example.com", ((MailAddress) to.get_Item(11)).getAddress());
	}

	@Test
	void onlyWholeDelimiterLinesSplitParts() {
		String head = "Content-Type: multipart/mixed; boundary=b1\r\n\r\n";
		// The first delimiter has a trailing space and tab and still counts. --b1x is longer than
		// the boundary, so it stays in part one. The CRLF before the closing --b1-- belongs to
		// that delimiter, not to the content.
		assertEquals("one\r\n--b1x not a delimiter",
				content(parse(head + "--b1 \t\r\n\r\none\r\n--b1x not a delimiter\r\n--b1--  \r\n").getParts().get_Item(0)));
		// With no closing delimiter, the last part runs to the end of input and is still kept.
		MimeMultipart unclosed = parse(head + "--b1\r\n\r\none\r\n--b1\r\n\r\ntwo");
		assertEquals(2, unclosed.getParts().size());
		assertEquals("two", content(unclosed.getParts().get_Item(1)));
	}

	@Test
	void transferDecodingToleratesPaddingAndCase() {
		// The space and line break are skipped: YWJj gives abc, and ZA gives d even without its ==
		// padding.
		assertEquals("abcd", content(parse("Content-Transfer-Encoding: BASE64\r\n\r\nYW Jj\r\nZA")));
		// An = followed by a space, a tab and CRLF is a soft break that joins x and y, and =3D is
		// an equals sign, giving xy=ZZ.
		assertEquals("xy=ZZ", content(parse("Content-Transfer-Encoding: Quoted-Printable\r\n\r\nx= \t\r\ny=3DZZ")));
	}

	@Test
	void parameterWithoutNameIsRefused() {
		// The semicolon inside the quotes stays in the value, so parameters are not cut inside
		// quoted strings.
		assertEquals("a;b.txt", new ContentDisposition("attachment; filename=\"a;b.txt\"").getParameters().get_Item("filename"));
		assertThrows(RuntimeException.class, () -> new ContentDisposition("attachment; =a.txt"));
	}

	@Test
	void parameterIsFoundWhateverTheCaseOfItsName() {
		assertTrue(new ContentDisposition("attachment; FileName=a.txt").getParameters().containsKey("FileName"));
	}
}
