/*
 * Declares the countable, changeable collection contract on top of d. Implementers add, test for,
 * clear, copy out and remove single elements, and size counts the elements held.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Collection: an enumerable that can be counted, added to, searched and removed from. */
public interface b<T> extends d<T>
{
	int size();

	boolean isReadOnly();

	void addItem(T item);

	void clear();

	boolean containsItem(T item);

	/** Copies the elements into array starting at arrayIndex. */
	void copyToTArray(T[] array, int arrayIndex);

	/** Removes the first occurrence of item; false when it is not there. */
	boolean removeItem(T item);
}
