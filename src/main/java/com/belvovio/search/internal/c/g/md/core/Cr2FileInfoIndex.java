/*
 * Names positions in an integer-valued table and registers each name with its number, so the same
 * positions exist both as Java int constants and as name-value pairs added in the static block.
 * The numbers run 0 to 21 with 2 missing, then 23, 25 and 61, so nothing is defined at 22, 24 or
 * 26 through 60. Each registered pair must repeat a field exactly, or the two views of the same
 * position disagree.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2FileInfoIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D {

    /**
     * The private constructor stops instances from being made; the class only holds constants and
     * identifies itself when it is registered.
     */
    private Cr2FileInfoIndex() {
    }

    public static final int Unknown1 = 0;
    public static final int FileNumberOrShutterCount = 1;
    public static final int BracketMode = 3;
    public static final int BracketValue = 4;
    public static final int BracketShotNumber = 5;
    public static final int RawJpgQuality = 6;
    public static final int RawJpgSize = 7;
    public static final int LongExposureNoiseReduction2 = 8;
    public static final int WBBracketMode = 9;
    public static final int Unknown2 = 10;
    public static final int Unknown3 = 11;
    public static final int WBBracketValueAB = 12;
    public static final int WBBracketValueGM = 13;
    public static final int FilterEffect = 14;
    public static final int ToningEffect = 15;
    public static final int MacroMagnification = 16;
    public static final int Unknown4 = 17;
    public static final int Unknown5 = 18;
    public static final int LiveViewShooting = 19;
    public static final int FocusDistanceUpper = 20;
    public static final int FocusDistanceLower = 21;
    public static final int ShutterMode = 23;
    public static final int FlashExposureLock = 25;
    public static final int RFLensType = 61;
    static {
        // Runs once, when the class is initialized. The int fields are compile-time constants, so
        // code that only reads them gets the values inlined and does not trigger this
        // registration.
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(Cr2FileInfoIndex.class, Integer.class) {
            {
                // Each line repeats one field above as a long, so adding or renumbering a field
                // needs the matching change here.
                this.addConstant("Unknown1", 0L);
                this.addConstant("FileNumberOrShutterCount", 1L);
                this.addConstant("BracketMode", 3L);
                this.addConstant("BracketValue", 4L);
                this.addConstant("BracketShotNumber", 5L);
                this.addConstant("RawJpgQuality", 6L);
                this.addConstant("RawJpgSize", 7L);
                this.addConstant("LongExposureNoiseReduction2", 8L);
                this.addConstant("WBBracketMode", 9L);
                this.addConstant("Unknown2", 10L);
                this.addConstant("Unknown3", 11L);
                this.addConstant("WBBracketValueAB", 12L);
                this.addConstant("WBBracketValueGM", 13L);
                this.addConstant("FilterEffect", 14L);
                this.addConstant("ToningEffect", 15L);
                this.addConstant("MacroMagnification", 16L);
                this.addConstant("Unknown4", 17L);
                this.addConstant("Unknown5", 18L);
                this.addConstant("LiveViewShooting", 19L);
                this.addConstant("FocusDistanceUpper", 20L);
                this.addConstant("FocusDistanceLower", 21L);
                this.addConstant("ShutterMode", 23L);
                this.addConstant("FlashExposureLock", 25L);
                this.addConstant("RFLensType", 61L);
            }
        });
    }
}
