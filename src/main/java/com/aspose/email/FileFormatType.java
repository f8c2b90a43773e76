/*
 * Registers twelve named integer constants, numbered 0 through 11 without gaps, in the base type's
 * registry when the class loads; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 
 Represents message file format type values.
*/
public final class FileFormatType extends l {
	private FileFormatType() {

	}

	static {
		l.a(new l.d(FileFormatType.class, Integer.class) {
			{

				// The values 0 to 11 span the same range as the integer codes that
				// FileFormatUtil.detectFormatOf passes to FileFormatInfo.
				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 3L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 4L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 5L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 6L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 7L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 8L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 9L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 10L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 11L);
			}
		});
	}
}
