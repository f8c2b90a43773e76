/*
 * Reserves ids by reading the first counter and storing it plus one while holding the index data's
 * monitor, so concurrent next calls on the same index data never return the same id.
 */
package com.belvovio.search;

/**
 * Hands out the node ids of an index (documents, nested items, fields, image frames): each id
 * once, continuing from the count the index data keeps (its first counter).
 */
class IdGenerator
{
	private final IndexData indexData;

	IdGenerator(IndexData indexData)
	{
		this.indexData = indexData;
	}

	public final int next()
	{
		synchronized (indexData)
		{
			int id = indexData.getFirstCounter();
			indexData.setFirstCounter(id + 1);
			return id;
		}
	}
}
