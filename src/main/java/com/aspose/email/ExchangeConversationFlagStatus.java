/*
 * Registers four flag-status values, -1, 0, 1 and 2, in a static block. The private constructor
 * blocks outside instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ExchangeConversationFlagStatus extends l
{
	static
	{
		l.a(new d(ExchangeConversationFlagStatus.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(-1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(2));
			};
		});
	}

	private ExchangeConversationFlagStatus()
	{
	}
}
