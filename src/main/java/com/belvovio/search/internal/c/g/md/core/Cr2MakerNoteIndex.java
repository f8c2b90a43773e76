/*
 * Defines integer identifiers for maker-note entries as public constants and, when the class is
 * first initialized, registers each name with the same value given as a long, so names can be
 * found from numbers. The class holds only static data, and the private constructor leaves no
 * instances. The constants are compile-time values, so they can be used directly in comparisons or
 * switch cases. The fields and the registration list are two separate copies of the same name and
 * value pairs, so an identifier that is added or changed has to be edited in both places with the
 * same spelling and value.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

/**
 * Extends D so that the static block can call the inherited register method without qualifying it;
 * the class adds no instance state of its own.
 */
public final class Cr2MakerNoteIndex extends D
{
    /**
     * The low identifiers are sparse: 0x0003, 0x000a and 0x000b, for example, have no constant
     * here.
     */
    public final static int CameraSettings = 0x0001;
    public final static int FocalLength = 0x0002;
    public final static int ShotInfo = 0x0004;
    public final static int Panorama = 0x0005;
    public final static int ImageType = 0x0006;
    public final static int FirmwareVersion = 0x0007;
    public final static int FileNumber = 0x0008;
    public final static int OwnerName = 0x0009;
    /**
     * Hex literals are plain ints: 0x000c is 12 and 0x000f is 15, both between FileNumber (8) and
     * ModelID (16).
     */
    public final static int SerialNumber = 0x000c;
    public final static int CameraInfo = 0x000d;
    public final static int FileLength = 0x000e;
    public final static int CustomFunctions = 0x000f;
    public final static int ModelID = 0x0010;
    public final static int MovieInfo = 0x0011;
    public final static int CanonAFInfo = 0x0012;
    public final static int ThumbnailImageValidArea = 0x0013;
    public final static int SerialNumberFormat = 0x0015;
    public final static int SuperMacro = 0x001a;
    public final static int DateStampMode = 0x001c;
    public final static int MyColors = 0x001d;
    public final static int Categories = 0x0023;
    public final static int FaceDetect1 = 0x0024;
    public final static int FaceDetect2 = 0x0025;
    public final static int CanonAFInfo2 = 0x0026;
    public final static int ContrastInfo = 0x0027;
    public final static int ImageUniqueID = 0x0028;
    public final static int WBInfo = 0x0029;
    public final static int FaceDetect3 = 0x002f;
    public final static int TimeInfo = 0x0035;
    public final static int BatteryType = 0x0038;
    public final static int AFInfo3 = 0x003c;
    /**
     * The values jump from 0x003c (60) to 0x0081 (129), starting a second block that runs up to
     * SensorInfo at 0x00e0 (224).
     */
    public final static int RawDataOffset = 0x0081;
    public final static int OriginalDecisionDataOffset = 0x0083;
    public final static int CustomFunctions1D = 0x0090;
    public final static int PersonalFunctions = 0x0091;
    public final static int PersonalFunctionValues = 0x0092;
    public final static int CanonFileInfo = 0x0093;
    public final static int AFPointsInFocus1D = 0x0094;
    public final static int LensModel = 0x0095;
    public final static int SerialInfo = 0x0096;
    public final static int DustRemovalData = 0x0097;
    public final static int CropInfo = 0x0098;
    public final static int CustomFunctions2 = 0x0099;
    public final static int AspectInfo = 0x009a;
    public final static int ProcessingInfo = 0x00a0;
    public final static int ToneCurveTable = 0x00a1;
    public final static int SharpnessTable = 0x00a2;
    public final static int SharpnessFreqTable = 0x00a3;
    public final static int WhiteBalanceTable = 0x00a4;
    public final static int ColorBalance = 0x00a9;
    public final static int MeasuredColor = 0x00aa;
    public final static int ColorTemperature = 0x00ae;
    public final static int CanonFlags = 0x00b0;
    public final static int ModifiedInfo = 0x00b1;
    public final static int ToneCurveMatching = 0x00b2;
    public final static int WhiteBalanceMatching = 0x00b3;
    public final static int ColorSpace = 0x00b4;
    public final static int PreviewImageInfo = 0x00b6;
    public final static int VRDOffset = 0x00d0;
    public final static int SensorInfo = 0x00e0;
    /**
     * The last block starts at 0x4001 (16385) and ends at 0x403f (16447); every value fits in both
     * the int field and the long used for registration.
     */
    public final static int ColorData1 = 0x4001;
    public final static int CRWParam = 0x4002;
    public final static int ColorInfo = 0x4003;
    public final static int Flavor = 0x4005;
    public final static int PictureStyleUserDef = 0x4008;
    public final static int PictureStylePC = 0x4009;
    /**
     * 0x4010 is decimal 16400, not 4010; it comes after PictureStylePC at 0x4009 (16393), leaving
     * 0x400a to 0x400f without a constant.
     */
    public final static int CustomPictureStyleFileName = 0x4010;
    public final static int AFMicroAdj = 0x4013;
    public final static int VignettingCorr = 0x4015;
    public final static int VignettingCorr2 = 0x4016;
    public final static int LightingOpt = 0x4018;
    public final static int LensInfo = 0x4019;
    public final static int AmbienceInfo = 0x4020;
    public final static int MultiExp = 0x4021;
    public final static int FilterInfo = 0x4024;
    public final static int HDRInfo = 0x4025;
    /**
     * 0x4026 is 16422 and AFConfig's 0x4028 is 16424, and 0x4027 has no constant.
     */
    public final static int LogInfo = 0x4026;
    public final static int AFConfig = 0x4028;
    public final static int RawBurstModeRoll = 0x403f;

