/*
 * Declares twenty-five Cr2PersonalFuncValuesIndex codes, 0 through 24 with no gaps, as int
 * constants. It registers each name with the same number through an EnumBase definition whose
 * value type is Integer.class. Registration happens once, in the static initializer, when the
 * class is first initialized. Reading a constant field alone does not trigger it, because
 * compile-time int constants are inlined at the use site.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2PersonalFuncValuesIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase {
    public static final int Unknown1 = 0;
    public static final int PF1Value = 1;
    public static final int PF2Value = 2;
    public static final int PF3Value = 3;
    public static final int PF4ExposureTimeMin = 4;
    public static final int PF4ExposureTimeMax = 5;
    public static final int PF5ApertureMin = 6;
    public static final int PF5ApertureMax = 7;
    public static final int PF8BracketShots = 8;
    public static final int PF19ShootingSpeedLow = 9;
    public static final int PF19ShootingSpeedHigh = 10;
    public static final int PF20MaxContinousShots = 11;
    public static final int PF23ShutterButtonTime = 12;
    public static final int PF23FELockTime = 13;
    public static final int PF23PostReleaseTime = 14;
    public static final int PF25AEMode = 15;
    public static final int PF25MeteringMode = 16;
    public static final int PF25DriveMode = 17;
    public static final int PF25AFMode = 18;
    public static final int PF25AFPointSel = 19;
    public static final int PF25ImageSize = 20;
    public static final int PF25WBMode = 21;
    public static final int PF25Parameters = 22;
    public static final int PF25ColorMatrix = 23;
    public static final int PF27Value = 24;

    /**
     * The private constructor means the class holds only constants.
     */
    private Cr2PersonalFuncValuesIndex() {
    }

    static {
        // The anonymous Definition subclass adds its constants in an instance initializer, so
        // every addConstant call runs during construction, before register receives the
        // definition.
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.EnumBase.Definition(Cr2PersonalFuncValuesIndex.class,
                Integer.class) {
            {

                // These names and numbers must match the fields above one for one. A mismatch
                // would leave an int constant and its registered name pointing at different codes.
                addConstant("Unknown1", 0L);
                addConstant("PF1Value", 1L);
                addConstant("PF2Value", 2L);
                addConstant("PF3Value", 3L);
                addConstant("PF4ExposureTimeMin", 4L);
                addConstant("PF4ExposureTimeMax", 5L);
                addConstant("PF5ApertureMin", 6L);
                addConstant("PF5ApertureMax", 7L);
                addConstant("PF8BracketShots", 8L);
                addConstant("PF19ShootingSpeedLow", 9L);
                addConstant("PF19ShootingSpeedHigh", 10L);
                addConstant("PF20MaxContinousShots", 11L);
                addConstant("PF23ShutterButtonTime", 12L);
                addConstant("PF23FELockTime", 13L);
                addConstant("PF23PostReleaseTime", 14L);
                addConstant("PF25AEMode", 15L);
                addConstant("PF25MeteringMode", 16L);
                addConstant("PF25DriveMode", 17L);
                addConstant("PF25AFMode", 18L);
                addConstant("PF25AFPointSel", 19L);
                addConstant("PF25ImageSize", 20L);
                addConstant("PF25WBMode", 21L);
                addConstant("PF25Parameters", 22L);
                addConstant("PF25ColorMatrix", 23L);
                addConstant("PF27Value", 24L);
            }
        });
    }

}
