/*
 * Registers six named integer constants covering 0 through 5, added out of numeric order, through
 * l.a with an l.d descriptor at class load.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the Task history.
 */
public final class MapiTaskHistory extends l
{	
	static
	{
		l.a(new l.d(MapiTaskHistory.class, Integer.class) { {
			addConstant(zbla.a(new byte[]{}), 4L);
			addConstant(zbla.a(new byte[]{}), 3L);
			addConstant(zbla.a(new byte[]{}), 1L);
			addConstant(zbla.a(new byte[]{}), 2L);
			addConstant(zbla.a(new byte[]{}), 5L);
			addConstant(zbla.a(new byte[]{}), 0L);
			}});
	}
}
