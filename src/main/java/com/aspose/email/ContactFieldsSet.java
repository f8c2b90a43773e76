/*
 * Registers named integer constants through l.a with a c instance when the class is initialized:
 * 0, plus nine single-bit values from 0x01 to 0x100.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ContactFieldsSet extends l
{
	private ContactFieldsSet()
	{
	}
	static
	{
		l.a(new c(ContactFieldsSet.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), 0L);
			// Each value after 0 sets one distinct bit, so values can be combined with OR; for
			// example, 0x01 | 0x08 gives 0x09.
			addConstant(StringDecoder.decode(new byte[]{ }), 0x01L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x02L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x04L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x08L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x10L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x20L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x40L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x80L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0x100L);
		}});
	}
}
