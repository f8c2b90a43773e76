/*
 * Tests number conversions, little-endian byte helpers, a binary reader and a flags enum
 * registered by a nested class. Convert rounds halves to even and throws on out-of-range
 * narrowing, and the parse helpers fill out arrays. The currency check scales by 10000 before
 * cutting to a whole number. The enum checks cover joining set flags by name, falling back to
 * digits for unnamed bits, and case-insensitive parsing of comma lists.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.BitConverter;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.io.MemoryStream;

import java.io.UncheckedIOException;
import org.junit.jupiter.api.Test;

class ConversionTest
{
	/**
	 * Registers None 0, Read 1 and Write 2 with EnumBase from a static block, so the registration
	 * runs when the class is initialised.
	 */
	static final class Flags extends EnumBase
	{
		static
		{
			EnumBase.register(new EnumBase.FlagsEnum(Flags.class, Integer.class)
			{
				{
					addConstant("None", 0);
					addConstant("Read", 1);
					addConstant("Write", 2);
				}
			});
		}
	}

	@Test
	void convertRoundsHalfToEvenAndParsesHex()
	{
		// 2.5 rounds to the even 2, while 3.5 parsed from text rounds to 4.
		assertEquals(2L, Convert.toInt64(2.5));
		assertEquals(4L, Convert.toInt64("3.5"));
		// Three billion is above the int maximum of 2,147,483,647, so narrowing throws rather than
		// wrapping.
		assertThrows(ArithmeticException.class, () -> Convert.toInt32(3_000_000_000L));
		// The expected 0x8003 shows the digits are read as hexadecimal in this call.
		assertEquals(0x8003, Int32Extensions.parse("8003", 515));
		long[] out = {9};
		assertFalse(Int64Extensions.tryParse("12x", out));
		// A failed parse also resets the out slot from 9 to 0.
		assertEquals(0L, out[0]);
		// currency: value * 10000, then cut to a whole number
		assertEquals(123456L, Operators.castToInt64(Decimal.multiply(Convert.toDecimal(12.34567), Operators.castToDecimal(10000, 9)), 15));
	}

	@Test
	void littleEndianBytesAndBinaryReader()
	{
		byte[] b = BitConverter.getBytes(0x01020304);
		// The lowest byte 04 comes first, so ints are written little-endian.
		assertArrayEquals(new byte[] {4, 3, 2, 1}, b);
		// 4294967294 does not fit in an int, so the unsigned value travels in a long and reads
		// back unchanged as 0xFFFFFFFE.
		assertEquals(0xFFFFFFFEL, BitConverter.toUInt32(BitConverter.getUInt32Bytes(4294967294L), 0));
		BinaryReader r = new BinaryReader(new MemoryStream(new byte[] {5, 0, 0, 0, 7}));
		assertEquals(5, r.readInt32());
		// Only one byte, 7, remains after the int, so asking for 4 returns a one-byte array
		// instead of throwing, and readByte at the end then throws UncheckedIOException.
		assertEquals(1, r.readBytes(4).length);
		assertThrows(UncheckedIOException.class, r::readByte);
	}

	@Test
	void enumNamesFlagsAndParsing()
	{
		assertEquals("Read, Write", EnumBase.toString(Flags.class, 3));
		// Bit 8 has no name, so the number itself is printed.
		assertEquals("8", EnumBase.toString(Flags.class, 8));
		assertEquals(3L, EnumBase.parse(Flags.class, "read, WRITE", true));
		// A numeric string is accepted as is, even though bit 4 inside 7 has no name, while an
		// unknown name throws.
		assertEquals(7L, EnumBase.parse(Flags.class, "7", false));
		assertThrows(IllegalArgumentException.class, () -> EnumBase.parse(Flags.class, "Exec", false));
	}
}
