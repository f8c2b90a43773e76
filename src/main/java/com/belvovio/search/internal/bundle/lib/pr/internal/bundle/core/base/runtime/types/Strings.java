/*
 * Has no instances; its only member, areEqual, returns T.e(x, y) for the two strings.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** String helpers under readable names; the work is done by {@link T}. */
public final class Strings {
    private Strings() {
    }

    /** Ordinal equality, null-safe. */
    public static boolean areEqual(String x, String y) {
        return T.e(x, y);
    }
}
