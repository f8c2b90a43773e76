/*
 * Constant holder for status codes. The static initializer passes l.a an l.c for this class with
 * Integer values, not the l.d used by the other constant types here. It adds seventeen constants
 * numbered 0 through 16. The first two have their names written inline; the rest pass through
 * StringDecoder.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ImapStatusCode extends l
{
	static
	{
		l.a(new l.c(ImapStatusCode.class, Integer.class)
		{
			{
				addConstant("", 0x0000L);
				addConstant("", 0x0001L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0002L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0003L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0004L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0005L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0006L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0007L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0008L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0009L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000AL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000BL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000CL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000DL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000EL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x000FL);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0010L);
			}
		});
	}
	/**
	 * Private, so no instances can be created outside the class.
	 */
	private ImapStatusCode()
	{
	}
}
