/*
 * A single static forwarder to b.a under the name castOrNull, the same call that Operators.as in
 * the operators package makes.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.runtime;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/** Type operators under readable names; the work is done by {@link b}. */
public final class Operators {
    private Operators() {
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T castOrNull(Object value, Class<T> type) {
        return b.a(value, type);
    }
}
