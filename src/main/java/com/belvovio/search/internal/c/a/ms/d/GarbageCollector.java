/*
 * Adds no members; all collector calls are inherited from the GC base.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Garbage collector calls; see core.arrays.ms.System.GC. */
public class GarbageCollector extends com.belvovio.search.internal.core.arrays.ms.System.GC {
    protected GarbageCollector() {
    }
}
