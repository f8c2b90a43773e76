/*
 * Registers six named constants under this class through l.a, with Integer as the value type and
 * values given as longs in no numeric order, including 0x80000000 and 0xffffffff; the private
 * constructor allows no instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the type of recipient.
 * 
 */
public final class MapiRecipientType extends l
{
	static
	{
		l.a(new d (MapiRecipientType.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), (long)0x00000003);
				addConstant(StringDecoder.decode(new byte[]{}), (long)0x00000002);
				addConstant(StringDecoder.decode(new byte[]{}), (long)0x10000000);
				addConstant(StringDecoder.decode(new byte[]{}), (long)0x80000000);
				addConstant(StringDecoder.decode(new byte[]{}), (long)0x00000001);
				addConstant(StringDecoder.decode(new byte[]{}), (long)0xffffffff);
			}
		});
	}

	private MapiRecipientType() {}
}
