/*
 * Answers which document ids a rebuilt level keeps, from an id range and a set of removed ids.
 */
package com.belvovio.search;

import java.util.HashSet;
import java.util.Set;

/**
 * The documents a rebuilt index level keeps: every id from 0 to the level's maximum id except the
 * removed ones. A kept document keeps its id, so the index data's id maps stay valid.
 */
class DocumentSet
{
	private final int maxId;
	private final Set<Integer> removed = new HashSet<Integer>();

	public DocumentSet(int maxId, Iterable<Integer> removedIds)
	{
		this.maxId = maxId;
		for (Integer id : removedIds)
			removed.add(id);
	}

	/**
	 * The size of the id range (maximum id + 1), which sets the byte width of the ids.
	 */
	public final int getCount()
	{
		return maxId + 1;
	}

	public final boolean contains(int documentId)
	{
		// For example, with maxId 9 and id 3 removed, the count is 10. Ids 3 and 12 are not
		// contained but 5 is, so getNewIndex gives 5 for 5 and -1 for 3. A maxId of -1 gives count
		// 0 and contains nothing.
		return documentId >= 0 && documentId <= maxId && !removed.contains(documentId);
	}

	/**
	 * The id a kept document has in the rebuilt level (its own), or -1 for a removed one.
	 */
	public final int getNewIndex(int documentId)
	{
		return contains(documentId) ? documentId : -1;
	}
}
