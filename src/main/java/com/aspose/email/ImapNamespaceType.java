/*
 * Constant holder: the static initializer hands l.a an l.d built for this class with Integer
 * values, adding three constants valued 0, 1 and 2. The private constructor blocks instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ImapNamespaceType extends l
{
	static
	{
		l.a(new l.d(ImapNamespaceType.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0x0000L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0001L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0002L);
			}
		});
	}
	private ImapNamespaceType()
	{
	}
}
