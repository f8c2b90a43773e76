/*
 * Routes debug messages to a java.util.logging logger named after the class at FINE level, so they
 * appear only when that logger or a parent is set to FINE or lower.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Debug messages, written to the java logger at FINE level. */
public final class DebugOutput {
    private static final Logger LOG = Logger.getLogger(DebugOutput.class.getName());

    private DebugOutput() {
    }

    public static void writeLine(String message) {
        LOG.log(Level.FINE, message);
    }

    public static void writeCategorized(String category, String message) {
        // The two parameters fill the logger's MessageFormat pattern, giving "category: message".
        LOG.log(Level.FINE, "{0}: {1}", new Object[]{category, message});
    }
}
