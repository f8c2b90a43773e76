package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.Random;

/** A pseudo-random number source. */
public class P {
    private final Random random = new Random();

    /** A non-negative random int. */
    public int b() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    /** A random int in [0, max). */
    public int a(int max) {
        return random.nextInt(max);
    }
}
