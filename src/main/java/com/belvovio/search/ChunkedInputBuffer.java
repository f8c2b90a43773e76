/*
 * Gives a decoder byte, int and bit reads over a stream, held in a buffer the caller supplies.
 * readSymbol hands itself to the BitHeader set beforehand, which pulls bits back through readBit.
 * Byte reads and bit reads share one position: readBit moves it on only after eight bits, and
 * alignToByte skips the rest of a partly read byte before byte reads resume.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Reads a stream through a large buffer, by bytes, little-endian ints and bits (most significant
 * bit first); compressed characters are decoded with the code table set by setHeader. The unread
 * rest of the buffer is moved to its start and the buffer refilled once the position passes the
 * refill threshold, so a whole code is always in the buffer.
 */
class ChunkedInputBuffer
{
	private final r stream;
	private final byte[] buffer;
	private int length;
	private int position;
	private int bitPosition;
	private boolean endOfStream;
	private int refillThreshold;
	private BitHeader header;

	ChunkedInputBuffer(r stream, byte[] buffer)
	{
		this.stream = stream;
		this.buffer = buffer;
		// By default a refill starts once the position passes buffer.length - 4, the width of one
		// readInt32; setRefillThreshold can change this.
		this.refillThreshold = buffer.length - 4;
		fill();
	}

	private void fill()
	{
		// Keeps the unread bytes: with length 1024 and position 1021, three bytes move to the
		// front, then reading goes on until the buffer is full or the stream ends.
		int keep = length - position;
		System.arraycopy(buffer, position, buffer, 0, keep);
		length = keep;
		position = 0;
		while (length < buffer.length && !endOfStream)
		{
			int count = stream.read(buffer, length, buffer.length - length);
			// A read of zero or fewer characters counts as the end of the stream, and fill never
			// reads again after that.
			if (count <= 0)
				endOfStream = true;
			else
				length += count;
		}
	}

	private void ensure(int count)
	{
		if ((position > refillThreshold || position + count > length) && !endOfStream)
			fill();
		if (position + count > length)
			throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Premature termination of stream.");
	}

	public final int readByte()
	{
		ensure(1);
		return buffer[position++] & 0xFF;
	}

	public final int readInt32()
	{
		ensure(4);
		int value = buffer[position] & 0xFF | (buffer[position + 1] & 0xFF) << 8 | (buffer[position + 2] & 0xFF) << 16
			| (buffer[position + 3] & 0xFF) << 24;
		position += 4;
		return value;
	}

	final int readBit()
	{
		if (bitPosition == 0)
			ensure(1);
		// The bit at bitPosition 0 comes from the top of the byte: for a byte of 0xA0 the first
		// three calls give 1, 0, 1.
		int value = buffer[position] >> (7 - bitPosition) & 1;
		if (++bitPosition == 8)
		{
			bitPosition = 0;
			position++;
		}
		return value;
	}

	public final int readSymbol()
	{
		return header.decode(this);
	}

	public final void alignToByte()
	{
		if (bitPosition != 0)
		{
			bitPosition = 0;
			position++;
		}
	}

	public final int getPosition()
	{
		return position;
	}

	public final int getBufferedLength()
	{
		return length;
	}

	public final int getReadLimit()
	{
		return length;
	}

	public final boolean hasMoreData()
	{
		return !endOfStream;
	}

	public final void setHeader(BitHeader header)
	{
		this.header = header;
	}

	public final void setRefillThreshold(int refillThreshold)
	{
		this.refillThreshold = refillThreshold;
	}

	public final byte[] getBuffer()
	{
		return buffer;
	}
}
