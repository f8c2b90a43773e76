/*
 * Computes the CRC-32 of a string's UTF-16LE bytes bit by bit, without a lookup table.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;

/** CRC-32 (polynomial 0xEDB88320) of text in UTF-16LE, continuing from a start value. */
final class Crc32
{
	private final long start;

	private Crc32(long start)
	{
		this.start = start;
	}

	/** A CRC that starts from initial; the second value is not used. */
	static Crc32 create(long initial, long unused)
	{
		return new Crc32(initial);
	}

	long compute(String text)
	{
		byte[] data = text.getBytes(StandardCharsets.UTF_16LE);
		// The start is inverted on entry and the result on exit, so passing one result back in as
		// start continues the CRC over the joined text; start 0 gives the plain CRC-32, e.g. over
		// bytes 0x41 0x00 for "A".
		long crc = ~start & 0xffffffffL;
		for (byte b : data)
		{
			crc ^= b & 0xff;
			for (int k = 0; k < 8; k++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320L : crc >>> 1;
		}
		return ~crc & 0xffffffffL;
	}
}
