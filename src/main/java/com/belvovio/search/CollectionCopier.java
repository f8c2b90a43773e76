package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.b;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.n;

import java.util.Map;

/**
 * Copies of the arrays and maps of the index data, so that a working copy can change without
 * touching the original: every array and list is copied, the elements are shared.
 */
final class CollectionCopier
{
	private CollectionCopier()
	{
	}

	static int[] copyIntArray(int[] array)
	{
		return array.clone();
	}

	static String[] copyStringArray(String[] array)
	{
		return array.clone();
	}

	static b<Integer, Integer[]> copyIntArrayMap(b<Integer, Integer[]> map)
	{
		return copyEntryMap(map);
	}

	static <T> b<Integer, T[]> copyEntryMap(b<Integer, T[]> map)
	{
		b<Integer, T[]> copy = new b<Integer, T[]>(map.size());
		for (Map.Entry<Integer, T[]> entry : map.entrySet())
			copy.addItem(entry.getKey(), entry.getValue().clone());
		return copy;
	}

	static b<Integer, n<Integer>> copyListMap(b<Integer, n<Integer>> map)
	{
		b<Integer, n<Integer>> copy = new b<Integer, n<Integer>>(map.size());
		for (Map.Entry<Integer, n<Integer>> entry : map.entrySet())
		{
			n<Integer> list = new n<Integer>();
			for (Integer item : entry.getValue())
				list.addItem(item);
			copy.addItem(entry.getKey(), list);
		}
		return copy;
	}
}
