package com.aspose.email;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Rules of the TNEF body: compressed RTF (MS-OXRTFCP) and HTML kept in RTF (MS-OXRTFEX). */
class MsgExtractorTest {
	@Test
	void compressedRtfDecompresses() {
		int[] v = {0x2d, 0x00, 0x00, 0x00, 0x2b, 0x00, 0x00, 0x00, 0x4c, 0x5a, 0x46, 0x75, 0xf1, 0xc5, 0xc7, 0xa7, 0x03, 0x00,
				0x0a, 0x00, 0x72, 0x63, 0x70, 0x67, 0x31, 0x32, 0x35, 0x42, 0x32, 0x0a, 0xf3, 0x20, 0x68, 0x65, 0x6c, 0x09, 0x00,
				0x20, 0x62, 0x77, 0x05, 0xb0, 0x6c, 0x64, 0x7d, 0x0a, 0x80, 0x0f, 0xa0};
		byte[] data = new byte[v.length];
		for (int k = 0; k < v.length; k++) {
			data[k] = (byte) v[k];
		}
		assertEquals("{\\rtf1\\ansi\\ansicpg1252\\pard hello world}\r\n",
				new String(new StreamCompressor().decompress(data, 0), StandardCharsets.ISO_8859_1));
	}

	@Test
	void htmlIsTakenOutOfRtf() {
		String rtf = "{\\rtf1\\ansi\\fromhtml1 {\\*\\htmltag19 <html>}{\\*\\htmltag50 <body>}\\htmlrtf {\\htmlrtf0 Hi \\'e9\\par"
				+ "{\\*\\htmltag58 </body>}{\\*\\htmltag27 </html>}}";
		assertEquals("<html><body>Hi \u00e9\r\n</body></html>", MsgExtractor.htmlFromRtf(rtf));
	}
}
