/*
 * Turns numbers into byte arrays and back by delegating every call to LittleEndianConverter. The
 * typed getBytes names and the unsigned readers only select the overload or widen the result.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;

/** Little-endian conversion between numbers and bytes (System.BitConverter) under readable names; the runtime's bit converter {@link LittleEndianConverter} does the work; the other converter names extend it. */
public class BitConverter
{
	protected BitConverter()
	{
	}

	public static byte[] getBytes(short value)
	{
		return LittleEndianConverter.getShortBytes(value);
	}

	public static byte[] getBytes(int value)
	{
		return LittleEndianConverter.getIntBytes(value);
	}

	public static byte[] getBytes(long value)
	{
		return LittleEndianConverter.getLongBytes(value);
	}

	public static byte[] getBytes(float value)
	{
		return LittleEndianConverter.getFloatBytes(value);
	}

	public static byte[] getBytes(double value)
	{
		return LittleEndianConverter.getDoubleBytes(value);
	}

	public static byte[] getBytesInt16(short value)
	{
		// The short parameter's static type selects getBytes(short); changing the parameter type
		// would silently select another overload and width.
		return getBytes(value);
	}

	public static byte[] getBytesInt32(int value)
	{
		return getBytes(value);
	}

	public static byte[] getBytesInt64(long value)
	{
		return getBytes(value);
	}

	public static byte[] getBytesSingle(float value)
	{
		return getBytes(value);
	}

	public static byte[] getBytesDouble(double value)
	{
		return getBytes(value);
	}

	/** The low 32 bits of value as an unsigned 32-bit number's bytes. */
	public static byte[] getUInt32Bytes(long value)
	{
		// The cast keeps the low 32 bits: 4294967295 gives -1, whose bytes are all 0xFF, and
		// 0x100000001 gives 1.
		return LittleEndianConverter.getIntBytes((int) value);
	}

	public static short toInt16(byte[] b, int index)
	{
		return LittleEndianConverter.toShort(b, index);
	}

	public static int toUInt16(byte[] b, int index)
	{
		// Returned as int so that values 0 to 65535 stay non-negative.
		return LittleEndianConverter.toUnsignedShort(b, index);
	}

	public static int toInt32(byte[] b, int index)
	{
		return LittleEndianConverter.toInt(b, index);
	}

	public static long toUInt32(byte[] b, int index)
	{
		// Returned as long so that values above Integer.MAX_VALUE stay positive.
		return LittleEndianConverter.toUnsignedInt(b, index);
	}
}
