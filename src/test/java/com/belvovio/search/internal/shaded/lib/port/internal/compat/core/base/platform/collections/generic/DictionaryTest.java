/*
 * Tests a dictionary's add, lookup and overwrite rules, its iteration order and a case-insensitive
 * key comparer. A separate test copies a KeyedStore's values into an array.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringComparers;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.collections.generic.KeyedStore;

import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class DictionaryTest
{
	@Test
	void addGetAndMissingKeys()
	{
		Dictionary<String, Integer> d = new Dictionary<String, Integer>();
		d.addItem("b", 2);
		d.addItem("a", 1);
		// Adding an existing key throws, while set_Item below overwrites it.
		assertThrows(IllegalArgumentException.class, () -> d.addItem("a", 3));
		assertThrows(NoSuchElementException.class, () -> d.get_Item("c"));
		Integer[] out = {null};
		// tryGetValue reports a missing key with false instead of throwing as get_Item does.
		assertFalse(d.tryGetValue("c", out));
		d.set_Item("a", 5);
		StringBuilder order = new StringBuilder();
		for (KeyValuePair<String, Integer> p : d)
		{
			order.append(p.getKey()).append(p.getValue());
		}
		// Iteration follows insertion order, b then a, and set_Item changed a's value in place
		// without moving it.
		assertEquals("b2a5", order.toString());
	}

	@Test
	void keyComparerIgnoresCase()
	{
		// With the comparer from StringComparers.keyComparer, keys that differ only in case reach
		// the same entry.
		Dictionary<String, String> d = new Dictionary<String, String>(StringComparers.keyComparer());
		d.addItem("Subject", "x");
		assertTrue(d.containsKey("SUBJECT"));
		assertEquals("x", d.get_Item("subject"));
	}

	@Test
	void keyedStoreCopiesValuesOut()
	{
		KeyedStore<String, String> s = new KeyedStore<String, String>();
		s.addItem("k1", "v1");
		s.addItem("k2", "v2");
		String[] values = new String[s.size()];
		// copyToTArray fills the array from index 0 in insertion order, and the array was sized
		// with size() beforehand.
		s.getValues().copyToTArray(values, 0);
		assertArrayEquals(new String[] {"v1", "v2"}, values);
	}
}
