/*
 * Declares a public class with no fields or methods of its own.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Registers three named integer constants, -1, 0 and 1, through l.a with a c instance when the
 * class is initialized; the private constructor blocks instances.
 */
public final class CompressionType extends l
{
	private CompressionType()
	{
	}
	static
	{
		l.a(new c(CompressionType.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), -1L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0L);
			addConstant(StringDecoder.decode(new byte[]{ }), 1L);
		}});
	}
}
