/*
 * Holds a static set of accepted code page numbers and builds the 8-byte value field from two
 * numbers.
 */
package com.aspose.email;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 8-byte value field of a variable-length property in a property stream: the size, then a second 32-bit field. */
final class PropertyValueHelper
{
	private PropertyValueHelper()
	{
	}

	/** The Windows code pages a MAPI container may declare for its 8-bit strings. */
	static final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Integer> validCodePages =
			new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Integer>(java.util.Arrays.asList(
					437, 708, 720, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 864, 865, 866, 869, 874,
					932, 936, 949, 950, 1200, 1201, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258,
					10000, 20127, 20866, 21866, 28591, 28592, 28593, 28594, 28595, 28596, 28597, 28598, 28599,
					28603, 28605, 50220, 50221, 50222, 50225, 51932, 51949, 52936, 54936, 65000, 65001));

	static byte[] createValue(long size, long second)
	{
		// Each long is cast to int, keeping its low 32 bits, and written little-endian;
		// createValue(10, 0) gives the bytes 0A 00 00 00 00 00 00 00.
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt((int) size).putInt((int) second).array();
	}
}
