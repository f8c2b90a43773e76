/*
 * An operation-queue step whose run renames the index data to the index file name and whose undo
 * renames it to the saved file name instead.
 */
package com.belvovio.search;

/**
 * Commit step that puts the newly saved index file (written under a temporary name) in place of
 * the index file.
 */
class CopyFileOp extends OperationQueue.Operation
{
	private final IndexData indexData;
	private final String indexFileName;
	private final String savedFileName;

	CopyFileOp(IndexData indexData, String indexFileName, String savedFileName)
	{
		this.indexData = indexData;
		this.indexFileName = indexFileName;
		this.savedFileName = savedFileName;
	}

	@Override
	void run()
	{
		indexData.renameFile(indexFileName);
	}

	@Override
	void undo()
	{
		indexData.renameFile(savedFileName);
	}
}
