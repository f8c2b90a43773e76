/*
 * Declares sensitivity choices as five integer constants, -1 then 0 to 3, added once in a static
 * initializer; the private constructor blocks outside instantiation.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class SensitivityChoices extends l
{
	static
	{
		l.a(new l.d(SensitivityChoices.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), -1L);
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
				addConstant(StringDecoder.decode(new byte[] {}), 2L);
				addConstant(StringDecoder.decode(new byte[] {}), 3L);
			
			}
		});
	}

	private SensitivityChoices()
	{
		super();
	}
}
