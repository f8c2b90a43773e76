/*
 * Joins the untyped IEnumerator and Java's Iterator into one typed enumerator; next is redeclared
 * to return the element type.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import java.util.Iterator;

/** Typed enumerator: hasNext() moves to the next element and next() returns the current one. */
public interface IGenericEnumerator<T> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IEnumerator, Iterator<T> {
    T next();
}
