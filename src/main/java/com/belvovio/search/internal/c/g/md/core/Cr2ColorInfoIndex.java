/*
 * Defines four integer constants, numbered 0 to 3, and registers the same names and values with
 * EnumBase as an Integer-backed set. Cr2ColorInfoPackage has getters for three of these names;
 * Unknown1 has no accessor there.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.system.EnumBase;

public final class Cr2ColorInfoIndex extends EnumBase {
    public static final int Unknown1 = 0;
    public static final int Saturation = 1;
    public static final int ColorTone = 2;
    public static final int ColorSpace = 3;

    private Cr2ColorInfoIndex() {
    }

    static {
        EnumBase.register(new EnumBase.Registration(Cr2ColorInfoIndex.class, Integer.class) {
            {
                this.addConstant("Unknown1", 0L);
                this.addConstant("Saturation", 1L);
                this.addConstant("ColorTone", 2L);
                this.addConstant("ColorSpace", 3L);
            }
        });
    }
}
