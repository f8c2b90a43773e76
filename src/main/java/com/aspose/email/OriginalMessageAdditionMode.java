package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 A class that contains a list of constants that define how original message is being added.
 */
public final class OriginalMessageAdditionMode extends l
{
	static
	{
		l.a(new l.d(OriginalMessageAdditionMode.class, Integer.class) {
			{
				addConstant(zbla.a(new byte[]{}), 0L);
				addConstant(zbla.a(new byte[]{}), 1L);
				addConstant(zbla.a(new byte[]{}), 2L);
			}
		});
	}

	private OriginalMessageAdditionMode()
	{
		// empty constructor
	}
}
