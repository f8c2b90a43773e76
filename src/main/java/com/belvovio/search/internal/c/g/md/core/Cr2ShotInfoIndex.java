/*
 * Numbers the 34 slots, 0 through 33, of the CR2 shot-information record with public int
 * constants. During class initialization it registers each name with the same value through D.
 * Cr2ShotInfoPackage reads and writes properties under these names, such as AutoISO and
 * FlashOutput. The Unknown1 through Unknown6 entries take their positions so the values run from 0
 * to 33 without a gap.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

public final class Cr2ShotInfoIndex extends D {
    /**
     * Unknown1 takes slot 0 and has no matching getter or setter in Cr2ShotInfoPackage.
     */
    public static final int Unknown1 = 0;

    public static final int AutoISO = 1;

    public static final int BaseISO = 2;

    public static final int MeasuredEV = 3;

    public static final int TargetAperture = 4;

    public static final int TargetExposureTime = 5;

    public static final int ExposureCompensation = 6;

    public static final int WhiteBalance = 7;

    public static final int SlowShutter = 8;

    public static final int SequenceNumber = 9;

    public static final int OpticalZoomCode = 10;

    /**
     * Unknown2 occupies 11, between OpticalZoomCode at 10 and CameraTemperature at 12.
     */
    public static final int Unknown2 = 11;

    public static final int CameraTemperature = 12;

    public static final int FlashGuideNumber = 13;

    public static final int AFPointsInFocus = 14;

    public static final int FlashExposureComp = 15;

    public static final int AutoExposureBracketing = 16;

    public static final int AEBBracketValue = 17;

    public static final int ControlMode = 18;

    public static final int FocusDistanceUpper = 19;

    public static final int FocusDistanceLower = 20;

    public static final int FNumber = 21;

    public static final int ExposureTime = 22;

    public static final int MeasuredEV2 = 23;

    public static final int BulbDuration = 24;

    public static final int Unknown3 = 25;

    public static final int CameraType = 26;

    public static final int AutoRotate = 27;

    public static final int NDFilter = 28;

    public static final int SelfTimer2 = 29;

    /**
     * Unknown4 through Unknown6 fill 30 to 32, leaving FlashOutput at 33.
     */
    public static final int Unknown4 = 30;

    public static final int Unknown5 = 31;

    public static final int Unknown6 = 32;

    public static final int FlashOutput = 33;

    private Cr2ShotInfoIndex() {
    }

    static {
        // This runs once, when the class is initialized. The anonymous D.e subclass is built with
        // this class and Integer.class, and its instance initializer adds all 34 pairs. Each pair
        // must match its field exactly, with the value as a long: FNumber is field 21, so the call
        // is addConstant("FNumber", 21L).
        D.register(new D.e(Cr2ShotInfoIndex.class,
                Integer.class) {
            {
                addConstant("Unknown1", 0L);
                addConstant("AutoISO", 1L);
                addConstant("BaseISO", 2L);
                addConstant("MeasuredEV", 3L);
                addConstant("TargetAperture", 4L);
                addConstant("TargetExposureTime", 5L);
                addConstant("ExposureCompensation", 6L);
                addConstant("WhiteBalance", 7L);
                addConstant("SlowShutter", 8L);
                addConstant("SequenceNumber", 9L);
                addConstant("OpticalZoomCode", 10L);
                addConstant("Unknown2", 11L);
                addConstant("CameraTemperature", 12L);
                addConstant("FlashGuideNumber", 13L);
                addConstant("AFPointsInFocus", 14L);
                addConstant("FlashExposureComp", 15L);
                addConstant("AutoExposureBracketing", 16L);
                addConstant("AEBBracketValue", 17L);
                addConstant("ControlMode", 18L);
                addConstant("FocusDistanceUpper", 19L);
                addConstant("FocusDistanceLower", 20L);
                addConstant("FNumber", 21L);
                addConstant("ExposureTime", 22L);
                addConstant("MeasuredEV2", 23L);
                addConstant("BulbDuration", 24L);
                addConstant("Unknown3", 25L);
                addConstant("CameraType", 26L);
                addConstant("AutoRotate", 27L);
                addConstant("NDFilter", 28L);
                addConstant("SelfTimer2", 29L);
                addConstant("Unknown4", 30L);
                addConstant("Unknown5", 31L);
                addConstant("Unknown6", 32L);
                addConstant("FlashOutput", 33L);
            }
        });
    }
}
