/*
 * Defines integer codes for CR2 processing settings, from Unknown1 at 0 to WBShiftGM at 13, and
 * registers each name with its value in EnumBase. The names match the property keys used by
 * Cr2ProcessingPackage.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.EnumBase;

public final class Cr2ProcessingIndex extends EnumBase {
    public static final int Unknown1 = 0;
    public static final int ToneCurve = 1;
    public static final int Sharpness = 2;
    public static final int SharpnessFrequency = 3;
    public static final int SensorRedLevel = 4;
    public static final int SensorBlueLevel = 5;
    public static final int WhiteBalanceRed = 6;
    public static final int WhiteBalanceBlue = 7;
    public static final int WhiteBalance = 8;
    public static final int ColorTemperature = 9;
    public static final int PictureStyle = 10;
    public static final int DigitalGain = 11;
    public static final int WBShiftAB = 12;
    public static final int WBShiftGM = 13;

    /**
     * Private so the class only holds its constants and is never instantiated.
     */
    private Cr2ProcessingIndex() {
    }

    static {
        // Runs once when the class is initialized. Each addConstant pairs a name with the same
        // number as the field above, written as a long. A new constant therefore needs both a
        // field and an entry here with the same name and value, or the two lists drift apart.
        EnumBase.register(new Constants(Cr2ProcessingIndex.class, Integer.class) {
            {
                addConstant("Unknown1", 0L);
                addConstant("ToneCurve", 1L);
                addConstant("Sharpness", 2L);
                addConstant("SharpnessFrequency", 3L);
                addConstant("SensorRedLevel", 4L);
                addConstant("SensorBlueLevel", 5L);
                addConstant("WhiteBalanceRed", 6L);
                addConstant("WhiteBalanceBlue", 7L);
                addConstant("WhiteBalance", 8L);
                addConstant("ColorTemperature", 9L);
                addConstant("PictureStyle", 10L);
                addConstant("DigitalGain", 11L);
                addConstant("WBShiftAB", 12L);
                addConstant("WBShiftGM", 13L);
            }
        });
    }
}
