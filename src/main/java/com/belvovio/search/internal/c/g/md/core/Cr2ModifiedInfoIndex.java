/*
 * Defines the eleven Cr2ModifiedInfoIndex codes, 1 through 11, in two forms: as int constants that
 * callers can switch on, and as named entries registered with EnumBase when the class is
 * initialized. The static block pairs each name with the same number as a long, under
 * Integer.class as the value type. Each field and its addConstant line must therefore change
 * together.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2ModifiedInfoIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase {
    public static final int ModifiedToneCurve = 1;
    public static final int ModifiedSharpness = 2;
    public static final int ModifiedSharpnessFreq = 3;
    public static final int ModifiedSensorRedLevel = 4;
    public static final int ModifiedSensorBlueLevel = 5;
    public static final int ModifiedWhiteBalanceRed = 6;
    public static final int ModifiedWhiteBalanceBlue = 7;
    public static final int ModifiedWhiteBalance = 8;
    public static final int ModifiedColorTemp = 9;
    public static final int ModifiedPictureStyle = 10;
    public static final int ModifiedDigitalGain = 11;

    /**
     * The private constructor stops the class from being instantiated outside itself, so it serves
     * only as a holder for constants.
     */
    private Cr2ModifiedInfoIndex() {
    }

    static {
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.Definition(Cr2ModifiedInfoIndex.class,
                Integer.class) {
            {

                addConstant("ModifiedToneCurve", 1L);
                addConstant("ModifiedSharpness", 2L);
                addConstant("ModifiedSharpnessFreq", 3L);
                addConstant("ModifiedSensorRedLevel", 4L);
                addConstant("ModifiedSensorBlueLevel", 5L);
                addConstant("ModifiedWhiteBalanceRed", 6L);
                addConstant("ModifiedWhiteBalanceBlue", 7L);
                addConstant("ModifiedWhiteBalance", 8L);
                addConstant("ModifiedColorTemp", 9L);
                addConstant("ModifiedPictureStyle", 10L);
                addConstant("ModifiedDigitalGain", 11L);
            }
        });
    }

}
