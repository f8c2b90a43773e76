/*
 * A single static forwarder to IntHelper.toString, so IntHelper alone decides the text produced.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;

/** Integer text under a readable name; see {@link IntHelper}. */
public final class IntConverter {
    private IntConverter() {
    }

    public static String toString(int value) {
        return IntHelper.toString(value);
    }
}
