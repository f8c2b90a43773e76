/*
 * Registers three option values, 0, 1 and 2, in a static block. Unlike the other value sets here,
 * it passes them to c rather than d.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * 
 * Options for Exchange delegates.
 * 
 */
public final class ExchangeDelegateOptions extends l
{
	static
	{
		l.a(new c(ExchangeDelegateOptions.class, Integer.class)
		{
			{
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(0));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(1));
				addConstant(StringExtensions.decode(new byte[] {}), Long.valueOf(2));
			};
		});
	}

	private ExchangeDelegateOptions()
	{
	}
}
