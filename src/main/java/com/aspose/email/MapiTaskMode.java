package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies whether the task item is working as a request or
 * assignment.
 */
public final class MapiTaskMode extends l
{	
	static
	{
		l.a(new l.d(MapiTaskMode.class, Integer.class) {{ 
			addConstant(zbla.a(new byte[]{}), 0L);
			addConstant(zbla.a(new byte[]{}), 1L);
			addConstant(zbla.a(new byte[]{}), 2L);
			addConstant(zbla.a(new byte[]{}), 3L);
			addConstant(zbla.a(new byte[]{}), 4L);
			addConstant(zbla.a(new byte[]{}), 5L);
			}});
	}
}
