package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

/** Date and time formatting conventions of a culture; {@link #rJr()} is the invariant one. */
public class d {
    private static final d INVARIANT = new d(b.rJi());

    private final b culture;

    public d(b culture) {
        this.culture = culture;
    }

    /** The invariant conventions. */
    public static d rJr() {
        return INVARIANT;
    }
}
