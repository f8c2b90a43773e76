/*
 * Constant holder that re-exports T.a under the name EMPTY; the class cannot be instantiated.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** String constants under readable names; see {@link T}. */
public final class Strings {
    /** The empty string. */
    public static final String EMPTY = T.a;

    private Strings() {
    }
}
