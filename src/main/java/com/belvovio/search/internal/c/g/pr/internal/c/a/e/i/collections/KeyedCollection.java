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

    /** Adds an item; a second item with the same key throws. */
    public void addItem(Object item) {
        Object key = getKeyForItem(item);
        if (byKey.containsKey(key)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        byKey.put(key, item);
        items.add(item);
    }

    /** The item with {@code key}; a missing key throws. */
    public Object get_Item(Object key) {
        if (!byKey.containsKey(key)) {
            throw new NoSuchElementException("The given key was not present in the dictionary.");
        }
        return byKey.get(key);
    }

    public boolean containsKey(Object key) {
        return byKey.containsKey(key);
    }

    /** Removes the item with {@code key}; false when there is none. */
    public boolean removeItemByKey(Object key) {
        Object item = byKey.remove(key);
        return item != null && items.remove(item);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }
}
