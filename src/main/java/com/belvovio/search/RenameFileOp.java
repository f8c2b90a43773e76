/*
 * Commit step that moves a file with run and moves it back with undo, remembering in moved whether
 * run did anything.
 */
package com.belvovio.search;

import java.io.File;

/**
 * Commit step that moves an index file aside (source to destination); a missing source (an index
 * not saved before, or kept in memory) is left as it is.
 */
class RenameFileOp extends OperationQueue.Operation
{
	private final IndexData indexData;
	private final String source;
	private final String destination;
	private boolean moved;

	RenameFileOp(IndexData indexData, String source, String destination)
	{
		this.indexData = indexData;
		this.source = source;
		this.destination = destination;
	}

	@Override
	void run()
	{
		// In-memory indexes and sources that are not existing files are skipped, leaving moved
		// false.
		if (indexData.getSettings().getInMemoryIndex() || !new File(source).isFile())
			return;
		com.belvovio.search.internal.c.a.ms.System.IO.f.moveFile(source, destination);
		moved = true;
	}

	@Override
	void undo()
	{
		if (moved)
			com.belvovio.search.internal.c.a.ms.System.IO.f.moveFile(destination, source);
		// moved is cleared after the move back, so a second undo does nothing.
		moved = false;
	}
}
