/*
 * Maps camera-settings entry names to their numeric indices twice: once as public int constants
 * and once in a ConstantSet registered with EnumBase during static initialization. The two lists
 * must stay in step, because each addConstant call repeats one field's name and value. Changing a
 * number in only one place makes lookups by name disagree with the constant. Indices 0 to 29 and
 * 32 to 50 are used, and 30 and 31 have no entry.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.types.EnumBase;

public final class Cr2CameraSettingsIndex extends EnumBase {
    /**
     * The UnknownN suffix counts occurrences, not the index: Unknown2 is 6, Unknown3 is 8 and
     * Unknown4 is 21.
     */
    public static final int Unknown1 = 0;
    public static final int MacroMode = 1;
    public static final int SelfTimer = 2;
    public static final int Quality = 3;
    public static final int CanonFlashMode = 4;
    public static final int ContinuousDrive = 5;
    public static final int Unknown2 = 6;
    public static final int FocusMode = 7;
    public static final int Unknown3 = 8;
    public static final int RecordMode = 9;
    public static final int CanonImageSize = 10;
    public static final int EasyMode = 11;
    public static final int DigitalZoom = 12;
    public static final int Contrast = 13;
    public static final int Saturation = 14;
    public static final int Sharpness = 15;
    public static final int CameraIso = 16;
    public static final int MeteringMode = 17;
    public static final int FocusRange = 18;
    public static final int AFPoint = 19;
    public static final int CanonExposureMode = 20;
    public static final int Unknown4 = 21;
    public static final int LensType = 22;
    public static final int MaxFocalLength = 23;
    public static final int MinFocalLength = 24;
    public static final int FocalUnits = 25;
    public static final int MaxAperture = 26;
    public static final int MinAperture = 27;
    public static final int FlashActivity = 28;
    public static final int FlashBits = 29;
    /**
     * Numbering jumps from 29 to 32 here, so a new entry for 30 or 31 needs both a field and a
     * matching addConstant call.
     */
    public static final int FocusContinuous = 32;
    public static final int AESetting = 33;
    public static final int ImageStabilization = 34;
    public static final int DisplayAperture = 35;
    public static final int ZoomSourceWidth = 36;
    public static final int ZoomTargetWidth = 37;
    public static final int Unknown5 = 38;
    public static final int SpotMeteringMode = 39;
    public static final int PhotoEffect = 40;
    public static final int ManualFlashOutput = 41;
    public static final int Unknown6 = 42;
    public static final int ColorTone = 43;
    public static final int Unknown7 = 44;
    public static final int Unknown8 = 45;
    public static final int Unknown9 = 46;
    public static final int SRAWQuality = 47;
    public static final int Unknown10 = 48;
    public static final int Unknown11 = 49;
    public static final int Unknown12 = 50;

    /**
     * Private, so no instances exist and only the static constants and the registration are used.
     */
    private Cr2CameraSettingsIndex() {
    }

    static {
        // Runs once, at class initialization. Reading one of the int fields alone does not trigger
        // it, because static final int fields with constant initializers are compile-time
        // constants that get inlined.
        register(new ConstantSet(Cr2CameraSettingsIndex.class, Integer.class) {
            {
                // The values are passed as long literals even though the set is typed Integer, the
                // same way the other index classes in this package register theirs.
                this.addConstant("Unknown1", 0L);
                this.addConstant("MacroMode", 1L);
                this.addConstant("SelfTimer", 2L);
                this.addConstant("Quality", 3L);
                this.addConstant("CanonFlashMode", 4L);
                this.addConstant("ContinuousDrive", 5L);
                this.addConstant("Unknown2", 6L);
                this.addConstant("FocusMode", 7L);
                this.addConstant("Unknown3", 8L);
                this.addConstant("RecordMode", 9L);
                this.addConstant("CanonImageSize", 10L);
                this.addConstant("EasyMode", 11L);
                this.addConstant("DigitalZoom", 12L);
                this.addConstant("Contrast", 13L);
                this.addConstant("Saturation", 14L);
                this.addConstant("Sharpness", 15L);
                this.addConstant("CameraIso", 16L);
                this.addConstant("MeteringMode", 17L);
                this.addConstant("FocusRange", 18L);
                this.addConstant("AFPoint", 19L);
                this.addConstant("CanonExposureMode", 20L);
                this.addConstant("Unknown4", 21L);
                this.addConstant("LensType", 22L);
                this.addConstant("MaxFocalLength", 23L);
                this.addConstant("MinFocalLength", 24L);
                this.addConstant("FocalUnits", 25L);
                this.addConstant("MaxAperture", 26L);
                this.addConstant("MinAperture", 27L);
                this.addConstant("FlashActivity", 28L);
                this.addConstant("FlashBits", 29L);
                // FocusContinuous resumes at 32, matching the gap in the field list. Both lists
                // follow the same order, which makes a mismatch easy to spot.
                this.addConstant("FocusContinuous", 32L);
                this.addConstant("AESetting", 33L);
                this.addConstant("ImageStabilization", 34L);
                this.addConstant("DisplayAperture", 35L);
                this.addConstant("ZoomSourceWidth", 36L);
                this.addConstant("ZoomTargetWidth", 37L);
                this.addConstant("Unknown5", 38L);
                this.addConstant("SpotMeteringMode", 39L);
                this.addConstant("PhotoEffect", 40L);
                this.addConstant("ManualFlashOutput", 41L);
                this.addConstant("Unknown6", 42L);
                this.addConstant("ColorTone", 43L);
                this.addConstant("Unknown7", 44L);
                this.addConstant("Unknown8", 45L);
                this.addConstant("Unknown9", 46L);
                this.addConstant("SRAWQuality", 47L);
                this.addConstant("Unknown10", 48L);
                this.addConstant("Unknown11", 49L);
                // This last registration, Unknown12 at 50, is the largest value in the set.
                this.addConstant("Unknown12", 50L);
            }
        });
    }
}
