package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

import java.util.Iterator;

/** Enumerator: hasNext() tells whether next() has an element. */
public interface ItemEnumerator<T> extends Iterator<T>, com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic.IEnumerator<T>,
        com.belvovio.search.internal.platform.port.ms.System.Collections.Generic.IEnumerator<T> {
}
