/*
 * Names the identifiers of the camera custom-function entries as int constants and registers each
 * name-value pair with EnumBase when the class is initialized, so other code can map a raw
 * identifier to a name or back. The constants are laid out in blocks that share an upper byte
 * (value >> 8); for example, 0x50a >> 8 is 5 and its low byte is 0x0a. The field declarations and
 * the addConstant calls in the static block carry the same literals independently, so both must be
 * kept equal when a value is added or changed.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.system.EnumBase;

/**
 * This class contains indexes for camera custom functions datum package.
 *
*/
public final class Cr2Functions2Index extends EnumBase
{
    /**
     * Unknown1 is the only constant whose upper byte is 0, so it stands outside every block below.
     */
    public static final int Unknown1 = 0x000;
    /**
     * The 0x1xx block has consecutive low bytes from 0x01 to 0x15, and every value in this class
     * is distinct. A new entry needs a value no other constant uses, or two names would share one
     * number. These static final int fields have constant initializers, so the Java compiler
     * inlines them into the code that reads them, and changing one means recompiling that code
     * too.
     */
    public static final int ExposureLevelIncrements = 0x101;
    public static final int ISOSpeedIncrements = 0x102;
    public static final int ISOSpeedRange = 0x103;
    public static final int AEBAutoCancel = 0x104;
    public static final int AEBSequence = 0x105;
    public static final int AEBShotCount = 0x106;
    public static final int SpotMeterLinkToAFPoint = 0x107;
    public static final int SafetyShift = 0x108;
    public static final int UsableShootingModes = 0x109;
    public static final int UsableMeteringModes = 0x10a;
    public static final int ExposureModeInManual = 0x10b;
    public static final int ShutterSpeedRange = 0x10c;
    public static final int ApertureRange = 0x10d;
    public static final int ApplyShootingMeteringMode = 0x10e;
    public static final int FlashSyncSpeedAv = 0x10f;
    public static final int AEMicroadjustment = 0x110;
    public static final int FEMicroadjustment = 0x111;
    public static final int SameExposureForNewAperture = 0x112;
    public static final int ExposureCompAutoCancel = 0x113;
    public static final int AELockMeterModeAfterFocus = 0x114;
    /**
     * Unknown2 takes the next low byte after AELockMeterModeAfterFocus (0x114 + 1 = 0x115), which
     * keeps the block without gaps.
     */
    public static final int Unknown2 = 0x115;


    /**
     * The 0x2xx block holds four values, 0x201 to 0x204. AutoLightingOptimizer and
     * HighlightTonePriority here are separate from the same-named constants of
     * Cr2LightingOptIndex, which use 2 and 3, so the class used decides which number a name maps
     * to.
     */
    public static final int LongExposureNoiseReduction = 0x201;
    public static final int HighISONoiseReduction = 0x202;
    public static final int HighlightTonePriority = 0x203;
    public static final int AutoLightingOptimizer = 0x204;
    /**
     * ETTLII sits with the 0x2xx group in the source, but its upper byte is 3 (0x304 >> 8 = 3). It
     * and the next two constants form a 0x3xx block whose low bytes start at 0x04, not 0x01.
     */
    public static final int ETTLII = 0x304;
    public static final int ShutterCurtainSync = 0x305;
    public static final int FlashFiring = 0x306;

    /**
     * The 0x4xx block continues with low bytes 0x07 to 0x0c instead of restarting at 0x01, so a
     * low byte alone does not identify an entry and the full value is needed.
     */
    public static final int ViewInfoDuringExposure = 0x407;
    public static final int LCDIlluminationDuringBulb = 0x408;
    public static final int InfoButtonWhenShooting = 0x409;
    public static final int ViewfinderWarnings = 0x40a;
    public static final int LVShootingAreaDisplay = 0x40b;
    public static final int LVShootingAreaDisplay2 = 0x40c;

    /**
     * The 0x5xx block is the largest, with low bytes from 0x00 up to 0x1e. Unknown3 and Unknown1
     * are the only constants whose low byte is 0x00.
     */
    public static final int Unknown3 = 0x500;
    public static final int USMLensElectronicMF = 0x501;
    public static final int AIServoTrackingSensitivity = 0x502;
    public static final int AIServoImagePriority = 0x503;
    public static final int AIServoTrackingMethod = 0x504;
    public static final int LensDriveNoAF = 0x505;
    public static final int LensAFStopButton = 0x506;
    public static final int AFMicroadjustment = 0x507;
    public static final int AFPointAreaExpansion = 0x508;
    public static final int SelectableAFPoint = 0x509;
    public static final int SwitchToRegisteredAFPoint = 0x50a;
    public static final int AFPointAutoSelection = 0x50b;
    public static final int AFPointDisplayDuringFocus = 0x50c;
    public static final int AFPointBrightness = 0x50d;
    public static final int AFAssistBeam = 0x50e;
    public static final int AFPointSelectionMethod = 0x50f;
    
