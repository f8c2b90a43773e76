/*
 * Assigns shard names to service indexes and groups services by how many names each holds, so the
 * least-loaded services can be picked. Three maps change together under one lock: shardByName maps
 * a name to its index, shardsByIndex maps an index to its names, and shardIndexesByCount maps a
 * name count to the indexes holding that many. The constructor puts every service in bucket 0.
 * Each add or remove moves one index to the next bucket, keeping each index in exactly one bucket.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.ItemEnumerator;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.SortedKeyDictionary;
import com.belvovio.search.internal.c.a.ms.System.IDisposable;
import com.belvovio.search.internal.c.a.ms.System.R;
import com.belvovio.search.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.search.internal.c.a.ms.System.ap;
import com.belvovio.search.internal.c.a.ms.lang.TypeOperations;

import java.util.Iterator;

class ShardRouter
{
	/**
	 * Returned when no bucket qualifies, so callers get an empty array rather than null.
	 */
	private static final Integer [] EMPTY_SHARDS = {};
	
	private final ServiceHolder serviceHolder;
	private final OrderedDictionary<String, Integer> shardByName 
		= new OrderedDictionary<String, Integer>();
	private final OrderedDictionary<Integer, ShardState> shardsByIndex 
		= new OrderedDictionary<Integer, ShardState>();
	private final SortedKeyDictionary<Integer, OrderedDictionary<Integer, Boolean>> shardIndexesByCount 
		= new SortedKeyDictionary<Integer, OrderedDictionary<Integer, Boolean>>();
	private final Object lock = new Object();

	/**
	 * Services are captured once here; an index absent at construction later makes addToShard
	 * throw.
	 */
	public ShardRouter(ServiceHolder serviceHolder)
	{
		this.serviceHolder = serviceHolder;
		ServiceCollection serviceCollection = serviceHolder.getServiceCollection();
		int serviceCount = serviceCollection.getServiceCount();
		OrderedDictionary<Integer, Boolean> emptyShardIndexes 
			= new OrderedDictionary<Integer, Boolean>();
		
		for (int i = 0; i < serviceCount; i++)
		{
			ShardService shardService = serviceCollection.getServiceAt(i);
			shardsByIndex.addItem(shardService.getServiceIndex(), new ShardState());
			emptyShardIndexes.addItem(shardService.getServiceIndex(), false);
		}
	
		// With zero services this bucket is empty, and findCandidateShards then returns
		// EMPTY_SHARDS.
		shardIndexesByCount.addItem(0, emptyShardIndexes);
	}

	/**
	 * Each pair takes the lock separately, so other threads can see a partial batch, and an
	 * unknown index throws after earlier pairs are applied.
	 */
	public final void addShards(OrderedDictionary<String, Integer> shards)
	{
		Iterator<KeyValueEntry<String, Integer>> iterator = shards.pairIterator();
		try 
		{
			while (iterator.hasNext())
			{
				KeyValueEntry<String, Integer> item = iterator.next();
				addToShard(item.getKey(), item.getValue());
			}
		}
		finally 
		{
			if (TypeOperations.isOfType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}
	}

	public final String [] getShardNames(int serviceIndex)
	{
		synchronized (lock)
		{
			return shardsByIndex.get_Item(serviceIndex).toArray(new String[0]); // make a copy
		}
	}

	public final Integer [] findCandidateShards(OrderedDictionary<Integer, Boolean> excludes)
	{
		synchronized (lock)
		{
			// Returns the first group of services, by shard count, that is not wholly excluded
			ItemEnumerator countIterator = shardIndexesByCount.sortedKeys().getEnumerator();
			while (countIterator.hasNext())
			{
				int count = ((Integer) countIterator.next());
				OrderedDictionary<Integer, Boolean> shardIndexes = shardIndexesByCount.get_Item(count);
				// A bucket qualifies if any member is not excluded, and the whole bucket is
				// returned, excluded members included. With buckets 0:{1,2} and 1:{3}, excluding
				// {1} yields [1,2]; excluding {1,2} yields [3].
				if (isNotSubsetOf(shardIndexes, excludes))
				{
					Integer [] result = new Integer[shardIndexes.size()];
					shardIndexes.keyList().copyToTArray(result, 0);
					return result;
				}
			}
		}
		
		return EMPTY_SHARDS;
	}

	public final void addToShard(String shardName, int serviceIndex)
	{
		synchronized (lock)
		{
			if (!shardsByIndex.containsKey(serviceIndex))
			{
				throw new InvalidOperationException(ap.ei("There is no shard with service index ", R.toString(serviceIndex)));
			}
			
			// Removing first lets a name move between services and keeps counts right on
			// re-adding. A name re-added to a service holding 3 names goes 3→2→3.
			removeFromShard(shardName);
			shardByName.addItem(shardName, serviceIndex);
			// Read before the add because removeShardIndex needs the bucket the index sits in now.
			int numberOfItems = shardsByIndex.get_Item(serviceIndex).size();
			int newNumberOfItems = numberOfItems + 1;
			shardsByIndex.get_Item(serviceIndex).addItem(shardName);
			removeShardIndex(numberOfItems, serviceIndex);
			addShardIndex(newNumberOfItems, serviceIndex);
		}
	}

	public final boolean removeFromShard(String shardName)
	{
		synchronized (lock)
		{
			if (!shardByName.containsKey(shardName))
			{
				return false;
			}
			
			int serviceIndex = shardByName.get_Item(shardName);
			shardByName.removeItemByKey(shardName);
			int numberOfItems = shardsByIndex.get_Item(serviceIndex).size();
			// A service dropping from 1 name to 0 moves back to bucket 0, making it a first
			// candidate again.
			int newNumberOfItems = numberOfItems - 1;
			shardsByIndex.get_Item(serviceIndex).removeItem(shardName);
			removeShardIndex(numberOfItems, serviceIndex);
			addShardIndex(newNumberOfItems, serviceIndex);
			return true;
		}
	}

	/**
	 * Requires serviceIndex to sit in bucket numberOfItems. An emptied bucket is deleted so the
	 * sorted keys list only counts that still have services.
	 */
	private void removeShardIndex(int numberOfItems, int serviceIndex)
	{
		OrderedDictionary<Integer, Boolean> shardIndexes 
			= shardIndexesByCount.get_Item(numberOfItems);
		shardIndexes.removeItemByKey(serviceIndex);
		if (shardIndexes.size() == 0)
		{
			shardIndexesByCount.removeItemByKey(numberOfItems);
		}
	}

	/**
	 * Creates the bucket on demand; only the keys are ever read, so the false value is a
	 * placeholder.
	 */
	private void addShardIndex(int newNumberOfItems, int serviceIndex)
	{
		OrderedDictionary<Integer, Boolean> newShardIndexes;
		if (shardIndexesByCount.containsKey(newNumberOfItems))
		{
			newShardIndexes = shardIndexesByCount.get_Item(newNumberOfItems);
		}
		else
		{
			newShardIndexes = new OrderedDictionary<Integer, Boolean>();
			shardIndexesByCount.addItem(newNumberOfItems, newShardIndexes);
		}

		newShardIndexes.addItem(serviceIndex, false);
	}

	/**
	 * True as soon as collection1 has a key missing from collection2; an empty collection1 gives
	 * false.
	 */
	private static boolean isNotSubsetOf(OrderedDictionary<Integer, Boolean> collection1, 
			OrderedDictionary<Integer, Boolean> collection2)
	{
		Iterator<KeyValueEntry<Integer, Boolean>> iterator = collection1.pairIterator();
		try 
		{
			while (iterator.hasNext())
			{
				KeyValueEntry<Integer, Boolean> item = iterator.next();
				if (!collection2.containsKey(item.getKey()))
				{
					return true;
				}
			}
		}
		finally 
		{
			if (TypeOperations.isOfType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
		}
		return false;
	}
}
