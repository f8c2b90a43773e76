/*
 * Reads entries one at a time: readNextEntry reads an id and a character count into remaining, and
 * read hands out up to that many characters, two bytes each, over as many calls as needed. The
 * constructor rejects any version other than 1. An entry's characters must be read in full before
 * the next readNextEntry call, which does not skip characters left unread.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Reads stored text kept without compression: a format version (1), then per entry its id, its
 * character count (8 bytes) and its characters (UTF-16, low byte first); all numbers are low byte
 * first.
 */
class PlainEntryReader implements EntryReader
{
	private final java.io.DataInputStream input;
	private long remaining;

	PlainEntryReader(r stream)
	{
		this.input = new java.io.DataInputStream(new java.io.BufferedInputStream(stream.toInputStream()));
		int version = readInt();
		if (version != 1)
			throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Invalid format version: " + version + ". Required: 1.");
	}

	@Override
	public int readNextEntry()
	{
		try
		{
			// Peeks one byte to tell the end of the stream from another entry; mark and reset put
			// the byte back, so readInt sees the whole id.
			input.mark(4);
			if (input.read() < 0)
				return -1;
			input.reset();
			int id = readInt();
			long low = readInt() & 0xFFFFFFFFL;
			// The count is two little-endian 32-bit halves; a low half of 0xFFFFFFFF is masked to
			// 4294967295 before the high half is shifted in, so sign extension can't spill into
			// the high bits.
			remaining = low | (long) readInt() << 32;
			return id;
		}
		catch (java.io.IOException e)
		{
			throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException(e.getMessage());
		}
	}

	@Override
	public int read(char[] buffer, int offset, int count)
	{
		// Clamped to what is left of the entry, so read returns 0 once the entry is used up.
		int n = (int) Math.min(count, remaining);
		try
		{
			for (int i = 0; i < n; i++)
			{
				int lowByte = input.readUnsignedByte();
				buffer[offset + i] = (char) (lowByte | input.readUnsignedByte() << 8);
			}
		}
		catch (java.io.IOException e)
		{
			throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Premature termination of stream.");
		}
		remaining -= n;
		return n;
	}

	private int readInt()
	{
		try
		{
			// DataInputStream.readInt reads big-endian, so reversing the bytes yields the
			// little-endian value.
			return Integer.reverseBytes(input.readInt());
		}
		catch (java.io.IOException e)
		{
			throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Premature termination of stream.");
		}
	}

	@Override
	public void dispose()
	{
	}
}
