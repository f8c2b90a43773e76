/*
 * Declares named integer positions for white-balance level entries and hands every name with its
 * value to register when the class is first initialised. The named entries start at 2 and rise by
 * 8 each time. Each Unknown constant is its named neighbour plus 1. All nineteen pairs, ten named
 * and nine Unknown, go into one registration object.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 Information about WB_GRBGLevels.
*/
public final class Cr2WBInfoIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D
{
    // <summary>
    // AWB.
    // </summary>
    public static final int WB_GRBGLevelsAuto = 2;
    // Unknown
    public static final int Unknown1 = 3;
    // <summary>
    // Daylight.
    // </summary>
    public static final int WB_GRBGLevelsDaylight = 10;
    // Unknown
    public static final int Unknown2 = 11;
    // <summary>
    // Cloudy.
    // </summary>
    public static final int WB_GRBGLevelsCloudy = 18;
    // Unknown
    public static final int Unknown3 = 19;
    // <summary>
    // Tungsten.
    // </summary>
    public static final int WB_GRBGLevelsTungsten = 26;
    // Unknown
    public static final int Unknown4 = 27;
    // <summary>
    // Fluorescent.
    // </summary>
    public static final int WB_GRBGLevelsFluorescent = 34;
    // Unknown
    public static final int Unknown5 = 35;
    // <summary>
    // Fluorescent high.
    // </summary>
    public static final int WB_GRBGLevelsFluorHigh = 42;
    // Unknown
    public static final int Unknown6 = 43;
    // <summary>
    // Flash.
    // </summary>
    public static final int WB_GRBGLevelsFlash = 50;
    // Unknown
    public static final int Unknown7 = 51;
    // <summary>
    // Underwater.
    // </summary>
    public static final int WB_GRBGLevelsUnderwater = 58;
    // Unknown
    public static final int Unknown8 = 59;
    // <summary>
    // Custom 1.
    // </summary>
    public static final int WB_GRBGLevelsCustom1 = 66;
    // Unknown
    public static final int Unknown9 = 67;
    // <summary>
    // Custom 2.
    // </summary>
    public static final int WB_GRBGLevelsCustom2 = 74;

    /**
     * Private so the class is never instantiated; it is only a holder for its static constants.
     */
    private Cr2WBInfoIndex(){}

    static {
        // Runs once at class initialisation. The anonymous subclass of D.e is built with this
        // class and Integer.class, and its instance initializer fills it before register receives
        // it, so the object is complete when handed over.
        register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(Cr2WBInfoIndex.class, Integer.class) {
                {
                    // The name string is typed by hand and must equal the field name. Renaming a
                    // field without changing this literal would register the old name. Auto is 2,
                    // the lowest value here.
                    addConstant("WB_GRBGLevelsAuto", WB_GRBGLevelsAuto);
                    // Each Unknown is registered right after its named neighbour, and its value is
                    // that neighbour plus 1, here 2 + 1 = 3.
                    addConstant("Unknown1", Unknown1);
                    // Daylight is 10, which is Auto's 2 plus the step of 8 shared by every named
                    // entry.
                    addConstant("WB_GRBGLevelsDaylight", WB_GRBGLevelsDaylight);
                    addConstant("Unknown2", Unknown2);
                    addConstant("WB_GRBGLevelsCloudy", WB_GRBGLevelsCloudy);
                    addConstant("Unknown3", Unknown3);
                    addConstant("WB_GRBGLevelsTungsten", WB_GRBGLevelsTungsten);
                    addConstant("Unknown4", Unknown4);
                    addConstant("WB_GRBGLevelsFluorescent", WB_GRBGLevelsFluorescent);
                    addConstant("Unknown5", Unknown5);
                    addConstant("WB_GRBGLevelsFluorHigh", WB_GRBGLevelsFluorHigh);
                    addConstant("Unknown6", Unknown6);
                    addConstant("WB_GRBGLevelsFlash", WB_GRBGLevelsFlash);
                    addConstant("Unknown7", Unknown7);
                    addConstant("WB_GRBGLevelsUnderwater", WB_GRBGLevelsUnderwater);
                    addConstant("Unknown8", Unknown8);
                    // Custom1 is 66, that is 2 + 8 × 8, the ninth named entry.
                    addConstant("WB_GRBGLevelsCustom1", WB_GRBGLevelsCustom1);
                    // Unknown9 at 67 is the last Unknown; Custom2 at 74 below has no Unknown after
                    // it.
                    addConstant("Unknown9", Unknown9);
                    addConstant("WB_GRBGLevelsCustom2", WB_GRBGLevelsCustom2);
                }
            });
    }
}
