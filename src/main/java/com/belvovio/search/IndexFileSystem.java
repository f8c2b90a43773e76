package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Where an index keeps the stored text of its documents, one data item per document id: files of
 * the index folder (DiskIndexFileSystem) or memory (MemoryIndexFileSystem).
 */
abstract class IndexFileSystem
{
	/**
	 * Opens the stored data of a document for reading; the caller disposes the stream.
	 */
	public abstract r openStream(int documentId);

	/**
	 * Opens the data of a document for writing, replacing what was stored; the caller disposes the
	 * stream, which stores the data.
	 */
	public abstract r createStream(int documentId);
}
