/*
 * Declares eight integer-backed constants with consecutive values 0 through 7, passed to l.a in a
 * static initializer through an anonymous d for this class.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Allowed Exchange server versions
 */
@SuppressWarnings("ALL")
public final class ExchangeVersion extends l 
{
	static
	{
		l.a(new d(ExchangeVersion.class, Integer.class) {
			{
				// Values rise by one in declaration order, so an entry appended after 7 would take
				// 8.
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
				addConstant(StringDecoder.decode(new byte[]{}), 5L);
				addConstant(StringDecoder.decode(new byte[]{}), 6L);
				addConstant(StringDecoder.decode(new byte[]{}), 7L);
			}
		});
	}

	private ExchangeVersion()
	{}
}
