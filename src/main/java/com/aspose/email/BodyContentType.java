/*
 * Class that is never instantiated. Its static initializer passes l.a an l.d for this class and
 * Integer, holding three named constants valued 0, 1 and 2.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class BodyContentType extends l
{
	static
	{
		l.a(new l.d(BodyContentType.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), (long)0);
				addConstant(StringDecoder.decode(new byte[] {}), (long)1);
				addConstant(StringDecoder.decode(new byte[] {}), (long)2);
			}
		});
	}

	private BodyContentType()
	{
	}
}
