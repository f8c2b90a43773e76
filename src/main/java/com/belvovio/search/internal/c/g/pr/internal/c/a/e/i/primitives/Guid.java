/*
 * Subclass of w under a readable name; fromUUID converts the UUID through w.n and passes the
 * result to w's constructor inside a new Guid.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

import java.util.UUID;

/** The identifier type {@link w} under its readable name. */
public class Guid extends w {
    /** The all-zero identifier. */
    public static final Guid EMPTY = new Guid();

    /** The all-zero identifier. */
    public Guid() {
    }

    private Guid(w value) {
        super(value);
    }

    /** The identifier with the same text as {@code uuid}. */
    public static Guid fromUUID(UUID uuid) {
        return new Guid(w.n(uuid));
    }
}
