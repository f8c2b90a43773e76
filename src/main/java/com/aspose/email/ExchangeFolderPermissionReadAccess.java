package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * 
 * Represents the type of information a member is permitted to read.
 * 
 */
public final class ExchangeFolderPermissionReadAccess extends l
{
	static
	{
		l.a(new d(ExchangeFolderPermissionReadAccess.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
			};
		});
	}

	private ExchangeFolderPermissionReadAccess()
	{
	}
}
