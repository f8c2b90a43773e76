/*
 * Extends the b collection contract with reading, writing, searching, inserting and removing
 * elements by index.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** List: a collection whose elements are reached by index. */
public interface g<T> extends b<T>
{
	T get_Item(int index);

	void set_Item(int index, T value);

	/** Index of the first occurrence of item, or -1. */
	int indexOfItem(T item);

	void insertItem(int index, T item);

	void removeAt(int index);
}
