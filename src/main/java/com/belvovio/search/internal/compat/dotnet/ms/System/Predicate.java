/*
 * A single-method test on one value, so a lambda can implement it.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

/** A test on one value. */
public interface Predicate<T> {
    boolean invoke(T value);
}
