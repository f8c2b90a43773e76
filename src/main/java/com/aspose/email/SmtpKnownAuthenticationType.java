/*
 * Declares the known SMTP authentication types as 27 long-typed constants: 0, then every power of
 * two from 1 to 33554432 (2 to the 25th). Each nonzero value occupies its own bit, so any set of
 * them ORs into a distinct total, and 0 is the only value with no bit set. The constants are added
 * once in a static initializer, and the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class SmtpKnownAuthenticationType extends l
{
	static
	{
		// Unlike the other constant types in this document, this one passes an l.c with Long as
		// the value type; its instance initializer adds every constant before the object reaches
		// l.a.
		l.a(new l.c(SmtpKnownAuthenticationType.class, Long.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
				addConstant(StringDecoder.decode(new byte[] {}), 2L);
				addConstant(StringDecoder.decode(new byte[] {}), 4L);
				addConstant(StringDecoder.decode(new byte[] {}), 8L);
				addConstant(StringDecoder.decode(new byte[] {}), 16L);
				addConstant(StringDecoder.decode(new byte[] {}), 32L);
				addConstant(StringDecoder.decode(new byte[] {}), 64L);
				addConstant(StringDecoder.decode(new byte[] {}), 128L);
				addConstant(StringDecoder.decode(new byte[] {}), 256L);
				addConstant(StringDecoder.decode(new byte[] {}), 512L);
				addConstant(StringDecoder.decode(new byte[] {}), 1024L);
				addConstant(StringDecoder.decode(new byte[] {}), 2048L);
				addConstant(StringDecoder.decode(new byte[] {}), 4096L);
				addConstant(StringDecoder.decode(new byte[] {}), 8192L);
				addConstant(StringDecoder.decode(new byte[] {}), 16384L);
				addConstant(StringDecoder.decode(new byte[] {}), 32768L);
				addConstant(StringDecoder.decode(new byte[] {}), 65536L);
				addConstant(StringDecoder.decode(new byte[] {}), 131072L);
				addConstant(StringDecoder.decode(new byte[] {}), 262144L);
				addConstant(StringDecoder.decode(new byte[] {}), 524288L);
				addConstant(StringDecoder.decode(new byte[] {}), 1048576L);
				addConstant(StringDecoder.decode(new byte[] {}), 2097152L);
				addConstant(StringDecoder.decode(new byte[] {}), 4194304L);
				addConstant(StringDecoder.decode(new byte[] {}), 8388608L);
				addConstant(StringDecoder.decode(new byte[] {}), 16777216L);
				addConstant(StringDecoder.decode(new byte[] {}), 33554432L);
			
			}
		});
	}

	private SmtpKnownAuthenticationType()
	{
		super();
	}
}
