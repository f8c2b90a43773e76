/*
 * Keeps items in a list for ordered iteration and in a key map for lookup, with subclasses
 * defining each item's key through getKeyForItem.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A list whose items are also found by a key taken from each item. */
public abstract class KeyedCollection implements Iterable<Object> {
    private final List<Object> items = new ArrayList<>();
    private final Map<Object, Object> byKey = new HashMap<>();

    /** The key of {@code item}. */
    protected abstract Object getKeyForItem(Object item);

    /** The item with {@code key}; a missing key throws. */
    public Object get_Item(Object key) {
        // containsKey is tested instead of checking for a null from get, so a key present with a
        // null item returns null while a missing key throws NoSuchElementException.
        if (!byKey.containsKey(key)) {
            throw new NoSuchElementException("The given key was not present in the dictionary.");
        }
        return byKey.get(key);
    }

    @Override
    public Iterator<Object> iterator() {
        // Iteration follows the list's order, not the map's.
        return items.iterator();
    }
}
