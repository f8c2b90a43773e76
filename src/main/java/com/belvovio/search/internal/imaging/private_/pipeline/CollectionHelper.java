/*
 * Counts the items of the library's enumerable sources and copies them into typed arrays.
 * filterToArray gathers the items that pass the filter into a ResizableList and hands that list to
 * toArray. toArray walks the source twice: once through count to size the array and once to fill
 * it. Each iterator is closed in a finally block when it implements Closeable2.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.external.lib.imaging.private_.collections.IterableSource;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.external.lib.imaging.private_.enumeration.Enumerable;
import com.belvovio.search.internal.external.lib.imaging.private_.enumeration.Enumerator;
import com.belvovio.search.internal.external.lib.imaging.private_.interop.Operators;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;

import java.util.Iterator;

public class CollectionHelper {
	/**
	 * A null enumerable counts as 0. Otherwise the enumerator is drained by calling hasNext until
	 * it returns false, so n ends as the number of items.
	 */
	public static int count(Enumerable enumerable) /* static */
	{
		if (enumerable == null) {
			return 0;
		}

		int n = 0;
		Enumerator ienumerator = enumerable.getEnumerator();
		// hasNext() advances the enumerator
		while (ienumerator.hasNext()) {
			n++;
		}

		return n;
	}

	public static <T> T[] filterToArray(Class<T> elemType, IterableSource<T> source, Filter<T> filter)
			/* static */ {
		ResizableList<T> list = new ResizableList<T>();
		Iterator<T> iterator_ = source.iterator();
		try {
			while (iterator_.hasNext()) {
				T item = iterator_.next();
				if (filter.test(item)) {
					list.addItem(item);
				}
			}
		} finally {
			if (Operators.isInstance(iterator_, Closeable2.class)) {
				((Closeable2) iterator_).close();
			}
		}
		return toArray(elemType, list);
	}

	public static <T> T[] toArray(Class<T> elemType, IterableSource<T> source) /* static */ {
		// The array size comes from a full first pass through count, so the source must yield the
		// same items again on the second pass.
		Object[] array = Operators.newArray(elemType, count(source));

		int n = 0;
		Iterator<T> iterator_ = source.iterator();
		try {
			while (iterator_.hasNext()) {
				T item = iterator_.next();
				array[n++] = item;
			}
		} finally {
			if (Operators.isInstance(iterator_, Closeable2.class)) {
				((Closeable2) iterator_).close();
			}
		}

		return (T[]) array;
	}

}
