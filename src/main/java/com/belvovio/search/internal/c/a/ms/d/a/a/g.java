/*
 * Joins the untyped j marker with Iterator; of() adapts any Java iterator by forwarding hasNext,
 * next and remove to it.
 */
package com.belvovio.search.internal.c.a.ms.d.a.a;

import java.util.Iterator;

/** Typed enumerator: hasNext() tells whether next() has an element. */
public interface g<T> extends com.belvovio.search.internal.c.a.ms.d.a.j, Iterator<T> {
    T next();

    /** An enumerator over a Java iterator. */
    static <T> g<T> of(Iterator<T> it) {
        // remove() is forwarded too, so whether removal works depends on the wrapped iterator.
        return new g<T>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public T next() {
                return it.next();
            }

            public void remove() {
                it.remove();
            }
        };
    }
}
