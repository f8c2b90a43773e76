/*
 * Registers five Cr2MultiExpIndex codes with EnumBase, alongside matching int constants. The
 * values run 0 to 3 and then 5, with nothing for 4, so adding that code means adding both a field
 * and an addConstant call with the same number.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2MultiExpIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase {
    public static final int Unknown1 = 0;
    public static final int MultiExposure = 1;
    public static final int MultiExposureControl = 2;
    public static final int MultiExposureShots = 3;
    public static final int Unknown2 = 5;

    private Cr2MultiExpIndex() {
    }

    static {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.Definition(Cr2MultiExpIndex.class,
                Integer.class) {
            {
                addConstant("Unknown1", 0L);
                addConstant("MultiExposure", 1L);
                addConstant("MultiExposureControl", 2L);
                addConstant("MultiExposureShots", 3L);
                addConstant("Unknown2", 5L);
            }
        });
    }

}
