package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// MAPI property bit flags, which can be combined to produce a set of valid values.
public final class MapiPropertyFlags extends l
{
	static
	{
		l.a(new l.c(MapiPropertyFlags.class, Integer.class)
		{
			{
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00000001L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00000002L);
				addConstant(ByteStringDecoder.a(new byte[]{}), 0x00000004L);
			}
		});
	}
	private MapiPropertyFlags()
	{
	}
}
