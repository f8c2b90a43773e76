/*
 * Registers two named constants, 0 and 1, with Integer as the value type in the base type's
 * registry at class load; instances cannot be created.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 
 Specifies the logical format of data.
*/
public final class FileFormat extends l {
	private FileFormat() {

	}

	static {
		l.a(new l.d(FileFormat.class, Integer.class) {
			{

				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);

			}
		});
	}
}
