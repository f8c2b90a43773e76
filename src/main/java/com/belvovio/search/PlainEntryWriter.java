/*
 * Lays out stored text uncompressed: the constructor writes a leading 1 into an in-memory buffer.
 * Each entry then appends its id, its length in chars, a 0 and the characters, and the buffer is
 * handed to flush after every entry and again on close.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

import java.io.ByteArrayOutputStream;

/**
 * Writes stored text without compression, in the layout PlainEntryReader reads.
 */
class PlainEntryWriter extends EntryWriter
{
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	PlainEntryWriter(r stream)
	{
		super(stream);
		writeInt(output, 1);
	}

	@Override
	public void writeEntry(int id, String text)
	{
		writeInt(output, id);
		writeInt(output, text.length());
		writeInt(output, 0);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Each char goes out as two bytes, low byte first, because write keeps only the low
			// eight bits; 'A' (0x41) becomes 0x41, 0x00, so "hi" takes four bytes while its length
			// int says 2.
			output.write(c);
			output.write(c >> 8);
		}
		flush(output);
	}

	@Override
	public void close()
	{
		flush(output);
		stream.flush();
	}
}
