/*
 * Registers a fixed set of named long constants with the base type's registry when the class is
 * loaded. The private constructor blocks instances, so the values are reached only through that
 * registry.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 File as mapping
*/
public final class FileAsMapping extends l {
	private FileAsMapping() {

	}

	static {
		// Passing Long as the value type means every constant here is stored as a long. The
		// registry is filled once, in the static initializer.
		l.a(new l.d(FileAsMapping.class, Long.class) {
			{

				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 12289L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 14854L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 14865L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 14870L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32823L);
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						32791L);
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						32816L);
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						32817L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32792L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32818L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32819L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32793L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32820L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32821L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32822L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32824L);
				// The last three values sit at the top of the unsigned 32-bit range (2^32 - 3,
				// 2^32 - 2 and 2^32 - 1), which is why they are long literals and would not fit in
				// an int.
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						4294967293L);
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						4294967294L);
				addConstant(ByteStringDecoder.decode(new byte[] {}),
						4294967295L);

			}
		});
	}
}
