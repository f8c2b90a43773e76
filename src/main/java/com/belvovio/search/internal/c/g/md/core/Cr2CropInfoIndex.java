/*
 * Names the four crop margin positions 0 to 3 as int constants and registers the same names and
 * values with EnumBase as an Integer-backed set.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.system.EnumBase;

public final class Cr2CropInfoIndex extends EnumBase {
    public static final int CropLeftMargin = 0;
    public static final int CropRightMargin = 1;
    public static final int CropTopMargin = 2;
    public static final int CropBottomMargin = 3;

    /**
     * The private constructor means the class is never instantiated and holds only its constants
     * and the registration.
     */
    private Cr2CropInfoIndex() {
    }

    static {
        EnumBase.register(new EnumBase.Registration(Cr2CropInfoIndex.class, Integer.class) {
            {
                this.addConstant("CropLeftMargin", 0L);
                this.addConstant("CropRightMargin", 1L);
                this.addConstant("CropTopMargin", 2L);
                this.addConstant("CropBottomMargin", 3L);
            }
        });
    }
}
