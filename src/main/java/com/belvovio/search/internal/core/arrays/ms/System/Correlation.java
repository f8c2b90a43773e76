/*
 * Gives every instance a process-wide unique int id from a shared counter, and keeps one static
 * registry that maps ids to the instances registered in it.
 */
package com.belvovio.search.internal.core.arrays.ms.System;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Identity of a message sender: each instance takes the next id; registered instances can be found by id. */
public class Correlation {
    /**
     * Starts at 0 and is incremented before use, so the first instance gets id 1; the atomic
     * update keeps ids distinct across threads.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final Registry CURRENT = new Registry();

    private final int id = NEXT.incrementAndGet();

    public int getId() {
        return id;
    }

    /** The registry of this process. */
    public static Registry getCurrent() {
        return CURRENT;
    }

    /** Correlations by id. */
    public static final class Registry {
        private final Map<Integer, Correlation> items = new ConcurrentHashMap<>();

        public void register(Correlation c) {
            if (c == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("correlation");
            // Registering a second instance with the same id replaces the earlier entry.
            items.put(c.getId(), c);
        }

    }
}
