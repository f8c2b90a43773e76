package com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic;

import java.util.Iterator;

/** Enumerator: hasNext() tells whether next() has an element. */
public interface IEnumerator<T> extends Iterator<T> {
}
