/*
 * A growable list built on ArrayList2 that also meets the i interface; the constructors pass a
 * capacity or source items to the base.
 */
package com.belvovio.search.internal.c.a.ms.d.a.a;

/** Growable list; see compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class n<T> extends com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<T> implements i<T> {
    public n() {
    }

    public n(int capacity) {
        super(capacity);
    }

    public n(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        super(items);
    }

    /** Enumerates the items in order. */
    @Override
    public g<T> iterator() {
        // Wraps the base's item iterator in g.of, so iteration yields a g and remove reaches the
        // base iterator.
        return g.of(getItemsIterator());
    }
}
