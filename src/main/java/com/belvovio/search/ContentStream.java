/*
 * Wraps a Reader as a character source whose read reports the end as 0 and whose I/O errors
 * surface unchecked.
 */
package com.belvovio.search;

/**
 * The text content of a document as a source of characters; the one who takes it disposes it.
 */
class ContentStream
{
	private java.io.Reader reader;

	ContentStream(java.io.Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Reads up to count characters into buffer from offset; returns how many were read, 0 at the end.
	 */
	public int read(char[] buffer, int offset, int count)
	{
		// A disposed stream (reader null) reads as empty, and a count of 0 returns without
		// touching the reader.
		if (reader == null || count == 0)
			return 0;
		try
		{
			int read = reader.read(buffer, offset, count);
			return read < 0 ? 0 : read;
		}
		catch (java.io.IOException ex)
		{
			throw new java.io.UncheckedIOException(ex);
		}
	}

	public void dispose()
	{
		if (reader == null)
			return;
		try
		{
			reader.close();
		}
		catch (java.io.IOException ex)
		{
			throw new java.io.UncheckedIOException(ex);
		}
		finally
		{
			// Cleared in finally, so even a failed close leaves the stream disposed, and a second
			// dispose does nothing.
			reader = null;
		}
	}
}