    public static final int AFDuringLiveView = 0x511;
    public static final int SelectAFAreaSelectMode = 0x512;
    public static final int ManualAFPointSelectPattern = 0x513;
    public static final int DisplayAllAFPoints = 0x514;
    public static final int FocusDisplayAIServoAndMF = 0x515;
    public static final int OrientationLinkedAFPoint = 0x516;
    public static final int MultiControllerWhileMetering = 0x517;
    public static final int AccelerationTracking = 0x518;
    public static final int AIServoFirstImagePriority = 0x519;
    public static final int AIServoSecondImagePriority = 0x51a;
    public static final int AFAreaSelectMethod = 0x51b;
    public static final int AutoAFPointColorTracking = 0x51c;
    public static final int VFDisplayIllumination = 0x51d;
    public static final int InitialAFPointAIServoAF = 0x51e;

    /**
     * The 0x6xx block holds four values, from 0x60f to 0x612.
     */
    public static final int MirrorLockup = 0x60f;
    public static final int ContinuousShootingSpeed = 0x610;
    public static final int ContinuousShotLimit = 0x611;
    public static final int RestrictDriveModes = 0x612;

    /**
     * The 0x7xx block runs with consecutive low bytes 0x01 to 0x15, which makes 21 constants.
     */
    public static final int ShutterAELock = 0x701;
    public static final int AFOnAELockButtonSwitch = 0x702;
    public static final int QuickControlDialInMeter = 0x703;
    public static final int SetButtonWhenShooting = 0x704;
    public static final int ManualTv = 0x705;
    public static final int DialDirectionTvAv = 0x706;
    public static final int AvSettingWithoutLens = 0x707;
    public static final int WBMediaImageSizeSetting = 0x708;
    public static final int LockMicrophoneButton = 0x709;
    public static final int ButtonFunctionControlOff = 0x70a;
    public static final int AssignFuncButton = 0x70b;
    public static final int CustomControls = 0x70c;
    public static final int StartMovieShooting = 0x70d;
    public static final int FlashButtonFunction = 0x70e;
    public static final int MultiFunctionLock = 0x70f;
    public static final int TrashButtonFunction = 0x710;
    public static final int ShutterReleaseWithoutLens = 0x711;
    public static final int ControlRingRotation = 0x712;
    public static final int FocusRingRotation = 0x713;
    public static final int RFLensMFFocusRingSensitivity = 0x714;
    public static final int CustomizeDials = 0x715;

    /**
     * The 0x8xx block, 0x80b to 0x816, holds the highest values. Since none exceeds 0x816, every
     * identifier here fits in 12 bits.
     */
    public static final int FocusingScreen = 0x80b;
    public static final int TimerLength = 0x80c;
    public static final int ShortReleaseTimeLag = 0x80d;
    public static final int AddAspectRatioInfo = 0x80e;
    public static final int AddOriginalDecisionData = 0x80f;
    public static final int LiveViewExposureSimulation = 0x810;
    public static final int LCDDisplayAtPowerOn = 0x811;
    public static final int MemoAudioQuality = 0x812;
    public static final int DefaultEraseOption = 0x813;
    public static final int RetractLensOnPowerOff = 0x814;
    public static final int AddIPTCInformation = 0x815;
    public static final int AudioCompression = 0x816;

