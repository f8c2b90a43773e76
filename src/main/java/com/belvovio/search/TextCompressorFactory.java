/*
 * Picks the entry reader and writer for stored text by the compression setting; only None gives a
 * different format, and Normal and High share one.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.options.Compression;

/**
 * Chooses the stored-text format by the index's compression setting: None keeps the characters as
 * they are, Normal and High compress them with a prefix code.
 */
final class TextCompressorFactory
{
	private TextCompressorFactory()
	{
	}

	static EntryReader createReader(Compression compression, IndexStorage storage, String storageKey, r stream)
	{
		// A reader must be made with the same setting as the writer, or the stored bytes are read
		// in the wrong format.
		return compression == Compression.None ? new PlainEntryReader(stream) : new ReaderAdapter(stream);
	}

	static EntryWriter createWriter(Compression compression, r stream)
	{
		return compression == Compression.None ? new PlainEntryWriter(stream) : new HuffmanEntryWriter(stream);
	}
}
