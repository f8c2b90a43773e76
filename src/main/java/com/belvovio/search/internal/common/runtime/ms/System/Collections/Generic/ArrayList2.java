/*
 * Names GrowableList here, forwarding the empty, capacity and copy constructors.
 */
package com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic;

/** Growable list; see compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class ArrayList2<T> extends com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<T> {
    public ArrayList2() {
    }

    public ArrayList2(int capacity) {
        super(capacity);
    }

    public ArrayList2(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        super(items);
    }
}
