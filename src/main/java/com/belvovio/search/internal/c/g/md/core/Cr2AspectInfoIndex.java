/*
 * Lists the aspect-info entry indices 0 to 4 as int constants and registers them by name with
 * EnumBase in a static block, so the registration runs once, when the class is initialized.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.types.EnumBase;

public final class Cr2AspectInfoIndex extends EnumBase {
    public static final int AspectRatio = 0;
    public static final int CroppedImageWidth = 1;
    public static final int CroppedImageHeight = 2;
    public static final int CroppedImageLeft = 3;
    public static final int CroppedImageTop = 4;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private Cr2AspectInfoIndex() {
    }

    static {
        register(new ConstantSet(Cr2AspectInfoIndex.class, Integer.class) {
            {
                this.addConstant("AspectRatio", 0L);
                this.addConstant("CroppedImageWidth", 1L);
                this.addConstant("CroppedImageHeight", 2L);
                this.addConstant("CroppedImageLeft", 3L);
                this.addConstant("CroppedImageTop", 4L);
            }
        });
    }
}
