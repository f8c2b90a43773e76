/*
 * Checks MsgExtractor in two ways. htmlFromRtf pulls HTML out of RTF that carries it in htmltag
 * groups and drops RTF-only text and tables. A minimal TNEF stream built by hand is read into a
 * MapiMessage; it holds two attributes, the second holding the windows-1251 bytes of a subject,
 * which must decode to the Cyrillic text.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Rules of TNEF content: HTML kept in RTF (MS-OXRTFEX), text in the TNEF code page. */
class MsgExtractorTest {
	@Test
	void htmlIsTakenOutOfRtf() {
		String rtf = "{\\rtf1\\ansi\\fromhtml1 {\\*\\htmltag19 <html>}{\\*\\htmltag50 <body>}\\htmlrtf {\\htmlrtf0 Hi \\'e9\\par"
				+ "{\\*\\htmltag58 </body>}{\\*\\htmltag27 </html>}}";
		// Tag groups are copied as they stand. Text between \htmlrtf and \htmlrtf0 is skipped.
		// \'e9 is a hex-escaped byte that becomes é, and \par becomes CRLF.
		assertEquals("<html><body>Hi \u00e9\r\n</body></html>", MsgExtractor.htmlFromRtf(rtf));
	}

	@Test
	void fontAndColorTablesStayOutOfTheHtml() {
		String rtf = "{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 \\deff0{\\fonttbl{\\f0\\fswiss Arial;}}{\\colortbl\\red0\\green0\\blue255;}"
				+ "{\\*\\htmltag19 <html>}{\\*\\htmltag27 </html>}}";
		// Font and color table groups give no HTML text, only the two tags remain.
		assertEquals("<html></html>", MsgExtractor.htmlFromRtf(rtf));
	}

	@Test
	void subjectIsReadInTheTnefCodePage() {
		ByteArrayOutputStream tnef = new ByteArrayOutputStream();
		tnef.writeBytes(new byte[]{0x78, (byte) 0x9F, 0x3E, 0x22, 1, 0});
		attribute(tnef, 0x00069007, new byte[]{(byte) 0xE3, 0x04, 0, 0, 0, 0, 0, 0});
		attribute(tnef, 0x00018004, "\u041f\u0440\u0438\u0432\u0435\u0442\0".getBytes(Charset.forName("windows-1251")));
		MapiMessage message = new MsgExtractor(new d(tnef.toByteArray())).read();
		assertEquals("\u041f\u0440\u0438\u0432\u0435\u0442", message.getSubject());
	}

	/**
	 * Writes one attribute: a byte 1, the little-endian id and data length, the data, then a
	 * checksum. The checksum is the sum of the data bytes as unsigned values, written as two bytes
	 * low first, so it wraps at 65536.
	 */
	private static void attribute(ByteArrayOutputStream out, int id, byte[] data) {
		ByteBuffer header = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putInt(id).putInt(data.length);
		out.writeBytes(header.array());
		out.writeBytes(data);
		int sum = 0;
		for (byte b : data) {
			sum += b & 0xFF;
		}
		out.write(sum);
		out.write(sum >> 8);
	}
}
