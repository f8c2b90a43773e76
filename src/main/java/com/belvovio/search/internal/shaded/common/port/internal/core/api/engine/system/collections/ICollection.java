/*
 * Declares the untyped collection contract the ported code programs against: an element count, an
 * IEnumerator, copying into a SystemArray at an offset, and a synchronisation root.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray;

/** Untyped collection: a size, an enumerator and copying into an array. */
public interface ICollection<T> extends Iterable<T>
{
	void copyTo(SystemArray array, int arrayIndex);

	IEnumerator<T> getEnumerator();

	Object getSyncRoot();

	boolean isSynchronized();

	int size();
}
