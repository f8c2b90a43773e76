/*
 * Subclass of w that only adds constructors taking text, bytes or another w, each passed to w's
 * constructor. It also adds a static areEqual that returns w.a(x, y).
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/** The identifier type {@link w} under its readable name. */
public class Guid extends w {
    /** The all-zero identifier. */
    public Guid() {
    }

    public Guid(String text) {
        super(text);
    }

    public Guid(byte[] value) {
        super(value);
    }

    public Guid(w other) {
        super(other);
    }

    /** Equality of two identifiers, null-safe. */
    public static boolean areEqual(w x, w y) {
        return w.a(x, y);
    }
}
