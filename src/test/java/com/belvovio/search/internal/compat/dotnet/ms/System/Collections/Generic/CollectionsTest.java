/*
 * Tests the collection and array helpers. A dictionary keeps insertion order, rejects duplicate
 * and null keys, and throws on missing lookups. Seen through the type of another package, the same
 * dictionary yields that package's pair type from its iterator, and that iterator fails once the
 * dictionary changes. The list, array copy and stack checks cover index bounds and errors on an
 * empty stack.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.dotnet.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray;
import org.junit.jupiter.api.Test;

import java.util.Iterator;
import java.util.NoSuchElementException;

import static org.junit.jupiter.api.Assertions.*;

class CollectionsTest {
    @Test
    void dictionaryLookups() {
        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> d =
                new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<>();
        d.addItem("b", 2);
        d.addItem("a", 1);
        assertThrows(ArgumentException.class, () -> d.addItem("a", 3));
        assertThrows(ArgumentNullException.class, () -> d.addItem(null, 3));
        assertThrows(NoSuchElementException.class, () -> d.get_Item("c"));
        // Keys come back in insertion order, b before a, not sorted.
        assertEquals(java.util.Arrays.asList("b", "a"), d.getKeys());
        // Removing an absent key returns false instead of throwing, unlike get_Item above.
        assertFalse(d.removeItemByKey("c"));

        // a dictionary handed to code of another runtime package gives pairs of that package's type
        com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.Dictionary<String, Integer> asNet = d;
        // The assignment without a cast compiles because the runtime-package dictionary is a
        // subtype of the net-package one, so no conversion happens.
        Iterator<?> it = asNet.entryIterator();
        com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.KeyValuePair<?, ?> first =
                (com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.KeyValuePair<?, ?>) it.next();
        assertEquals("b", first.getKey());
        // set_Item with a new key adds an entry, so the iterator taken before it throws on the
        // next call to next.
        d.set_Item("z", 26);
        assertThrows(InvalidOperationException.class, it::next);
    }

    @Test
    void listAndArrayBounds() {
        ArrayList2<String> list = new ArrayList2<>();
        list.addItem("x");
        // Inserting at 0 shifts x to index 1, so the list holds w, x and index 2 is out of range.
        list.insertItem(0, "w");
        assertEquals("w", list.get_Item(0));
        assertThrows(ArgumentOutOfRangeException.class, () -> list.get_Item(2));
        list.removeAt(0);
        assertEquals(1, list.size());
        assertArrayEquals(new String[] {"x"}, list.toArray(new String[0]));

        int[] src = {1, 2, 3};
        int[] dst = new int[3];
        // Copies two elements from source index 1 (values 2 and 3) into destination index 0, and
        // the last destination slot keeps its 0.
        ManagedArray.copy(ManagedArray.wrap(src), 1, ManagedArray.wrap(dst), 0, 2);
        assertArrayEquals(new int[] {2, 3, 0}, dst);
        // Source index 2 plus length 2 runs one past the three-element source, which throws
        // ArgumentException rather than copying part of the range.
        assertThrows(ArgumentException.class, () -> ManagedArray.copy(ManagedArray.wrap(src), 2, ManagedArray.wrap(dst), 0, 2));

        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Stack<Integer> stack =
                new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Stack<>();
        stack.push(1);
        assertEquals(1, stack.pop());
        // Stack errors come from the runtime package's InvalidOperationException, a different
        // class from the one imported at the top.
        assertThrows(com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException.class, stack::peek);
    }
}
