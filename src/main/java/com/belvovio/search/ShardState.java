/*
 * Keeps one shard's item names as an insertion-ordered set, so a name added twice is stored once
 * and toArray lists the names in first-added order.
 */
package com.belvovio.search;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The names of the items held by one shard, in the order they were added.
 */
class ShardState {
    private final Set<String> names = new LinkedHashSet<String>();

    final int size() {
        return names.size();
    }

    final void addItem(String name) {
        names.add(name);
    }

    final boolean removeItem(String name) {
        return names.remove(name);
    }

    final String[] toArray(String[] array) {
        return names.toArray(array);
    }
}
