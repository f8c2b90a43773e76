/*
 * Base for entry writers that collect bytes in a ByteArrayOutputStream and pass them to the shared
 * stream through flush. flush also empties the buffer so it can be reused.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Writes the stored text of one index node, entry after entry (one per field); close writes what
 * is still held and ends the output. The stream stays with the caller.
 */
abstract class EntryWriter
{
	protected final r stream;

	protected EntryWriter(r stream)
	{
		this.stream = stream;
	}

	public abstract void writeEntry(int id, String text);

	public abstract void close();

	/**
	 * Writes the int low byte first, so 0x01020304 becomes 04 03 02 01. Each write keeps only the
	 * low eight bits of its argument.
	 */
	protected static void writeInt(java.io.ByteArrayOutputStream output, int value)
	{
		output.write(value);
		output.write(value >> 8);
		output.write(value >> 16);
		output.write(value >> 24);
	}

	protected final void flush(java.io.ByteArrayOutputStream output)
	{
		byte[] bytes = output.toByteArray();
		stream.write(bytes, 0, bytes.length);
		output.reset();
	}
}
