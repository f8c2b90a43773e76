/*
 * Declares section header types as seven named integer constants, 0 to 6, added in a static
 * initializer; the private constructor blocks instantiation.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class SectionHeaderType extends l
{
	static
	{
		l.a(new l.d(SectionHeaderType.class, Integer.class)
		{
			{
				addConstant("", 0L);
				addConstant("", 1L);
				addConstant("", 2L);
				addConstant("", 3L);
				addConstant("", 4L);
				addConstant("", 5L);
				addConstant(StringDecoder.decode(new byte[] {}), 6L);
			
			}
		});
	}

	private SectionHeaderType()
	{
		super();
	}
}
