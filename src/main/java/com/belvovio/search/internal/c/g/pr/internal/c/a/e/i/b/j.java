package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** The console: writes a line to standard output. */
public final class j {
    private j() {
    }

    public static void a(String line) {
        System.out.println(line);
    }
}
