/*
 * Declares three integer-backed constants, values 0 to 2, which are handed to l.a in an anonymous
 * c for this class when the class is first initialized.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

@SuppressWarnings("ALL")
public final class ExchangeListMessagesOptions extends l 
{
	static
	{
		l.a(new c(ExchangeListMessagesOptions.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
			}
		});
	}

	private ExchangeListMessagesOptions()
	{}
}
