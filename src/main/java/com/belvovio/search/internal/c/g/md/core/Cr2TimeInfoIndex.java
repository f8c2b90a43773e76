/*
 * Names the four slots 0 to 3 of the CR2 time-information record and registers the same names and
 * values with D at class initialization. Cr2TimeInfoPackage uses these names as property keys.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

public final class Cr2TimeInfoIndex extends D {
    public static final int Unknown1 = 0;

    public static final int TimeZone = 1;

    public static final int TimeZoneCity = 2;

    public static final int DaylightSavings = 3;

    private Cr2TimeInfoIndex() {
    }

    static {
        D.register(new D.e(Cr2TimeInfoIndex.class,
                Integer.class) {
            {
                addConstant("Unknown1", 0L);
                addConstant("TimeZone", 1L);
                addConstant("TimeZoneCity", 2L);
                addConstant("DaylightSavings", 3L);
            }
        });
    }
}
