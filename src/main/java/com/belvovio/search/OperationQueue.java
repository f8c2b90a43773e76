/*
 * Callers queue operations with add or replaceIndexFiles, call execute, then read the two results.
 * execute resets both results at its start and empties the queue whether or not a step fails, so
 * the same queue serves the next commit.
 */
package com.belvovio.search;

import java.util.ArrayList;

/**
 * The file operations of one commit, run in the order they were queued. When one fails, those
 * already run are undone in reverse order; the primary result tells whether the commit went
 * through, the secondary one whether the undo did.
 */
class OperationQueue
{
	/**
	 * One file operation of a commit; undo puts back what run changed.
	 */
	abstract static class Operation
	{
		abstract void run();

		abstract void undo();
	}

	/**
	 * The outcome of running or undoing the queue: error holds the message of a failure.
	 */
	static final class Result
	{
		final boolean success;
		final String error;

		Result(boolean success, String error)
		{
			this.success = success;
			this.error = error;
		}
	}

	/**
	 * One instance serves as the success value for both results; Result's fields are final.
	 */
	private static final Result ok = new Result(true, null);

	private final ArrayList<Operation> operations = new ArrayList<Operation>();
	private Result primaryResult = ok;
	private Result secondaryResult = ok;

	public final void add(Operation operation)
	{
		operations.add(operation);
	}

	/**
	 * Runs the queued operations and empties the queue.
	 */
	public final void execute()
	{
		// Resetting both results keeps the outcome of an earlier execute out of this one.
		primaryResult = ok;
		secondaryResult = ok;
		// done counts only the operations whose run returned; the one that threw is not counted,
		// so it is not undone.
		int done = 0;
		try
		{
			// Only RuntimeException starts the undo; an Error skips it, though finally still
			// empties the queue.
			for (; done < operations.size(); done++)
				operations.get(done).run();
		}
		catch (RuntimeException e)
		{
			primaryResult = new Result(false, ExceptionFormatter.format(e));
			// Example: if the third of five operations throws, done is 2, so the operations at
			// indexes 1 and 0 are undone, in that order.
			for (int i = done - 1; i >= 0; i--)
			{
				try
				{
					operations.get(i).undo();
				}
				catch (RuntimeException undoError)
				{
					// Only the first undo failure is kept, yet the remaining undo steps still run.
					if (secondaryResult.success)
						secondaryResult = new Result(false, ExceptionFormatter.format(undoError));
				}
			}
		}
		finally
		{
			// Emptied on success and failure alike, so no operation runs in a later execute.
			operations.clear();
		}
	}

	/**
	 * Queues the moves that put the index data's newly saved index and backup files in place of
	 * the old ones, which are moved aside under names added to tempFiles.
	 */
	public final void replaceIndexFiles(IndexData indexData, java.util.List<String> tempFiles)
	{
		String indexFile = indexData.getIndexFilePath();
		String backupFile = indexData.getBackupIndexFilePath();
		// The old index file is renamed to its .temp name before the next step on that path, and
		// the backup file follows the same pattern; tempFiles receives each .temp name.
		add(new RenameFileOp(indexData, indexFile, indexFile + ".temp"));
		tempFiles.add(indexFile + ".temp");
		add(new CopyFileOp(indexData, indexFile, indexData.getFileName()));
		add(new RenameFileOp(indexData, backupFile, backupFile + ".temp"));
		tempFiles.add(backupFile + ".temp");
		add(new DeleteFileOp(indexData, backupFile, indexData.getBackupFileName()));
	}

	public final Result getPrimaryResult()
	{
		return primaryResult;
	}

	public final Result getSecondaryResult()
	{
		return secondaryResult;
	}
}
