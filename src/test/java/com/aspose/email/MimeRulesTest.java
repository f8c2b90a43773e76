/*
 * Checks lower-level MIME rules by parsing ISO-8859-1 text into parts and writing parts back. It
 * covers header unfolding and where a header block ends, folding long header lines, and nested
 * multipart splitting with a write-then-parse round trip. It also covers the quoted-printable and
 * base64 codecs and the choice between them, RFC 2047 encoded words, address equality,
 * address-list splitting, and the progress events of an EML save. The write helper renders a part
 * through MimeSaveContext.writeEntity and returns the bytes as text, so parse(write(part)) is a
 * full round trip.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Rules the message jobs rest on: header blocks, multipart boundaries, transfer encodings, encoded words. */
class MimeRulesTest {
	private static MimePart parse(String text) {
		return new MimeBodyParser(new d(text.getBytes(StandardCharsets.ISO_8859_1))).parse();
	}

	private static String write(MimePart part) {
		d out = new d();
		new MimeSaveContext(out).writeEntity(part);
		return new String(out.toArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void headerBlockUnfoldsAndEndsAtMalformedLine() {
		// The indented second line continues Subject. "not a header" has no colon, so the header
		// block ends there, and that line, the X-Late line and the rest all become content.
		MimePart part = parse("Subject: one\r\n two\r\nnot a header\r\nX-Late: no\r\n\r\nbody");
		// The lowercase lookup finds the Subject header, so header names match regardless of case.
		assertEquals("one two", part.getHeaders().get_Item("subject"));
		assertNull(part.getHeaders().get_Item("X-Late"));
		assertEquals("not a header\r\nX-Late: no\r\n\r\nbody",
				new String(((AlternateViewPart) part).getContentBytes(), StandardCharsets.ISO_8859_1));
	}

	@Test
	void longHeaderIsFoldedAtSpaces() {
		// Nine characters of "Subject: " plus thirty four-letter words with 29 spaces make a
		// 158-character line, which must be broken at spaces into lines of at most 78.
		String folded = MimeSaveContext.foldLine("Subject: " + "word ".repeat(30).trim());
		for (String line : folded.split("\r\n")) {
			assertTrue(line.length() <= 78, line);
		}
		// Removing the CRLFs restores the original exactly, so folding only inserts CRLF before
		// existing spaces and changes nothing else.
		assertEquals("Subject: " + "word ".repeat(30).trim(), folded.replace("\r\n", ""));
	}

	@Test
	void multipartSplitsAtBoundariesAndSurvivesWriting() {
		// The outer boundary is quoted and the inner one bare; the preamble before the first --b1
		// and the epilogue after --b1-- must not become parts.
		String mime = "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\npreamble\r\n"
				+ "--b1\r\nContent-Type: multipart/alternative; boundary=b2\r\n\r\n"
				+ "--b2\r\nContent-Type: text/plain\r\n\r\nplain\r\n--b2\r\nContent-Type: text/html\r\n\r\n<p>x</p>\r\n--b2--\r\n"
				+ "--b1\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: base64\r\n\r\nAAECAw==\r\n"
				+ "--b1--\r\nepilogue\r\n";
		MimeMultipart top = (MimeMultipart) parse(mime);
		// The two parts are the nested alternative and the base64 attachment.
		assertEquals(2, top.getParts().size());
		MimeMultipart alternative = (MimeMultipart) top.getParts().get_Item(0);
		assertEquals("plain", ((AlternateViewPart) alternative.getParts().get_Item(0)).readContent());
		// AAECAw== decodes to the four bytes 0, 1, 2, 3.
		assertArrayEquals(new byte[]{0, 1, 2, 3}, ((AlternateViewPart) top.getParts().get_Item(1)).getContentBytes());

		// Writing and reparsing must keep both the nesting and the HTML part's content.
		MimeMultipart again = (MimeMultipart) parse(write(top));
		assertEquals(2, again.getParts().size());
		assertEquals("<p>x</p>", ((AlternateViewPart) ((MimeMultipart) again.getParts().get_Item(0)).getParts().get_Item(1)).readContent());
	}

	@Test
	void transferEncodingsRoundTrip() {
		// In UTF-8, é takes two non-ASCII bytes; those bytes and every = must be escaped in
		// quoted-printable, so the encoded lines are checked against the 76-character limit.
		byte[] text = "caf\u00e9 = 100%\r\n".repeat(10).getBytes(StandardCharsets.UTF_8);
		byte[] qp = TransferCodec.encodeQuotedPrintable(text);
		for (String line : new String(qp, StandardCharsets.US_ASCII).split("\r\n")) {
			assertTrue(line.length() <= 76, line);
		}
		assertArrayEquals(text, TransferCodec.decodeQuotedPrintable(qp));
		// An = at the end of a line is a soft break: the CRLF after it is dropped, leaving ab.
		assertArrayEquals("ab".getBytes(StandardCharsets.US_ASCII),
				TransferCodec.decodeQuotedPrintable("a=\r\nb".getBytes(StandardCharsets.US_ASCII)));
		assertArrayEquals(text, TransferCodec.decode(TransferCodec.encode(text, MimePart.TRANSFER_BASE64), MimePart.TRANSFER_BASE64));
		// Short pure-ASCII text needs no encoding, so 7bit is chosen, while the text holding é
		// bytes gets quoted-printable.
		assertEquals(MimePart.TRANSFER_7BIT, MimeSaveContext.chooseTransfer(new ContentType("text/plain"), "plain".getBytes()));
		assertEquals(MimePart.TRANSFER_QUOTED_PRINTABLE, MimeSaveContext.chooseTransfer(new ContentType("text/plain"), text));
	}

	@Test
	void encodedWordsDecodeAndNonAsciiHeadersAreEncoded() {
		// SMOpbGxv is base64 for the UTF-8 bytes of Héllo; the plain " world" after the encoded
		// word is kept as it is.
		assertEquals("H\u00e9llo world", HeaderValidator.decodeEncodedWord("=?utf-8?B?SMOpbGxv?= world"));
		// Whitespace between two adjacent encoded words is dropped, and _ in Q encoding stands for
		// a space, giving "ab c".
		assertEquals("ab c", HeaderValidator.decodeEncodedWord("=?iso-8859-1?Q?a?= =?iso-8859-1?Q?b_c?="));
		// Text with umlauts and ß must come out as pure ASCII and decode back unchanged.
		String encoded = new MimeSaveContext(new d()).encodeHeaderText("Gr\u00fc\u00dfe aus K\u00f6ln");
		assertTrue(HeaderValidator.isAscii(encoded, false));
		assertEquals("Gr\u00fc\u00dfe aus K\u00f6ln", HeaderValidator.decodeEncodedWord(encoded));
	}

	@Test
	void addressesAreEqualByTextNotByHash() {
		// Addresses that differ only in letter case compare equal.
		assertEquals(new MailAddress("an@example.com"), new MailAddress("AN@example.com"));
		// "an" and "c0" give the same string hash
		assertNotEquals(new MailAddress("an@example.com"), new MailAddress("c0@example.com"));
	}

	@Test
	void addressListSplitsOutsideQuotesAndBrackets() {
		MailAddressCollection list = new MailAddressCollection();
		// Both commas and semicolons separate entries, but the comma inside Bob's quoted display
		// name does not.
		list.parseAndAdd("Alice <alice@example.com>, \"Bob, Jr.\" <bob@example.com>; carol@example.org", false);
		assertEquals(3, list.size());
		MailAddress bob = (MailAddress) list.get_Item(1);
		assertEquals("bob@example.com", bob.getAddress());
		assertEquals("Bob, Jr.", bob.getDisplayName());
		assertEquals("carol@example.org", ((MailAddress) list.get_Item(2)).getAddress());
	}

	@Test
	void saveProgressTellsItsEventType() {
		MailMessage message = new MailMessage();
		message.setSubject("Progress");
		message.setBody("Plain body");
		List<Integer> types = new ArrayList<>();
		SaveOptions options = SaveOptions.createEmlSaveOptions();
		// The handler records each event's type in order; only the first and the last are checked,
		// so any events in between are not constrained.
		options.setProgressHandler(info -> types.add(info.getEventType()));
		message.save(new ByteArrayOutputStream(), options);
		assertEquals(0, types.get(0));
		assertEquals(2, types.get(types.size() - 1));
	}
}
