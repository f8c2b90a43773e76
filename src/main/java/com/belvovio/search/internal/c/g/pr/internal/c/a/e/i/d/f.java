/*
 * A generic queue that copies the given collection's items in its iteration order; as an
 * ArrayDeque it rejects null elements with NullPointerException.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.d;

import java.util.ArrayDeque;
import java.util.Collection;

/** A first-in first-out queue. */
public class f<T> extends ArrayDeque<T> {
    public f(Collection<? extends T> items) {
        super(items);
    }
}
