/*
 * Static memory calls: suppressFinalize only rejects a null owner, and collect forwards to
 * System.gc, which the JVM may treat as a mere hint.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Memory management calls of the runtime; java's collector needs no help, so both do nothing. */
public final class GarbageCollector {
    private GarbageCollector() {
    }

    /** Tells that {@code owner} was disposed and needs no finalizing. */
    public static void suppressFinalize(Object owner) {
        if (owner == null) {
            throw new IllegalArgumentException("obj");
        }
    }

    /** Asks for a collection. */
    public static void collect() {
        System.gc();
    }
}
