/*
 * Wraps a readable stream and turns its bytes into fixed-size numbers. Each numeric read asks
 * readExactly for the exact byte count, which loops over the stream and throws if the stream ends
 * first. The bytes are then converted with BitConverter from offset 0. Raw reads pass straight to
 * the stream.
 */
package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.BitConverter;

import java.io.EOFException;
import java.io.UncheckedIOException;

/** Reads little-endian numbers and byte runs from a stream (System.IO.BinaryReader); the other reader names extend it. */
public class BinaryReader
{
	private final e stream;

	public BinaryReader(e stream)
	{
		if (stream == null)
		{
			throw new IllegalArgumentException("input");
		}
		// Readability is checked only here, at construction.
		if (!stream.canRead())
		{
			throw new IllegalArgumentException("Stream was not readable.");
		}
		this.stream = stream;
	}

	public e getBaseStream()
	{
		return stream;
	}

	/** Reads up to count bytes into buffer; returns how many were read (0 at the end). */
	public int read(byte[] buffer, int index, int count)
	{
		return stream.read(buffer, index, count);
	}

	/** Reads count bytes, fewer only at the end of the stream. */
	public byte[] readBytes(int count)
	{
		if (count < 0)
		{
			throw new IllegalArgumentException("count");
		}
		byte[] b = new byte[count];
		int n = 0;
		while (n < count)
		{
			// One read may return fewer bytes than asked, so the loop asks only for what is still
			// missing.
			int r = stream.read(b, n, count - n);
			if (r <= 0)
			{
				break;
			}
			n += r;
		}
		// At the end the result is cut to what was read; for example, 4 asked with 3 left gives a
		// 3-byte array.
		return n == count ? b : java.util.Arrays.copyOf(b, n);
	}

	private byte[] readExactly(int count)
	{
		byte[] b = readBytes(count);
		if (b.length != count)
		{
			throw new UncheckedIOException(new EOFException("Unable to read beyond the end of the stream."));
		}
		return b;
	}

	public byte readByte()
	{
		return readExactly(1)[0];
	}

	public short readInt16()
	{
		return BitConverter.toInt16(readExactly(2), 0);
	}

	public int readUInt16()
	{
		// Masks off the sign; for example, bytes read as -1 give 65535.
		return readInt16() & 0xFFFF;
	}

	public int readInt32()
	{
		return BitConverter.toInt32(readExactly(4), 0);
	}

	public void dispose()
	{
		// Closes the wrapped stream as well.
		stream.close();
	}
}
