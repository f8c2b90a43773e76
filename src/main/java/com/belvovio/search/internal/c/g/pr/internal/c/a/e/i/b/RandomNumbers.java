/*
 * Unseeded ints from 0 to Integer.MAX_VALUE - 1. MAX_VALUE itself is never returned.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.Random;

/** A pseudo-random number source. */
public class RandomNumbers {
    private final Random random = new Random();

    /** A non-negative random int. */
    public int next() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
