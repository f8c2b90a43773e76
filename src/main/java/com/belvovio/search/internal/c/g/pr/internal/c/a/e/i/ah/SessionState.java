/*
 * The private constructor means the constants declared here are the only instances, so states can
 * be compared by identity; CLOSED is the only one.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah;

/** The state of a session: {@link #CLOSED} is the final one, when nothing more is written. */
public final class SessionState {
    /** Closed: nothing more is written. */
    public static final SessionState CLOSED = new SessionState("Closed");

    private final String name;

    private SessionState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
