/*
 * Singleton settings object: qHU always returns the one eagerly created instance.
 */
package com.belvovio.search.internal.c.g.f.l;

/** The licence settings of this library, which the licence handler takes: qHU() gives them. */
public class c {
    private static final c SEARCH = new c();

    protected c() {
    }

    public static c qHU() {
        return SEARCH;
    }
}
