/*
 * Static byte-array helpers for prefix tests and zero padding.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/** Small byte-array helpers of the MAPI and MBOX code. */
final class ByteArrays
{
	private ByteArrays()
	{
	}

	/** Whether data begins with prefix. */
	static boolean startsWith(byte[] data, byte[] prefix)
	{
		// A null array or a prefix longer than data gives false; an empty prefix matches any data
		// that is not null.
		if (data == null || prefix == null || data.length < prefix.length)
			return false;
		for (int n = 0; n < prefix.length; n++)
		{
			if (data[n] != prefix[n])
				return false;
		}
		return true;
	}

	/** Writes count zero bytes (none when count is not positive). */
	static void writePadding(d stream, int count)
	{
		// Zero or negative counts write nothing, so no array of negative size is ever made.
		if (count > 0)
			stream.write(new byte[count], 0, count);
	}
}
