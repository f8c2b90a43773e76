/*
 * Holds the Infinite constant that Timer accepts for dueTime or period.
 */
package com.belvovio.search.internal.c.a.ms.d.j;

/** Wait time constants: Infinite (-1) means no limit, and for a timer period, no repeat. */
public class Timeout {
    public static final int Infinite = -1;

    protected Timeout() {
    }
}
