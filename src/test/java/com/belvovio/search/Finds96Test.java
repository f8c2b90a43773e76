package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.internal.c.g.md.core.AviHeaderFlags;

import org.junit.jupiter.api.Test;

class Finds96Test
{
	@Test
	void aviHeaderFlagsKeepTheirMasksInTheDeclaredRawType()
	{
		// Bytes, shorts, ints and longs in pairs of signed and unsigned: 8, 16, 32 or 64 bits.
		int bits = 8 << (AviHeaderFlags.Copyrighted.getRawValueType().ordinal() / 2);
		for (Object value : AviHeaderFlags.HasIndex.getAllValues())
		{
			AviHeaderFlags flag = (AviHeaderFlags) value;
			long kept = bits >= 64 ? flag.getRawValue() : flag.getRawValue() & ((1L << bits) - 1);
			assertEquals(flag.getRawValue(), kept, flag.name());
		}
	}
}
