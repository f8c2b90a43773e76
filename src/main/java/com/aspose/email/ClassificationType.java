/*
 * Registers two named integer constants, 0 and 1, with l.a when the class is initialized; the
 * private constructor keeps it from being instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ClassificationType extends l
{
	private ClassificationType()
	{
	}
	static
	{
		l.a(new d(ClassificationType.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), 0L);
			addConstant(StringDecoder.decode(new byte[]{ }), 1L);
		}});
	}
}
