/*
 * Gives the runtime ArrayList2 the name List here, so it inherits asReadOnly. All three
 * constructors pass straight to the parent.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic;

/** Growable list; see compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class List<T> extends com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<T> {
    public List() {
    }

    public List(int capacity) {
        super(capacity);
    }

    public List(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        super(items);
    }
}
