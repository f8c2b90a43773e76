/*
 * Declares the collection operations this package's collections must provide on top of the
 * inherited b contract. getEnumerator returns the untyped Enumerator.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.Enumerator;

/** Typed collection contract: counting, adding, removing, testing and copying items, with an untyped enumerator (named form of the runtime's generic.b). */
public interface GenericCollection<T> extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b<T>
{
	int size();

	boolean isReadOnly();

	void clear();

	void addItem(T item);

	boolean removeItem(T item);

	boolean containsItem(T item);

	/**
	 * Copies the items into the array, starting at arrayIndex. Dictionary's Snapshot writes
	 * items.size() slots from that point.
	 */
	void copyToTArray(T[] array, int arrayIndex);

	Enumerator getEnumerator();
}
