/*
 * Class with a private constructor, so it is never instantiated. Its static initializer passes l.a
 * an l.d built from this class and Integer, holding eleven named constants with the values 0
 * through 10.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class AutodiscoverErrorCode extends l
{
	static
	{
		// The anonymous subclass adds its constants in its instance initializer, so all eleven are
		// present before l.a receives it.
		l.a(new l.d(AutodiscoverErrorCode.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), (long)0);
				addConstant(StringDecoder.decode(new byte[] {}), (long)1);
				addConstant(StringDecoder.decode(new byte[] {}), (long)2);
				addConstant(StringDecoder.decode(new byte[] {}), (long)3);
				addConstant(StringDecoder.decode(new byte[] {}), (long)4);
				addConstant(StringDecoder.decode(new byte[] {}), (long)5);
				addConstant(StringDecoder.decode(new byte[] {}), (long)6);
				addConstant(StringDecoder.decode(new byte[] {}), (long)7);
				addConstant(StringDecoder.decode(new byte[] {}), (long)8);
				addConstant(StringDecoder.decode(new byte[] {}), (long)9);
				addConstant(StringDecoder.decode(new byte[] {}), (long)10);
			}
		});
	}

	private AutodiscoverErrorCode()
	{
	}
}
