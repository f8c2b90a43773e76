/*
 * Converts primitives to and from little-endian bytes through ByteBuffer. Each get...Bytes method
 * fills a new buffer of exactly the value's size and returns its backing array. Each to... method
 * first checks the array, start index and remaining length in in(), so a short array never yields
 * a partial value.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Bit converter: primitive values to and from their little-endian bytes. Reading needs the whole
 * value inside the array.
 */
public final class LittleEndianConverter
{
	private LittleEndianConverter()
	{
	}

	private static ByteBuffer out(int size)
	{
		// allocate gives a heap buffer, so array() returns a fresh backing array of exactly size
		// bytes. Little-endian order puts the low byte first, so getIntBytes(1) is {1, 0, 0, 0}.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer in(byte[] value, int startIndex, int size)
	{
		if (value == null)
		{
			throw new Q("value");
		}
		// startIndex must lie inside the array. The only exception is reading zero bytes from an
		// empty array at 0, and every caller here asks for at least 2 bytes. For a 4-byte array,
		// startIndex 4 fails here rather than in the length check.
		if (startIndex < 0 || startIndex >= value.length && !(startIndex == 0 && value.length == 0 && size == 0))
		{
			throw new OutOfRangeArgumentException("startIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		// Example: an 8-byte array with startIndex 6 passes the index check but has only 2 bytes
		// left, so toInt throws P here.
		if (value.length - startIndex < size)
		{
			throw new P("Destination array is not long enough to copy all the items in the collection. Check array index and length.");
		}
		// wrap views the caller's array without copying, starting at startIndex, so the following
		// get reads exactly size bytes from there.
		return ByteBuffer.wrap(value, startIndex, size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** The 2 bytes of a short. */
	public static byte[] getShortBytes(short value)
	{
		return out(2).putShort(value).array();
	}

	/** The 4 bytes of an int. */
	public static byte[] getIntBytes(int value)
	{
		return out(4).putInt(value).array();
	}

	/** The 4 bytes of an unsigned int given as an int. */
	public static byte[] getUnsignedIntBytes(int value)
	{
		// Signed and unsigned share one bit pattern, so -1 gives four 0xFF bytes, which are also
		// the bytes of 4294967295.
		return getIntBytes(value);
	}

	/** The 8 bytes of a long. */
	public static byte[] getLongBytes(long value)
	{
		return out(8).putLong(value).array();
	}

	/** The 4 bytes of a float. */
	public static byte[] getFloatBytes(float value)
	{
		return out(4).putFloat(value).array();
	}

	/** The 8 bytes of a double. */
	public static byte[] getDoubleBytes(double value)
	{
		return out(8).putDouble(value).array();
	}

	/** The unsigned 16-bit value at startIndex. */
	public static int toUnsignedShort(byte[] value, int startIndex)
	{
		// The mask removes sign extension: bytes {0xFF, 0xFF} read as the short -1 and come back
		// as 65535.
		return in(value, startIndex, 2).getShort() & 0xFFFF;
	}

	/** The signed 16-bit value at startIndex. */
	public static short toShort(byte[] value, int startIndex)
	{
		return in(value, startIndex, 2).getShort();
	}

	/** The unsigned 32-bit value at startIndex. */
	public static long toUnsignedInt(byte[] value, int startIndex)
	{
		// Masking with 0xFFFFFFFFL widens to long first, so bytes FF FF FF FF give 4294967295
		// rather than -1.
		return in(value, startIndex, 4).getInt() & 0xFFFFFFFFL;
	}

	/** The signed 32-bit value at startIndex. */
	public static int toInt(byte[] value, int startIndex)
	{
		return in(value, startIndex, 4).getInt();
	}

	/** The unsigned 64-bit value at startIndex (as its bits in a long). */
	public static long toUnsignedLong(byte[] value, int startIndex)
	{
		// A long cannot hold values above Long.MAX_VALUE, so this returns the same bits as toLong.
		// Eight 0xFF bytes give -1, which the caller must read as unsigned.
		return in(value, startIndex, 8).getLong();
	}

	/** The signed 64-bit value at startIndex. */
	public static long toLong(byte[] value, int startIndex)
	{
		return in(value, startIndex, 8).getLong();
	}

	/** The float at startIndex. */
	public static float toFloat(byte[] value, int startIndex)
	{
		return in(value, startIndex, 4).getFloat();
	}

	/** The double at startIndex. */
	public static double toDouble(byte[] value, int startIndex)
	{
		return in(value, startIndex, 8).getDouble();
	}
}
