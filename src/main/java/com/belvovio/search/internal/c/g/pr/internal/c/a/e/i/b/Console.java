/*
 * A static wrapper that prints one line to standard output.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** The console: writes a line to standard output. */
public final class Console {
    private Console() {
    }

    public static void writeLine(String line) {
        System.out.println(line);
    }
}
