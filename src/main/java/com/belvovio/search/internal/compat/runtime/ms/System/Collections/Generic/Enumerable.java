package com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic;

/** A sequence that can be enumerated. */
public interface Enumerable<T> extends Iterable<T> {
}
