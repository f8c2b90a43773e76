package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 Specifies the version of the file format.
*/
public final class FileFormatVersion extends l {
	private FileFormatVersion() {

	}

	static {
		l.a(new l.d(FileFormatVersion.class, Integer.class) {
			{

				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);

			}
		});
	}
}
