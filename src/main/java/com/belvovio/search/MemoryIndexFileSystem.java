/*
 * Serves stored document bytes from a concurrent map keyed by document id, filled only when a
 * created stream is disposed.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored document data of an in-memory index, kept as byte arrays by document id.
 */
class MemoryIndexFileSystem extends IndexFileSystem
{
	private final ConcurrentHashMap<Integer, byte[]> data = new ConcurrentHashMap<Integer, byte[]>();

	@Override
	public r openStream(int documentId)
	{
		byte[] bytes = data.get(documentId);
		// An id never stored, or one whose stream is not yet disposed, throws FileNotFound.
		if (bytes == null)
			throw new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream.FileNotFound(
				"No data is stored for document " + documentId + ".");
		return new MemoryStream(bytes, false);
	}

	@Override
	public r createStream(final int documentId)
	{
		// The bytes are stored when the stream is disposed.
		return new MemoryStream()
		{
			@Override
			public void dispose()
			{
				// Disposing again stores the bytes again, and a second stream for the same id
				// replaces the first one's bytes.
				data.put(documentId, toArray());
				super.dispose();
			}
		};
	}
}
