/*
 * Wraps a list of ShardService for access by list position or by service index. getServiceCount
 * and getServiceAt do the work, and the size, count and item accessors all delegate to them.
 * Lookup by service index scans the list.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.c.a.ms.System.IDisposable;
import com.belvovio.search.internal.c.a.ms.System.R;
import com.belvovio.search.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.search.internal.c.a.ms.System.ap;
import com.belvovio.search.internal.c.a.ms.lang.TypeOperations;

import java.util.Iterator;

class ServiceCollection
{
	private final GrowableList<ShardService> services;
	
	public ServiceCollection(GrowableList<ShardService> services)
	{
		this.services = services;
	}

	public final int getServiceCount()
	{
		return services.size();
	}

	/**
	 * Alias of getServiceCount, kept beside getNodeAt as a second way to walk the same list.
	 */
	final int size()
	{
		return getServiceCount();
	}

	final ShardService getNodeAt(int listIndex)
	{
		return getServiceAt(listIndex);
	}

	final int getCount()
	{
		return getServiceCount();
	}

	final ShardService getItem(int listIndex)
	{
		return getServiceAt(listIndex);
	}

	/**
	 * A linear scan in list order returns the first service whose index matches, so a later
	 * duplicate is never found. When nothing matches it throws InvalidOperationException rather
	 * than returning null.
	 */
	public final ShardService findService(int serviceIndex)
	{
		Iterator<ShardService> iterator = services.itemIterator();
		try {
			while (iterator.hasNext())
			{
				ShardService service = iterator.next();
				if (service.getServiceIndex() == serviceIndex)
				{
					return service;
				}
			}
		} finally {
			// Runs on the early return as well as after the full scan, so a disposable iterator is
			// always released.
			if (TypeOperations.isOfType(iterator, IDisposable.class)) ((IDisposable)iterator).dispose();
		}
		
		throw new InvalidOperationException(ap.ei("There is no service with index ", R.toString(serviceIndex), " in the collection."));
	}

	public final ShardService getServiceAt(int listIndex)
	{
		return services.get_Item(listIndex);
	}
	
}
