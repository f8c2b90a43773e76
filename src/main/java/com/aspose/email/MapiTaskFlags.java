/*
 * Registers seven constants through an l.c descriptor, each a single bit from 1 to 64, matching
 * the seven bits that MapiTask reads and writes as boolean properties.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies flags for MAPI Task.
 */
public final class MapiTaskFlags extends l
{
	
	static
	{
		l.a(new l.c(MapiTaskFlags.class, Integer.class) {{ 
			addConstant(zbla.a(new byte[]{}), 1L);
			addConstant(zbla.a(new byte[]{}), 2L);
			addConstant(zbla.a(new byte[]{}), 4L);
			addConstant(zbla.a(new byte[]{}), 8L);
			addConstant(zbla.a(new byte[]{}), 16L);
			addConstant(zbla.a(new byte[]{}), 32L);
			addConstant(zbla.a(new byte[]{}), 64L);
			}});
	}
}
