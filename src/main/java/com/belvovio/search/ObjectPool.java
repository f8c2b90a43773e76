/*
 * A pool where take hands out a released object or makes a new one from the factory, and release
 * returns an object for reuse; both methods synchronize on the pool, so several threads may share
 * it.
 */
package com.belvovio.search;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/**
 * A pool of reusable objects, such as fuzzy searchers shared by the threads of a search.
 */
final class ObjectPool<T> {
    private final Supplier<T> factory;
    private final Deque<T> free = new ArrayDeque<T>();

    ObjectPool(Supplier<T> factory) {
        this.factory = factory;
    }

    /**
     * Takes a free object, or creates one.
     */
    final synchronized T take() {
        T item = free.poll();
        // The pool sets no limit on how many objects exist.
        return item != null ? item : factory.get();
    }

    final synchronized void release(T item) {
        // Released objects are handed out again last in, first out.
        free.push(item);
    }
}
