package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * 
 * Represents the actions that can be taken on a folder permission.
 * 
 */
public final class ExchangeFolderPermissionAction extends l
{
	static
	{
		l.a(new d(ExchangeFolderPermissionAction.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(2));
			};
		});
	}

	private ExchangeFolderPermissionAction()
	{
	}
}
