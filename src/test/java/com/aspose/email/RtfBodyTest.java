/*
 * Checks the RTF and HTML text paths of EncodingConverter. They cover plain text taken from RTF
 * bytes, HTML wrapped in RTF and compressed by StreamCompressor, HTML carried in htmltag groups,
 * and the words of HTML body text.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RtfBodyTest
{
	@Test
	void rtfTextKeepsParagraphsAndDecodesEscapes()
	{
		String rtf = "{\\rtf1\\ansi\\ansicpg1252{\\fonttbl{\\f0 Arial;}}{\\*\\generator x;}\\f0 Caf\\'e9 ok\\par \\uc1\\u8364?5 \\{x\\}}";

		assertEquals("Caf\u00e9 ok\r\n\u20ac5 {x}", EncodingConverter.rtfToText(rtf.getBytes(StandardCharsets.ISO_8859_1)));
	}

	@Test
	void htmlEncapsulatedInCompressedRtfComesBack()
	{
		String html = "<html><body><p>Price: 5\u20ac {net}</p></body></html>";
		byte[] compressed = new StreamCompressor().compress(EncodingConverter.htmlToRtf(html).getBytes(StandardCharsets.ISO_8859_1));

		// decode must give back the exact HTML, euro sign and braces included.
		// normalizeLineEndings turns a lone LF or CR into CRLF and leaves an existing CRLF as it
		// is.
		assertEquals(html, EncodingConverter.decode(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d(compressed), null));
		assertEquals("a\r\nb\r\nc\r\nd", EncodingConverter.normalizeLineEndings("a\nb\rc\r\nd"));
	}

	@Test
	void htmlrtfEndsWithItsGroup()
	{
		String rtf = "{\\rtf1\\ansi\\fromhtml1 {\\*\\htmltag64 <p>}{\\htmlrtf \\f0 x}Hello{\\*\\htmltag72 </p>}}";

		// Text inside the \htmlrtf group is dropped until that group closes, so only the htmltag
		// contents and Hello remain.
		assertEquals("<p>Hello</p>", EncodingConverter.rtfToText(rtf.getBytes(StandardCharsets.ISO_8859_1)));
	}

	@Test
	void htmlTextKeepsWordsSplitBySourceLineBreaks()
	{
		// The CRLF between the two words becomes a single space, and the paragraph ends with one
		// LF.
		assertEquals("Hello world\n", EncodingConverter.extractBodyText("<p>\r\nHello\r\nworld</p>"));
	}
}
