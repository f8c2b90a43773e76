/*
 * Checks text-decoding rules. CodePageDetector picks a code page from characters fed one at a
 * time. A header value holding raw 8-bit bytes reads correctly once an encoding is set. An
 * extended-form parameter is percent-decoded in the charset it names. ContentUnwrapper pulls
 * content out of a hand-built nested DER structure and refuses other input.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Rules under loading a message's text: charset detection, 8-bit subjects, RFC 2231 names, S/MIME signed content. */
class MessageTextRulesTest {
	/**
	 * The two constants differ only in their last byte. SIGNED_DATA marks the outer structure and
	 * DATA the inner content, and a structure marked only with DATA is refused below.
	 */
	private static final byte[] SIGNED_DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02};
	private static final byte[] DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x01};

	/**
	 * Writes the tag, a one-byte length and the joined parts. The body must stay under 128 bytes;
	 * the largest built here, the outer element, has a 65-byte body.
	 */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.writeBytes(p);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		out.write(body.size());
		out.writeBytes(body.toByteArray());
		return out.toByteArray();
	}

	/**
	 * Feeds every char, then asks with an empty int array and the negation of asBytes. asBytes is
	 * true when each char stands for one raw byte, as with the Latin-1 decoded string below.
	 */
	private static int detect(String text, boolean asBytes) {
		CodePageDetector detector = new CodePageDetector();
		for (char c : text.toCharArray()) {
			detector.add(c);
		}
		return detector.detectCodePage(new int[0], !asBytes);
	}

	@Test
	void codePageIsUtf8ForWideTextOrValidUtf8Bytes() {
		// Judged as characters, Latin-1-only text gives 1252 and Cyrillic gives 65001.
		assertEquals(1252, detect("plain caf\u00e9", false));
		assertEquals(65001, detect("\u043f\u0440\u0438\u0432\u0435\u0442", false));
		// Judged as bytes, the UTF-8 form of café is a valid UTF-8 sequence and gives 65001, while
		// a lone é byte is not valid UTF-8 and falls back to 1252.
		assertEquals(65001, detect(new String("caf\u00e9".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), true));
		assertEquals(1252, detect("caf\u00e9", true));
	}

	@Test
	void eightBitSubjectIsReadInTheBodyCharset() {
		Charset cp1251 = Charset.forName("windows-1251");
		// The subject holds windows-1251 bytes one per char, so it reads as Cyrillic only after
		// setEncoding.
		WrappedHeaderValue subject = new WrappedHeaderValue(new String("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes(cp1251), StandardCharsets.ISO_8859_1));
		subject.setEncoding(l.forCodePage(1251));
		assertEquals("\u041f\u0440\u0438\u0432\u0435\u0442", subject.getText());
		// The form is charset'language'value; %C3%AF is a two-byte UTF-8 sequence and decodes to
		// the single ï.
		assertEquals("na\u00efve.txt", HeaderValidator.decodeExtendedForm("utf-8'en'na%C3%AFve.txt"));
	}

	@Test
	void signedContentIsUnwrappedAndOtherDataRefused() {
		byte[] content = "Subject: inner\r\n\r\nbody".getBytes(StandardCharsets.US_ASCII);
		// The outer sequence holds SIGNED_DATA and a [0] wrapper around a sequence of a small
		// integer, an empty set, the inner content and another empty set. The inner content is a
		// constructed octet string (0x24) split into two pieces, which unwrap must join into the
		// one text in content.
		byte[] signed = der(0x30, SIGNED_DATA, der(0xA0, der(0x30, new byte[]{2, 1, 1}, new byte[]{0x31, 0},
				der(0x30, DATA, der(0xA0, der(0x24, der(0x04, "Subject: inner\r\n".getBytes(StandardCharsets.US_ASCII)),
						der(0x04, "\r\nbody".getBytes(StandardCharsets.US_ASCII))))), new byte[]{0x31, 0})));
		assertEquals(new String(content, StandardCharsets.US_ASCII), new String(ContentUnwrapper.unwrap(signed, null), StandardCharsets.US_ASCII));
		// Refused: a sequence marked DATA instead of SIGNED_DATA, and a header that claims 16 body
		// bytes with only one present.
		assertThrows(IllegalArgumentException.class, () -> ContentUnwrapper.unwrap(der(0x30, DATA), null));
		assertThrows(IllegalArgumentException.class, () -> ContentUnwrapper.unwrap(new byte[]{0x30, 0x10, 0x06}, null));
	}
}
