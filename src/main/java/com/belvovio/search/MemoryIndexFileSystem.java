package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Stored document data of an in-memory index: such an index keeps no document data, so there is
 * nothing to open.
 */
class MemoryIndexFileSystem extends IndexFileSystem
{
	@Override
	public r openStream(int documentId)
	{
		throw new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream.FileNotFound(
			"An index kept in memory stores no data of document " + documentId + ".");
	}
}
