/*
 * Describes an iterable collection that reports its size and hands out both a typed and an untyped
 * enumerator.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

/** A collection that knows its count and hands out enumerators. */
public interface ICountedCollection<T> extends Iterable<T> {
    int size();

    IGenericEnumerator getGenericEnumerator();

    com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IEnumerator getUntypedEnumerator();
}
