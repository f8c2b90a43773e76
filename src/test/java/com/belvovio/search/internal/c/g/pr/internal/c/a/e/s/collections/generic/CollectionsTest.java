/*
 * Checks the index and key rules of the list, dictionary and hookable collection classes. It
 * covers which positions and keys are accepted, which exception each misuse raises, and that
 * changes pass through overridable insert and set hooks.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CollectionsTest
{
	@Test
	void listIndexRules()
	{
		i<String> list = new i<String>(Arrays.asList("a", "b", "c", "d"));
		// For four items the valid read indexes are 0 to 3.
		assertThrows(OutOfRangeArgumentException.class, () -> list.get_Item(4));
		assertThrows(OutOfRangeArgumentException.class, () -> list.get_Item(-1));
		// Insertion accepts an index equal to the count, which appends, as the next call shows
		// with e; 5 is past that.
		assertThrows(OutOfRangeArgumentException.class, () -> list.insertItem(5, "x"));
		list.insertItem(4, "e");
		// Removing two items from index 0 drops a and b, leaving c, d, e.
		list.removeRange(0, 2);
		assertEquals(Arrays.asList("c", "d", "e"), list);
		String[] target = new String[3];
		// Three items from target index 1 need slots 1 to 3, but the array has only 0 to 2.
		assertThrows(P.class, () -> list.copyToTArray(target, 1));
		e<String> en = list.nrb();
		assertEquals("c", en.next());
		// After reset the enumerator starts over at c.
		en.reset();
		assertEquals("c", en.next());
	}

	@Test
	void dictionaryLookups()
	{
		a_2<String, Integer> dict = new a_2<String, Integer>();
		dict.addItem("one", 1);
		dict.addItem("two", 2);
		// A duplicate key on add is refused with P, a missing key on read with ah, and a null key
		// with Q.
		assertThrows(P.class, () -> dict.addItem("one", 3));
		assertThrows(ah.class, () -> dict.get_Item("three"));
		assertThrows(Q.class, () -> dict.get_Item(null));
		// tryGetValue hands its value back through this one-element array.
		Integer[] out = new Integer[1];
		assertFalse(dict.tryGetValue("three", out));
		assertTrue(dict.tryGetValue("two", out));
		assertEquals(2, out[0]);
		// Overwriting one keeps its place, so the key order stays one, two.
		dict.set_Item("one", 10);
		assertEquals(Arrays.asList("one", "two"), new ArrayList<>(dict.getKeys()));
		assertTrue(dict.removeItemByKey("one"));
		// The second removal finds nothing and returns false.
		assertFalse(dict.removeItemByKey("one"));
		List<Object> pairs = new ArrayList<>();
		for (h<String, Integer> p : dict)
		{
			pairs.add(p.getKey() + "=" + p.getValue());
		}
		assertEquals(Arrays.asList("two=2"), pairs);
	}

	@Test
	void collectionChangesPassThroughHooks()
	{
		List<String> seen = new ArrayList<>();
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2<String> coll =
				new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2<String>()
		{
			@Override
			public void insertItem(int index, String item)
			{
				seen.add("insert " + item);
				super.insertItem(index, item);
			}

			@Override
			protected void setItem(int index, String item)
			{
				seen.add("set " + item);
				super.setItem(index, item);
			}
		};
		// addItem is expected to pass through insertItem and set_Item through setItem, each logged
		// by the overrides.
		coll.addItem("a");
		coll.set_Item(0, "b");
		// Index 1 is past the only item, and since the log ends at set b, the range check rejects
		// it before setItem runs.
		assertThrows(OutOfRangeArgumentException.class, () -> coll.set_Item(1, "c"));
		assertEquals(Arrays.asList("insert a", "set b"), seen);
		assertTrue(coll.removeItem("b"));
		assertEquals(0, coll.size());
	}
}
