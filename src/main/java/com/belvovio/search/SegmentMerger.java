/*
 * Rebuilds one shard through a shard builder, leaving out the removed document ids, and returns
 * the new shard; the builder is released even when building fails.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap;

/**
 * Rebuilds an index level without the entries of deleted documents: every term entry is copied
 * with the removed ids left out, into a new level (in memory, or new files of the index folder
 * that the commit renames in place of the old ones).
 */
final class SegmentMerger
{
	private SegmentMerger()
	{
	}

	static IndexShard merge(IndexStorage storage, IndexData indexData, IndexShard shard, ObjectMap<Integer, ?> removedIds)
	{
		int[] termOffsets = shard.getIndices();
		// An identity mapping, so every term keeps its position in the new shard. Example: three
		// terms give slots 0, 1 and 2.
		int[] slots = new int[termOffsets.length];
		for (int i = 0; i < slots.length; i++)
			slots[i] = i;
		DocumentSet documents = new DocumentSet(shard.getMaxValue(), removedIds.keySet());
		String baseName = indexData.getSettings().getInMemoryIndex() ? "" : indexData.getIndexDirectory();
		// The compact flag is the inverse of the not-compact setting, and the new shard keeps the
		// old shard's id.
		IndexShardBuilder builder = new IndexShardBuilder(!indexData.getSettings().isNotCompactIndex(), termOffsets.length,
			baseName, shard, shard.getShardId(), documents, slots);
		try
		{
			return builder.build(storage);
		}
		finally
		{
			builder.release();
		}
	}
}
