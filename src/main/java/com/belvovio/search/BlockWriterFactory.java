/*
 * Asks the storage for a new entry in the folder and wraps the entry's name and open stream in a
 * FileBlockWriter, so every writer made here is a file writer.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream;

/**
 * Makes the block writer for an index folder: a file writer on a new entry of the storage.
 */
final class BlockWriterFactory
{
	private BlockWriterFactory()
	{
	}

	public static BlockWriter create(IndexStorage storage, String directory)
	{
		KeyValuePair<String, Stream> entry = storage.getEntry(directory);
		return new FileBlockWriter(entry.getKey(), entry.getValue());
	}
}
