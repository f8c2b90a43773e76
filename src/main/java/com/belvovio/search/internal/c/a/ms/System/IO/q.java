/*
 * Static holder that exposes the runtime Path.combine as combinePaths. The joining rules come from
 * the base.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** Path text operations; sT combines two paths. */
public class q extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Path {
    protected q() {
    }

    public static String combinePaths(String first, String second) {
        return combine(first, second);
    }}
