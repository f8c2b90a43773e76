/*
 * Keeps field extractors in an internal list and forwards every collection operation to it; the
 * only logic of its own is a bulk copy into an array.
 */
package com.belvovio.search.common;

import java.util.Iterator;

/**
 * Mutable list of custom field extractors. isReadOnly always returns false.
 */
public class CustomExtractorCollection implements com.belvovio.search.internal.c.a.ms.d.a.a.d<IFieldExtractor>
{
	/**
	 * The backing list; every operation reads or changes it directly, and no copy is kept.
	 */
	private final com.belvovio.search.internal.c.a.ms.d.a.a.n<IFieldExtractor> items = new com.belvovio.search.internal.c.a.ms.d.a.a.n<IFieldExtractor>();

	@Override
	public final int size()
	{
		return items.size();
	}

	public final boolean isReadOnly()
	{
		return false;
	}

	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<IFieldExtractor> iterator()
	{
		return items.iterator();
	}

	/**
	 * Delegates to iterator, so both give the same sequence.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return iterator();
	}

	public final void addItem( IFieldExtractor item )
	{
		items.addItem( item );
	}

	public final void clear()
	{
		items.clear();
	}

	public final boolean containsItem( IFieldExtractor item )
	{
		return items.containsItem( item );
	}

	/**
	 * Fills array from arrayIndex on. It needs room for size() elements, or the copy stops with
	 * ArrayIndexOutOfBoundsException after writing the earlier ones. An empty collection never
	 * touches array.
	 */
	public final void copyToTArray( IFieldExtractor[] array, int arrayIndex )
	{
		Iterator<IFieldExtractor> iterator = items.iterator();
		try
		{
			while( iterator.hasNext() )
			{
				array[ arrayIndex ] = iterator.next();
				// Example: three items copied with arrayIndex 2 fill slots 2, 3 and 4; an array of
				// length 4 gets two of them and then throws.
				arrayIndex++;
			}
		}
		finally
		{
			// Disposing in finally releases the iterator even when the copy throws part-way.
			if( com.belvovio.search.internal.c.a.ms.c.TypeConversions.is( iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class ) )
			{
				( ( com.belvovio.search.internal.c.a.ms.d.IDisposable )iterator ).dispose();
			}
		}
	}

	public final boolean removeItem( IFieldExtractor item )
	{
		return items.removeItem( item );
	}
}
