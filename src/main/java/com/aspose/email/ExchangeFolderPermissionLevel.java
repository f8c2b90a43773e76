/*
 * Registers ten folder permission levels with l.a when the class initializes. The private
 * constructor keeps code outside the class from creating instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * 
 * Represents folder permission level.
 * 
 */
public final class ExchangeFolderPermissionLevel extends l
{
	static
	{
		l.a(new d(ExchangeFolderPermissionLevel.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(983));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(215));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(87));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(175));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(47));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(15));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(3));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(5));
				// These match ExchangeCalendarPermissionLevel except that 1024 and 2048 are
				// absent. 1073741824 is bit 30, which is 0x40000000.
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1073741824));
			};
		});
	}

	private ExchangeFolderPermissionLevel()
	{
	}
}