    /**
     * Registers the enumeration constants.
    */
    static
    {
        // register receives an anonymous EnumDescriptor subclass. Its instance initializer (the
        // inner braces) runs the addConstant calls during construction, so the descriptor is fully
        // populated before register sees it. The descriptor is told the constants are Integer,
        // matching the int fields.
        register(new EnumDescriptor(Cr2Functions2Index.class, Integer.class)
        {
            {
                // Each call repeats its field's literal instead of referring to the field. For
                // example, changing ManualTv to 0x716 only in its field declaration would still
                // register 0x705 under that name, leaving field and registered value disagreeing.
                addConstant("Unknown1", 0x000);
                addConstant("ExposureLevelIncrements", 0x101);
                addConstant("ISOSpeedIncrements", 0x102);
                addConstant("ISOSpeedRange", 0x103);
                addConstant("AEBAutoCancel", 0x104);
                addConstant("AEBSequence", 0x105);
                addConstant("AEBShotCount", 0x106);
                addConstant("SpotMeterLinkToAFPoint", 0x107);
                addConstant("SafetyShift", 0x108);
                addConstant("UsableShootingModes", 0x109);
                addConstant("UsableMeteringModes", 0x10a);
                addConstant("ExposureModeInManual", 0x10b);
                addConstant("ShutterSpeedRange", 0x10c);
                addConstant("ApertureRange", 0x10d);
                addConstant("ApplyShootingMeteringMode", 0x10e);
                addConstant("FlashSyncSpeedAv", 0x10f);
                addConstant("AEMicroadjustment", 0x110);
                addConstant("FEMicroadjustment", 0x111);
                addConstant("SameExposureForNewAperture", 0x112);
                addConstant("ExposureCompAutoCancel", 0x113);
                addConstant("AELockMeterModeAfterFocus", 0x114);
                addConstant("Unknown2", 0x115);

                addConstant("LongExposureNoiseReduction", 0x201);
                addConstant("HighISONoiseReduction", 0x202);
                addConstant("HighlightTonePriority", 0x203);
                addConstant("AutoLightingOptimizer", 0x204);
                addConstant("ETTLII", 0x304);
                addConstant("ShutterCurtainSync", 0x305);
                addConstant("FlashFiring", 0x306);

                addConstant("ViewInfoDuringExposure", 0x407);
                addConstant("LCDIlluminationDuringBulb", 0x408);
                addConstant("InfoButtonWhenShooting", 0x409);
                addConstant("ViewfinderWarnings", 0x40a);
                addConstant("LVShootingAreaDisplay", 0x40b);
                addConstant("LVShootingAreaDisplay2", 0x40c);

                addConstant("Unknown3", 0x500);
                addConstant("USMLensElectronicMF", 0x501);
                addConstant("AIServoTrackingSensitivity", 0x502);
                addConstant("AIServoImagePriority", 0x503);
                addConstant("AIServoTrackingMethod", 0x504);
                addConstant("LensDriveNoAF", 0x505);
                addConstant("LensAFStopButton", 0x506);
                addConstant("AFMicroadjustment", 0x507);
                addConstant("AFPointAreaExpansion", 0x508);
                addConstant("SelectableAFPoint", 0x509);
                addConstant("SwitchToRegisteredAFPoint", 0x50a);
                addConstant("AFPointAutoSelection", 0x50b);
                addConstant("AFPointDisplayDuringFocus", 0x50c);
                addConstant("AFPointBrightness", 0x50d);
                addConstant("AFAssistBeam", 0x50e);
                addConstant("AFPointSelectionMethod", 0x50f);
                addConstant("AFDuringLiveView", 0x511);
                addConstant("SelectAFAreaSelectMode", 0x512);
                addConstant("ManualAFPointSelectPattern", 0x513);
                addConstant("DisplayAllAFPoints", 0x514);
                addConstant("FocusDisplayAIServoAndMF", 0x515);
                addConstant("OrientationLinkedAFPoint", 0x516);
                addConstant("MultiControllerWhileMetering", 0x517);
                addConstant("AccelerationTracking", 0x518);
                addConstant("AIServoFirstImagePriority", 0x519);
                addConstant("AIServoSecondImagePriority", 0x51a);
                addConstant("AFAreaSelectMethod", 0x51b);
                addConstant("AutoAFPointColorTracking", 0x51c);
                addConstant("VFDisplayIllumination", 0x51d);
                addConstant("InitialAFPointAIServoAF", 0x51e);

                addConstant("MirrorLockup", 0x60f);
                addConstant("ContinuousShootingSpeed", 0x610);
                addConstant("ContinuousShotLimit", 0x611);
                addConstant("RestrictDriveModes", 0x612);

                addConstant("ShutterAELock", 0x701);
                addConstant("AFOnAELockButtonSwitch", 0x702);
                addConstant("QuickControlDialInMeter", 0x703);
                addConstant("SetButtonWhenShooting", 0x704);
                addConstant("ManualTv", 0x705);
                addConstant("DialDirectionTvAv", 0x706);
                addConstant("AvSettingWithoutLens", 0x707);
                addConstant("WBMediaImageSizeSetting", 0x708);
                addConstant("LockMicrophoneButton", 0x709);
                addConstant("ButtonFunctionControlOff", 0x70a);
                addConstant("AssignFuncButton", 0x70b);
                addConstant("CustomControls", 0x70c);
                addConstant("StartMovieShooting", 0x70d);
                addConstant("FlashButtonFunction", 0x70e);
                addConstant("MultiFunctionLock", 0x70f);
                addConstant("TrashButtonFunction", 0x710);
                addConstant("ShutterReleaseWithoutLens", 0x711);
                addConstant("ControlRingRotation", 0x712);
                addConstant("FocusRingRotation", 0x713);
                addConstant("RFLensMFFocusRingSensitivity", 0x714);
                addConstant("CustomizeDials", 0x715);

                addConstant("FocusingScreen", 0x80b);
                addConstant("TimerLength", 0x80c);
                addConstant("ShortReleaseTimeLag", 0x80d);
                addConstant("AddAspectRatioInfo", 0x80e);
                addConstant("AddOriginalDecisionData", 0x80f);
                addConstant("LiveViewExposureSimulation", 0x810);
                addConstant("LCDDisplayAtPowerOn", 0x811);
                addConstant("MemoAudioQuality", 0x812);
                addConstant("DefaultEraseOption", 0x813);
                addConstant("RetractLensOnPowerOff", 0x814);
                addConstant("AddIPTCInformation", 0x815);
                addConstant("AudioCompression", 0x816);

            }
        });
    }

    /**
     * The private constructor stops instances from being created, so the class is used only
     * through its static constants and the registration its static initializer performs.
     */
    private Cr2Functions2Index()
    {
    }
}
