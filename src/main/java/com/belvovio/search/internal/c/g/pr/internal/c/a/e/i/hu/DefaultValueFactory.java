package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

/** Makes the default value of a value type (registered with {@link b#registerDefault(Class, g)}). */
public abstract class DefaultValueFactory {
    /** A new default value. */
    public abstract Object create();
}
