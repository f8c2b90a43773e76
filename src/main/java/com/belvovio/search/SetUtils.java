/*
 * Copies the keys of an OrderedSet into a new String array; the values stored in the set are not
 * used.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.platform.ms.System.Collections.Generic.OrderedSet;

/**
 * Helpers for the word sets a query builds.
 */
final class SetUtils {
    private SetUtils() {
    }

    /**
     * The words of a set, in the order they were added.
     */
    static String[] toArray(OrderedSet<String, ?> set) {
        return set.keySet().toArray(new String[0]);
    }
}
