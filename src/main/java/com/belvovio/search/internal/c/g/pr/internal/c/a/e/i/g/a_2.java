/*
 * A one-method trace helper that forwards each message to DebugOutput.writeLine, so its lines
 * share that logger and appear only when FINE is enabled.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.g;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.diagnostics.DebugOutput;

/** Trace output of the storage readers; see {@link DebugOutput}. */
public final class a_2 {
    private a_2() {
    }

    /** Writes a trace line. */
    public static void d(String message) {
        DebugOutput.writeLine(message);
    }
}
