/*
 * Registers three named integer constants, 0, 1 and 2, through l.a with an l.d descriptor when the
 * class loads.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the task ownership.
 */
public final class MapiTaskOwnership extends l
{	
	static
	{
		l.a(new l.d(MapiTaskOwnership.class, Integer.class) { {
			addConstant(zbla.a(new byte[]{}), 0L);
			addConstant(zbla.a(new byte[]{}), 1L);
			addConstant(zbla.a(new byte[]{}), 2L);
			}});
	}
}
