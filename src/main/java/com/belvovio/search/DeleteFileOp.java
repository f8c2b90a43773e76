/*
 * An operation-queue step whose run renames the backup data to the backup file name and whose undo
 * renames it to the saved file name, both through IndexData.renameBackupFile.
 */
package com.belvovio.search;

/**
 * Commit step that puts the newly saved backup index file in place of the backup file, whose old
 * version was moved aside for deletion.
 */
class DeleteFileOp extends OperationQueue.Operation
{
	private final IndexData indexData;
	private final String backupFileName;
	private final String savedFileName;

	DeleteFileOp(IndexData indexData, String backupFileName, String savedFileName)
	{
		this.indexData = indexData;
		this.backupFileName = backupFileName;
		this.savedFileName = savedFileName;
	}

	@Override
	void run()
	{
		indexData.renameBackupFile(backupFileName);
	}

	@Override
	void undo()
	{
		indexData.renameBackupFile(savedFileName);
	}
}
