/*
 * Declares the two Cr2PanoramaIndex codes, 2 and 5, as int constants and registers the same
 * name-to-number pairs with EnumBase when the class is initialized. Each field and its addConstant
 * line must stay equal.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2PanoramaIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase {
    public static final int PanoramaFrameNumber = 2;
    public static final int PanoramaDirection = 5;

    private Cr2PanoramaIndex() {
    }

    static {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.Definition(Cr2PanoramaIndex.class,
                Integer.class) {
            {
                addConstant("PanoramaFrameNumber", 2L);
                addConstant("PanoramaDirection", 5L);
            }
        });
    }

}
