/*
 * Maps a document id to a data file under the index folder's Source subfolder, and opens that file
 * for reading or creates it for writing. For example, id 42 gives Source/42.dat.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.FileStream;
import com.belvovio.search.internal.c.a.ms.System.IO.q;
import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.internal.c.a.ms.System.R;

/**
 * Stored document data in the index folder: "Source/&lt;document id&gt;.dat" (the files the index
 * controller cleans up when their document is gone).
 */
class DiskIndexFileSystem extends IndexFileSystem
{
	private final String dataFolder;

	public DiskIndexFileSystem(String indexDirectory)
	{
		this.dataFolder = q.combinePaths(indexDirectory, "Source");
	}

	private String getPath(int documentId)
	{
		return q.combinePaths(dataFolder, R.toString(documentId) + ".dat");
	}

	@Override
	public r openStream(int documentId)
	{
		return new FileStream(getPath(documentId), FileStream.MODE_OPEN, FileStream.ACCESS_READ);
	}

	@Override
	public r createStream(int documentId)
	{
		// The Source folder is made on every create, so creating a document's file does not depend
		// on an earlier call having made it.
		new java.io.File(dataFolder).mkdirs();
		return new FileStream(getPath(documentId), FileStream.MODE_CREATE, FileStream.ACCESS_WRITE);
	}
}
