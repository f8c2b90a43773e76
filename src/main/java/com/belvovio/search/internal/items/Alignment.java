/*
 * Integer helpers that round a length up to a multiple and move a stream's position to the next
 * such boundary, lengthening the stream when the boundary lies past its end.
 */
package com.belvovio.search.internal.items;

class Alignment {

	public static int ceilDiv(long dividend, int divisor) {
		// For 10 and 4 the quotient 2 leaves remainder 2, so 3 is returned.
		long result = dividend / divisor;
		if (dividend % divisor != 0L) {
			++result;
		}

		return (int) result;
	}

	public static int roundUp(long value, int alignment) {
		return ceilDiv(value, alignment) * alignment;
	}

	public static void alignPosition(com.belvovio.bundled.lib.common.base.core.system.io.Stream stream,
			int alignment) {
		int alignedPosition = roundUp(stream.getPosition(), alignment);
		if (stream.getLength() < alignedPosition) {
			stream.setLength(alignedPosition);
		}

		stream.setPosition(alignedPosition);
		return;
	}

	public static boolean hasText(String value) {
		return !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(value);
	}
}
