/*
 * Defines a flags enumeration of IMAP authentication types backed by long values. The static block
 * registers it with EnumType when the class is first initialised. The private constructor means no
 * instances are made, and only the registered constants are used. Values can be combined with
 * bitwise OR because each non-zero constant is a single bit.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.EnumType;

public final class ImapKnownAuthenticationType extends EnumType
{
	private ImapKnownAuthenticationType()
	{

	}

	static
	{
		EnumType.register(new EnumType.FlagsEnum(ImapKnownAuthenticationType.class, Long.class)
		{
			{
				// There are twenty-eight constants: zero, then each power of two from 1 up to
				// 33554432 (bit 25), then 268435456 (bit 28), so bits 26 and 27 are not used. For
				// example, combining the 2 and 8 constants gives 10.
				addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 4L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 8L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 16L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 64L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 128L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 256L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 512L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1024L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 2048L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 4096L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 8192L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 16384L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 32768L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 65536L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 131072L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 262144L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 524288L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 1048576L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 2097152L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 4194304L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 8388608L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 16777216L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 33554432L);
				addConstant(ByteStringDecoder.decode(new byte[] {}), 268435456L);
			}
		});
	}
}
