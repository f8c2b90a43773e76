/*
 * Subclass of the runtime's generic List with two constructors passed to it. getEnumerator returns
 * an index-based cursor over this same list that can be rewound with reset.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic;

/** The runtime's growable list under this name, with its enumerator. */
public class List<T> extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List<T> {
    public List() {
    }

    public List(Iterable<? extends T> items) {
        super(items);
    }

    /** An enumerator over the elements, in order; reset moves it back before the first. */
    public Enumerator<T> getEnumerator() {
        // The cursor reads the live list by index and does no modification check. Items added
        // during enumeration are seen, and a removal shifts later items past the cursor.
        final java.util.List<T> items = this;
        return new Enumerator<T>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < items.size();
            }

            @Override
            public T next() {
                if (index >= items.size()) {
                    throw new java.util.NoSuchElementException();
                }
                // Past the end this throws NoSuchElementException rather than returning null.
                return items.get(index++);
            }

            @Override
            public void reset() {
                index = 0;
            }
        };
    }
}
