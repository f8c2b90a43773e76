/*
 * Declares six integer-backed constants, values 0 through 5, handed to l.a in a static initializer
 * through an anonymous d for this class. The private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Represents current busy state of the user
*/
@SuppressWarnings("ALL")
public final class ExchangeUserBusyness extends l 
{
	/**
	 * Runs once, when the class is first initialized.
	 */
	static
	{
		l.a(new d(ExchangeUserBusyness.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
				addConstant(StringDecoder.decode(new byte[]{}), 5L);
			}
		});
	}

	private ExchangeUserBusyness()
	{}
}
