/*
 * Constant holder built like the other constant types here. The static initializer passes l.a an
 * l.d for this class with Integer values, adding nine constants numbered 0 through 8. The private
 * constructor keeps the class from being instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ImapSpecialFolderTypes extends l
{
	static
	{
		l.a(new l.d(ImapSpecialFolderTypes.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0x0000L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0001L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0002L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0003L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0004L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0005L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0006L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0007L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0008L);
			}
		});
	}
	private ImapSpecialFolderTypes()
	{
	}
}
