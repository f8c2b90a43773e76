/*
 * Provides string comparators backed by the runtime StringOps ordering.
 */
package com.belvovio.search.internal.c.a.ms.System;

import java.util.Comparator;

/** String comparers: NrK() compares ordinally (by UTF-16 code), null first. */
public class StringComparer {
    protected StringComparer() {
    }

    public static Comparator<String> ordinal() {
        // A method reference to StringOps.compare, adapted to Comparator<String>. The ordering
        // comes wholly from that method.
        return com.belvovio.search.internal.compat.runtime.ms.System.StringOps::compare;
    }
}
