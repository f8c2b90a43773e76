/*
 * Subclass of the shared regex Match that wraps an existing match through the super constructor
 * and adds c() as a short name for getValue.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex;

/** One regular-expression match under the runtime's short names (the shared regex Match). */
public final class Match extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match {
    public Match(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match match) {
        super(match);
    }

    /** The matched text. */
    public String c() {
        return getValue();
    }
}
