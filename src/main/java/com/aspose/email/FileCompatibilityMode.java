/*
 * Registers three named constants, 0 to 2, with Integer as the value type in the base type's
 * registry when the class loads; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 Provide with different file compatibility mode.
*/
public final class FileCompatibilityMode extends l {
	private FileCompatibilityMode() {

	}

	static {
		l.a(new l.c(FileCompatibilityMode.class, Integer.class) {
			{

				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);

			}
		});
	}
}
