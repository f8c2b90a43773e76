/*
 * Keeps items in an ArrayList whose end is the top, so push, pop and peek all work at the last
 * index and never shift elements.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException;

import java.util.ArrayList;

/** Last-in first-out stack; pop and peek on an empty stack throw InvalidOperationException. */
public class Stack<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        // Checking first means callers never see ArrayList's IndexOutOfBoundsException for index
        // -1.
        if (items.isEmpty()) throw new InvalidOperationException("Stack empty.");
        return items.remove(items.size() - 1);
    }

    public T peek() {
        if (items.isEmpty()) throw new InvalidOperationException("Stack empty.");
        return items.get(items.size() - 1);
    }
}
