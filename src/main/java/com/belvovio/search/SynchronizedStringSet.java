/*
 * A set of document keys shared across threads; add returns false when the key is already in
 * progress, and remove returns false when it was not there.
 */
package com.belvovio.search;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The document keys that operations of the indexer have in progress, shared by its tasks.
 */
class SynchronizedStringSet {
    /**
     * Collections.synchronizedSet makes each single add or remove atomic across threads.
     */
    private final Set<String> items = Collections.synchronizedSet(new HashSet<String>());

    final boolean add(String item) {
        return items.add(item);
    }

    final boolean remove(String item) {
        return items.remove(item);
    }
}
