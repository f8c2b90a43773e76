package com.aspose.email;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Rules of the TNEF body: HTML kept in RTF (MS-OXRTFEX). */
class MsgExtractorTest {
	@Test
	void htmlIsTakenOutOfRtf() {
		String rtf = "{\\rtf1\\ansi\\fromhtml1 {\\*\\htmltag19 <html>}{\\*\\htmltag50 <body>}\\htmlrtf {\\htmlrtf0 Hi \\'e9\\par"
				+ "{\\*\\htmltag58 </body>}{\\*\\htmltag27 </html>}}";
		assertEquals("<html><body>Hi \u00e9\r\n</body></html>", MsgExtractor.htmlFromRtf(rtf));
	}
}
