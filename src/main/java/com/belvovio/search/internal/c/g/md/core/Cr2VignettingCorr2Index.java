/*
 * Names four correction-setting slots of the CR2 VignettingCorr2 record and registers them with D
 * at class initialization. The values are not contiguous (5, 6, 7 and 9), and nothing is named at
 * 0 to 4 or at 8. So each addConstant value must be copied from its field, not counted.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

public final class Cr2VignettingCorr2Index extends D {
    public static final int PeripheralLightingSetting = 5;

    public static final int ChromaticAberrationSetting = 6;

    public static final int DistortionCorrectionSetting = 7;

    public static final int DigitalLensOptimizerSetting = 9;

    private Cr2VignettingCorr2Index() {
    }

    static {
        D.register(new D.e(Cr2VignettingCorr2Index.class,
                Integer.class) {
            {
                addConstant("PeripheralLightingSetting", 5L);
                addConstant("ChromaticAberrationSetting", 6L);
                addConstant("DistortionCorrectionSetting", 7L);
                addConstant("DigitalLensOptimizerSetting", 9L);
            }
        });
    }
}
