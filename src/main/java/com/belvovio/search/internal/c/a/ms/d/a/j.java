package com.belvovio.search.internal.c.a.ms.d.a;

/** Untyped enumerator: hasNext() tells whether next() has an element. */
public interface j {
    boolean hasNext();

    Object next();
}
