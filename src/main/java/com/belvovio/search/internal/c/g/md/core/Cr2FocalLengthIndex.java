/*
 * Names four consecutive positions, 0 through 3, for focal-length entries and registers the same
 * name-value pairs in the static block, so fields and registered pairs must stay identical.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2FocalLengthIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D {

    private Cr2FocalLengthIndex() {
    }

    public static final int FocalType = 0;
    public static final int FocalLength = 1;
    public static final int FocalPlaneXSize = 2;
    public static final int FocalPlaneYSize = 3;
    static {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(Cr2FocalLengthIndex.class, Integer.class) {
            {
                this.addConstant("FocalType", 0L);
                this.addConstant("FocalLength", 1L);
                this.addConstant("FocalPlaneXSize", 2L);
                this.addConstant("FocalPlaneYSize", 3L);
            }
        });
    }
}
