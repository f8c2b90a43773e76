/*
 * Registers six delegate folder levels, -1 through 4 in steps of one, with l.a when the class
 * initializes. -1 is the only negative value. The private constructor keeps code outside the class
 * from creating instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * 
 * Represents the permission level of a delegate for folder access.
 * 
 */
public final class ExchangeDelegateFolderPermissionLevel extends l
{
	static
	{
		l.a(new d(ExchangeDelegateFolderPermissionLevel.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(-1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(2));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(3));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(4));
			};
		});
	}

	private ExchangeDelegateFolderPermissionLevel()
	{
	}
}
