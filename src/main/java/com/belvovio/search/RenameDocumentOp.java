/*
 * Commit step whose run points the shard's body path at destination and whose undo points it back
 * at source.
 */
package com.belvovio.search;

/**
 * Commit step that moves a shard's body file to a new path (destination), from the path it has
 * now (source).
 */
class RenameDocumentOp extends OperationQueue.Operation
{
	private final IndexShard shard;
	private final String destination;
	private final String source;

	RenameDocumentOp(IndexShard shard, String destination, String source)
	{
		this.shard = shard;
		this.destination = destination;
		this.source = source;
	}

	@Override
	void run()
	{
		shard.setBodyPath(destination);
	}

	@Override
	void undo()
	{
		shard.setBodyPath(source);
	}
}
