/*
 * Offers suppressFinalize for dispose code; it throws ArgumentNullException for null and does
 * nothing else.
 */
package com.belvovio.search.internal.core.arrays.ms.System;

/** Garbage collector calls. The Java runtime keeps no finalization queue to take an object off, so suppressFinalize only checks its argument. */
public class GC {
    protected GC() {
    }

    public static void suppressFinalize(Object obj) {
        if (obj == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("obj");
    }
}
