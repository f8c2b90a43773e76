/*
 * Copies the index's arrays and maps one level deep: the outer collection and each array or list
 * value are new objects. copyIntArrayMap only delegates to copyEntryMap. copyListMap rebuilds each
 * GrowableList by adding the items one by one.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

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

	static OrderedDictionary<Integer, Integer[]> copyIntArrayMap(OrderedDictionary<Integer, Integer[]> map)
	{
		return copyEntryMap(map);
	}

	static <T> OrderedDictionary<Integer, T[]> copyEntryMap(OrderedDictionary<Integer, T[]> map)
	{
		// The copy is created with the source's size and filled in the order entrySet yields the
		// entries.
		OrderedDictionary<Integer, T[]> copy = new OrderedDictionary<Integer, T[]>(map.size());
		for (Map.Entry<Integer, T[]> entry : map.entrySet())
			copy.addItem(entry.getKey(), entry.getValue().clone());
		return copy;
	}

	static OrderedDictionary<Integer, GrowableList<Integer>> copyListMap(OrderedDictionary<Integer, GrowableList<Integer>> map)
	{
		OrderedDictionary<Integer, GrowableList<Integer>> copy = new OrderedDictionary<Integer, GrowableList<Integer>>(map.size());
		for (Map.Entry<Integer, GrowableList<Integer>> entry : map.entrySet())
		{
			GrowableList<Integer> list = new GrowableList<Integer>();
			for (Integer item : entry.getValue())
				list.addItem(item);
			copy.addItem(entry.getKey(), list);
		}
		return copy;
	}
}
