/*
 * Declares the numeric indices of the autofocus micro-adjustment entries as int constants and
 * registers the same names and values with EnumBase when the class initializes.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.types.EnumBase;

public final class Cr2AFMicroAdjIndex extends EnumBase {
    public static final int Unknown1 = 0;
    public static final int AFMicroAdjMode = 1;
    public static final int AFMicroAdjValue = 2;

    private Cr2AFMicroAdjIndex() {
    }

    static {
        // Each name and number here must match its field above.
        register(new ConstantSet(Cr2AFMicroAdjIndex.class, Integer.class) {
            {
                this.addConstant("Unknown1", 0L);
                this.addConstant("AFMicroAdjMode", 1L);
                this.addConstant("AFMicroAdjValue", 2L);
            }
        });
    }
}
