/*
 * Defines slots 0 through 12 of the CR2 sensor-information record as public int constants. When
 * the class is first initialized, it registers the same name/value pairs with D.
 * Cr2SensorInfoPackage reads and writes properties under these same names, such as SensorWidth, as
 * string keys.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

/**
 * The private constructor blocks instantiation, so only the static fields and the static
 * registration are ever used.
 */
public final class Cr2SensorInfoIndex extends D {
    public static final int Unknown1 = 0;

    public static final int SensorWidth = 1;

    public static final int SensorHeight = 2;

    public static final int Unknown2 = 3;

    public static final int Unknown3 = 4;

    public static final int SensorLeftBorder = 5;

    public static final int SensorTopBorder = 6;

    public static final int SensorRightBorder = 7;

    public static final int SensorBottomBorder = 8;

    public static final int BlackMaskLeftBorder = 9;

    public static final int BlackMaskTopBorder = 10;

    public static final int BlackMaskRightBorder = 11;

    public static final int BlackMaskBottomBorder = 12;

    private Cr2SensorInfoIndex() {
    }

    static {
        // Each addConstant pair repeats one field's exact name and value, written as a long.
        // Renaming or renumbering a field needs the same change here.
        D.register(new D.e(Cr2SensorInfoIndex.class,
                Integer.class) {
            {
                addConstant("Unknown1", 0L);
                addConstant("SensorWidth", 1L);
                addConstant("SensorHeight", 2L);
                addConstant("Unknown2", 3L);
                addConstant("Unknown3", 4L);
                addConstant("SensorLeftBorder", 5L);
                addConstant("SensorTopBorder", 6L);
                addConstant("SensorRightBorder", 7L);
                addConstant("SensorBottomBorder", 8L);
                addConstant("BlackMaskLeftBorder", 9L);
                addConstant("BlackMaskTopBorder", 10L);
                addConstant("BlackMaskRightBorder", 11L);
                addConstant("BlackMaskBottomBorder", 12L);
            }
        });
    }
}
