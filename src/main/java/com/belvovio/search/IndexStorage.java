/*
 * Picks names for new entry files. A counter makes each candidate name, and the file system
 * decides whether that name is still free. getEntry claims a name by creating the file before
 * opening it for writing.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.FileStream;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out new entry files in an index folder. Entries are written under a temporary name
 * ("*.temp"); a commit renames them to their final names, and a reopened index deletes the ones a
 * failed commit left behind.
 */
class IndexStorage
{
	/**
	 * Seeded from the clock so that names differ across runs. For example, a time ending in 12345
	 * ms gives 12345000, and the first name is entry12345001.temp.
	 */
	private final AtomicLong counter = new AtomicLong(System.currentTimeMillis() % 100000L * 1000L);

	/**
	 * Returns the path of a file that does not exist yet in directory. The file itself is not
	 * created, so an in-memory index (empty directory) can ask too.
	 */
	public final String getFilePath(String directory)
	{
		while (true)
		{
			String name = "entry" + counter.incrementAndGet() + ".temp";
			String path = directory == null || directory.isEmpty() ? name : new java.io.File(directory, name).getPath();
			// With no directory the bare name is returned without any check on disk.
			if (directory == null || directory.isEmpty() || !new java.io.File(path).exists())
				return path;
		}
	}

	/**
	 * Creates a new entry file in directory: the key is its path and the value the stream to write
	 * it, which the caller disposes.
	 */
	public final KeyValuePair<String, Stream> getEntry(String directory)
	{
		while (true)
		{
			String path = getFilePath(directory);
			try
			{
				// createNewFile creates the file atomically and only if it does not exist. A name
				// taken since the existence check therefore returns false, and the loop tries the
				// next one.
				if (!new java.io.File(path).createNewFile())
					continue;
			}
			catch (java.io.IOException e)
			{
				throw new com.belvovio.search.internal.compat.runtime.ms.System.IOException(e.getMessage(), e);
			}
			Stream stream = new FileStream(path, FileStream.MODE_CREATE, FileStream.ACCESS_WRITE);
			return new KeyValuePair<String, Stream>(path, stream);
		}
	}
}
