/*
 * Draws integers from a half-open range, using one java.util.Random per instance.
 */
package com.belvovio.search.internal.c.a.ms.System;

import java.util.Random;

/** Pseudo-random numbers: Ca(min, max) gives min <= n < max. */
public class RandomNumberGenerator {
    private final Random random = new Random();

    public int nextInt(int min, int max) {
        // Equal bounds are allowed. For example, (5, 5) returns 5 without touching the generator.
        if (min > max) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException("minValue", "'minValue' cannot be greater than maxValue.");
        // For (2, 5), nextInt(3) yields 0 to 2, so the result is 2 to 4.
        return min == max ? min : min + random.nextInt(max - min);
    }
}
