package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime;

/** Little-endian conversion between numbers and bytes (System.BitConverter); the other converter names extend it. */
public class BitConverter
{
	protected BitConverter()
	{
	}

	private static byte[] bytes(long value, int size)
	{
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
		{
			b[i] = (byte) (value >>> (8 * i));
		}
		return b;
	}

	private static long value(byte[] b, int index, int size)
	{
		if (b == null)
		{
			throw new IllegalArgumentException("value");
		}
		if (index < 0 || index + size > b.length)
		{
			throw new IndexOutOfBoundsException("startIndex");
		}
		long v = 0;
		for (int i = size - 1; i >= 0; i--)
		{
			v = (v << 8) | (b[index + i] & 0xFF);
		}
		return v;
	}

	public static byte[] getBytes(boolean value)
	{
		return new byte[] {(byte) (value ? 1 : 0)};
	}

	public static byte[] getBytes(char value)
	{
		return bytes(value, 2);
	}

	public static byte[] getBytes(short value)
	{
		return bytes(value, 2);
	}

	public static byte[] getBytes(int value)
	{
		return bytes(value, 4);
	}

	public static byte[] getBytes(long value)
	{
		return bytes(value, 8);
	}

	public static byte[] getBytes(float value)
	{
		return bytes(Float.floatToIntBits(value), 4);
	}

	public static byte[] getBytes(double value)
	{
		return bytes(Double.doubleToLongBits(value), 8);
	}

	public static byte[] getBytesInt16(short value)
	{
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
		return bytes(value, 4);
	}

	public static byte[] getUInt16Bytes(int value)
	{
		return bytes(value, 2);
	}

	public static boolean toBoolean(byte[] b, int index)
	{
		return value(b, index, 1) != 0;
	}

	public static char toChar(byte[] b, int index)
	{
		return (char) value(b, index, 2);
	}

	public static short toInt16(byte[] b, int index)
	{
		return (short) value(b, index, 2);
	}

	public static int toUInt16(byte[] b, int index)
	{
		return (int) value(b, index, 2);
	}

	public static int toInt32(byte[] b, int index)
	{
		return (int) value(b, index, 4);
	}

	public static long toUInt32(byte[] b, int index)
	{
		return value(b, index, 4);
	}

	public static long toInt64(byte[] b, int index)
	{
		return value(b, index, 8);
	}

	public static float toSingle(byte[] b, int index)
	{
		return Float.intBitsToFloat((int) value(b, index, 4));
	}

	public static double toDouble(byte[] b, int index)
	{
		return Double.longBitsToDouble(value(b, index, 8));
	}
}
