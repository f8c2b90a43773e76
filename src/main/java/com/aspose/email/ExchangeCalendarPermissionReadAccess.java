/*
 * Registers four read-access values, 0, 1, 2 and 4, in a static block. Values 1, 2 and 4 are
 * single distinct bits. The private constructor blocks outside instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ExchangeCalendarPermissionReadAccess extends l
{
	static
	{
		l.a(new d(ExchangeCalendarPermissionReadAccess.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(2));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(4));
			}
		});
	}

	private ExchangeCalendarPermissionReadAccess()
	{
	}
}
