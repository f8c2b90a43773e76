package com.belvovio.search.internal.c.g.md.core;

/**
 Read-only access to generic lists.
 
*/
public interface IReadOnlyList<T> extends Iterable<T>
{
	/**
	 * Only reading members are exposed; nothing here adds or removes items.
	 */
	int getCount();
	T get_Item(int index);
	int indexOf(T item);
	boolean contains(T item);
}
