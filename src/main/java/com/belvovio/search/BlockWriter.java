/*
 * Hides whether the body of an index level goes to memory or to a file. Callers write, close, and
 * then ask isInMemory to learn whether getData or getFileName holds the result.
 */
package com.belvovio.search;

/**
 * Output of one index level's body: entries are appended with write, then close ends the output.
 * A writer either keeps the bytes in memory (getData) or in a file (getFileName).
 */
abstract class BlockWriter implements com.belvovio.search.internal.c.a.ms.System.IDisposable
{
	/**
	 * Appends count bytes of buffer, starting at offset.
	 */
	public abstract void write(byte[] buffer, int offset, int count);

	/**
	 * Ends the output; the data stays available through getData or getFileName.
	 */
	public abstract void close();

	/**
	 * Releases the output. A file written before is kept.
	 */
	@Override
	public abstract void dispose();

	public abstract boolean isInMemory();

	/**
	 * The bytes written so far, for an in-memory writer; null for a file writer.
	 */
	public byte[] getData()
	{
		return null;
	}

	/**
	 * The file the bytes go to, for a file writer; null for an in-memory writer.
	 */
	public String getFileName()
	{
		return null;
	}
}