    // Registers the constant names so they can be looked up by value.
    static
    {
        // Passes the class and Integer.class to the D.e constructor and fills the object in an
        // instance initializer of an anonymous subclass, so every addConstant call runs before
        // register receives the object.
        register(new D.e(Cr2MakerNoteIndex.class, Integer.class)
        {
            {
                // Each value is a long literal that equals its int field, for example 0x0001L is 1
                // like CameraSettings, and each name string is spelled exactly like its field.
                addConstant("CameraSettings", 0x0001L);
                addConstant("FocalLength", 0x0002L);
                addConstant("ShotInfo", 0x0004L);
                addConstant("Panorama", 0x0005L);
                addConstant("ImageType", 0x0006L);
                addConstant("FirmwareVersion", 0x0007L);
                addConstant("FileNumber", 0x0008L);
                addConstant("OwnerName", 0x0009L);
                addConstant("SerialNumber", 0x000cL);
                addConstant("CameraInfo", 0x000dL);
                addConstant("FileLength", 0x000eL);
                addConstant("CustomFunctions", 0x000fL);
                addConstant("ModelID", 0x0010L);
                addConstant("MovieInfo", 0x0011L);
                addConstant("CanonAFInfo", 0x0012L);
                addConstant("ThumbnailImageValidArea", 0x0013L);
                addConstant("SerialNumberFormat", 0x0015L);
                addConstant("SuperMacro", 0x001aL);
                addConstant("DateStampMode", 0x001cL);
                addConstant("MyColors", 0x001dL);
                addConstant("Categories", 0x0023L);
                addConstant("FaceDetect1", 0x0024L);
                addConstant("FaceDetect2", 0x0025L);
                addConstant("CanonAFInfo2", 0x0026L);
                addConstant("ContrastInfo", 0x0027L);
                addConstant("ImageUniqueID", 0x0028L);
                addConstant("WBInfo", 0x0029L);
                addConstant("FaceDetect3", 0x002fL);
                addConstant("TimeInfo", 0x0035L);
                addConstant("BatteryType", 0x0038L);
                addConstant("AFInfo3", 0x003cL);
                addConstant("RawDataOffset", 0x0081L);
                addConstant("OriginalDecisionDataOffset", 0x0083L);
                addConstant("CustomFunctions1D", 0x0090L);
                addConstant("PersonalFunctions", 0x0091L);
                addConstant("PersonalFunctionValues", 0x0092L);
                addConstant("CanonFileInfo", 0x0093L);
                addConstant("AFPointsInFocus1D", 0x0094L);
                addConstant("LensModel", 0x0095L);
                addConstant("SerialInfo", 0x0096L);
                addConstant("DustRemovalData", 0x0097L);
                addConstant("CropInfo", 0x0098L);
                addConstant("CustomFunctions2", 0x0099L);
                addConstant("AspectInfo", 0x009aL);
                addConstant("ProcessingInfo", 0x00a0L);
                addConstant("ToneCurveTable", 0x00a1L);
                addConstant("SharpnessTable", 0x00a2L);
                addConstant("SharpnessFreqTable", 0x00a3L);
                addConstant("WhiteBalanceTable", 0x00a4L);
                addConstant("ColorBalance", 0x00a9L);
                addConstant("MeasuredColor", 0x00aaL);
                addConstant("ColorTemperature", 0x00aeL);
                addConstant("CanonFlags", 0x00b0L);
                addConstant("ModifiedInfo", 0x00b1L);
                addConstant("ToneCurveMatching", 0x00b2L);
                addConstant("WhiteBalanceMatching", 0x00b3L);
                addConstant("ColorSpace", 0x00b4L);
                addConstant("PreviewImageInfo", 0x00b6L);
                addConstant("VRDOffset", 0x00d0L);
                addConstant("SensorInfo", 0x00e0L);
                // Registration follows the field order, rising by value, so the two lists can be
                // compared line against line when one of them is edited.
                addConstant("ColorData1", 0x4001L);
                addConstant("CRWParam", 0x4002L);
                addConstant("ColorInfo", 0x4003L);
                addConstant("Flavor", 0x4005L);
                addConstant("PictureStyleUserDef", 0x4008L);
                addConstant("PictureStylePC", 0x4009L);
                addConstant("CustomPictureStyleFileName", 0x4010L);
                addConstant("AFMicroAdj", 0x4013L);
                addConstant("VignettingCorr", 0x4015L);
                addConstant("VignettingCorr2", 0x4016L);
                addConstant("LightingOpt", 0x4018L);
                addConstant("LensInfo", 0x4019L);
                addConstant("AmbienceInfo", 0x4020L);
                addConstant("MultiExp", 0x4021L);
                addConstant("FilterInfo", 0x4024L);
                addConstant("HDRInfo", 0x4025L);
                addConstant("LogInfo", 0x4026L);
                addConstant("AFConfig", 0x4028L);
                // Last entry; a new identifier needs both a field above and an addConstant line
                // here, or it stays unregistered.
                addConstant("RawBurstModeRoll", 0x403fL);
            }
        });
    }

    /**
     * Private and empty, so no code outside the class can create an instance; the class exists
     * only for its constants and their registration.
     */
    private Cr2MakerNoteIndex()
    {
    }
}
