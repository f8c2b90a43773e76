/*
 * Supplies CR LF as a fixed string, the same on every platform regardless of the JVM's
 * line.separator.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Environment values: the line separator the mail text uses. */
public final class t {
    private t() {
    }

    /** The new line sequence, CR LF. */
    public static String b() {
        return "\r\n";
    }
}
