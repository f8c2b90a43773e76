/*
 * Names 22 consecutive positions, 0 through 21, and registers every name with the same number in
 * the static block, so a position can be found either through an int constant or by its registered
 * name. Since the range has no gaps, the entries in the registration list appear in the same order
 * as their numbers.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2Functions1DIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D {

    /**
     * The private constructor stops instances from being made; the class exists for its constants
     * and its registration.
     */
    private Cr2Functions1DIndex() {
    }

    public static final int FocusingScreen = 0;
    public static final int FinderDisplayDuringExposure = 1;
    public static final int ShutterReleaseNoCFCard = 2;
    public static final int ISOSpeedExpansion = 3;
    public static final int ShutterAELButton = 4;
    public static final int ManualTv = 5;
    public static final int ExposureLevelIncrements = 6;
    public static final int USMLensElectronicMF = 7;
    public static final int LCDPanels = 8;
    public static final int AEBSequenceAutoCancel = 9;
    public static final int AFPointIllumination = 10;
    public static final int AFPointSelection = 11;
    public static final int MirrorLockup = 12;
    public static final int AFPointSpotMetering = 13;
    public static final int FillFlashAutoReduction = 14;
    public static final int ShutterCurtainSync = 15;
    public static final int SafetyShiftInAvOrTv = 16;
    public static final int AFPointActivationArea = 17;
    public static final int SwitchToRegisteredAFPoint = 18;
    public static final int LensAFStopButton = 19;
    public static final int AIServoTrackingSensitivity = 20;
    /**
     * The highest position is 21; a new entry would take 22 both here and in the registration
     * block below.
     */
    public static final int AIServoContinuousShooting = 21;
    static {
        // Runs once at class initialization. The int fields are compile-time constants, so reading
        // them elsewhere does not run this block.
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(Cr2Functions1DIndex.class, Integer.class) {
            {
                // Each pair repeats a field above as a long; renaming or renumbering a field
                // without changing its line here makes the two disagree.
                this.addConstant("FocusingScreen", 0L);
                this.addConstant("FinderDisplayDuringExposure", 1L);
                this.addConstant("ShutterReleaseNoCFCard", 2L);
                this.addConstant("ISOSpeedExpansion", 3L);
                this.addConstant("ShutterAELButton", 4L);
                this.addConstant("ManualTv", 5L);
                this.addConstant("ExposureLevelIncrements", 6L);
                this.addConstant("USMLensElectronicMF", 7L);
                this.addConstant("LCDPanels", 8L);
                this.addConstant("AEBSequenceAutoCancel", 9L);
                this.addConstant("AFPointIllumination", 10L);
                this.addConstant("AFPointSelection", 11L);
                this.addConstant("MirrorLockup", 12L);
                this.addConstant("AFPointSpotMetering", 13L);
                this.addConstant("FillFlashAutoReduction", 14L);
                this.addConstant("ShutterCurtainSync", 15L);
                this.addConstant("SafetyShiftInAvOrTv", 16L);
                this.addConstant("AFPointActivationArea", 17L);
                this.addConstant("SwitchToRegisteredAFPoint", 18L);
                this.addConstant("LensAFStopButton", 19L);
                this.addConstant("AIServoTrackingSensitivity", 20L);
                this.addConstant("AIServoContinuousShooting", 21L);
            }
        });
    }
}
