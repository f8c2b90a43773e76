/*
 * Turns end-relative offsets into start-relative ones: with count 5, -2 gives 5 + 1 - 2 = 4, while
 * zero and positive offsets pass through unchanged.
 */
package com.aspose.email;

/** Helpers for comparing recurrence offsets. */
final class RecurrenceUtils
{
	private RecurrenceUtils()
	{
	}

	/** A negative offset counted from the end (-1 is the last of count) as its positive position. */
	static int normalizeOffset(int offset, int count)
	{
		return offset < 0 ? count + 1 + offset : offset;
	}
}
