package com.belvovio.search.internal.platform.port.ms.System.Collections.Generic;

import java.util.Iterator;

/** Enumerator: hasNext() tells whether next() has an element. */
public interface IEnumerator<T> extends Iterator<T> {
}
