package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

/** Makes the default value of a value type (registered with {@link b#a(Class, g)}). */
public abstract class g {
    /** A new default value. */
    public abstract Object b();
}
