/*
 * Adapts an entry reader to a read call that fills a char buffer; after dispose, read returns 0
 * without touching the entry reader.
 */
package com.belvovio.search;

/**
 * The characters of the current entry of an entry reader, as a text source (read returns 0 at
 * the entry's end). Disposing it leaves the entry reader open.
 */
class TextStreamReader
{
	private EntryReader reader;

	TextStreamReader(EntryReader reader)
	{
		this.reader = reader;
	}

	public final int read(char[] buffer, int offset, int count)
	{
		return reader == null ? 0 : reader.read(buffer, offset, count);
	}

	public final void dispose()
	{
		reader = null;
	}
}
