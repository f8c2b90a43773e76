/*
 * Moves the data files of deleted documents to temporary names and appends those names to
 * tempFiles, leaving their deletion to the caller's commit. In-memory indexes have no such files
 * and return at once.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap;

import java.io.File;

/**
 * Removes the stored data of deleted documents with a commit: each data file
 * (Source/&lt;id&gt;.dat) is moved to a temporary name that the commit deletes once it succeeds.
 */
final class IndexFileCommitter
{
	private IndexFileCommitter()
	{
	}

	static void commit(IndexData indexData, ObjectMap<Integer, ?> deletedDocuments, ArrayList2<String> tempFiles)
	{
		if (indexData.getSettings().getInMemoryIndex())
			return;
		File dataFolder = new File(indexData.getIndexDirectory(), "Source");
		for (Integer documentId : deletedDocuments.keySet())
		{
			File dataFile = new File(dataFolder, documentId + ".dat");
			// Ids with no data file on disk are skipped without error, so tempFiles lists only
			// files that moveFile was asked to move.
			if (!dataFile.isFile())
				continue;
			// Example: Source/42.dat is moved to Source/42.dat.temp.
			String tempName = dataFile.getPath() + ".temp";
			com.belvovio.search.internal.c.a.ms.System.IO.f.moveFile(dataFile.getPath(), tempName);
			tempFiles.addItem(tempName);
		}
	}
}
