package com.belvovio.search.internal.compat.dotnet.ms.System.Collections;

/** Untyped enumerator: hasNext() moves to the next element and next() returns the current one. */
public interface IEnumerator {
    boolean hasNext();

    Object next();
}
