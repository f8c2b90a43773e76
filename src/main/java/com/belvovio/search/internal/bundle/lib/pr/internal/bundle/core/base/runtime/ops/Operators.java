/*
 * Static entry points with readable names and no instances. typeOf returns the cached Type for a
 * class through Type.of, and as passes value and type to b.a and returns whatever it gives.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.ops;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/** Type operators under readable names: typeof and "as"; the casts are done by {@link b}. */
public final class Operators {
    private Operators() {
    }

    /** The type object of {@code type}. */
    public static Type typeOf(Class<?> type) {
        return Type.of(type);
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T as(Object value, Class<T> type) {
        return b.a(value, type);
    }
}
