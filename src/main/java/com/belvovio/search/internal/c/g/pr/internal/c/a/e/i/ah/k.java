package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah;

/** The state of a session: {@link #a} is the final one, when nothing more is written. */
public final class k {
    /** Closed: nothing more is written. */
    public static final k a = new k("Closed");

    private final String name;

    private k(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
