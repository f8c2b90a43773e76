/*
 * Declares three constants with values 1, 2 and 4, each on a separate bit, so OR-ing 1 and 4 gives
 * 5, which differs from all three.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

@SuppressWarnings("ALL")
public final class ExchangeMessageFlag extends l 
{
	static
	{
		l.a(new c(ExchangeMessageFlag.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
			}
		});
	}

	private ExchangeMessageFlag()
	{}
}
