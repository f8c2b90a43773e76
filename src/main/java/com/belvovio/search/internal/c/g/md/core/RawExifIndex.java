/*
 * Names Exif tag numbers as int constants and, when the class loads, registers the same
 * name-to-number pairs with D. The numbers are the standard Exif tag ids written in decimal; for
 * example, ExposureTime 33434 is 0x829A. Nothing in code ties the field list to the addConstant
 * list, so adding or changing a tag means editing both with the same name and number.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

public final class RawExifIndex extends D {
    /**
     * Exposure tags open the list at 0x829A; FNumber 33437 is 0x829D, and ExposureProgram 34850 is
     * 0x8822.
     */
    public static final int ExposureTime = 33434;
    public static final int FNumber = 33437;
    public static final int ExposureProgram = 34850;
    public static final int SpectralSensitivity = 34852;
    public static final int PhotographicSensitivity = 34855;
    public static final int OECF = 34856;
    /**
     * Sensitivity-type tags run from 0x8830 (34864) to 0x8835 (34869).
     */
    public static final int SensitivityType = 34864;
    public static final int StandardOutputSensitivity = 34865;
    public static final int RecommendedExposureIndex = 34866;
    public static final int ISOSpeed = 34867;
    /**
     * The yyy and zzz suffixes are part of the tag names and are registered with the same spelling
     * below.
     */
    public static final int ISOSpeedLatitudeyyy = 34868;
    public static final int ISOSpeedLatitudezzz = 34869;
    /**
     * Version and date/time tags start the 0x9000 block: 36864 is 0x9000, and DateTimeOriginal
     * 36867 is 0x9003.
     */
    public static final int ExifVersion = 36864;
    public static final int DateTimeOriginal = 36867;
    public static final int DateTimeDigitized = 36868;
    /**
     * Offset times sit at 0x9010 to 0x9012, that is, 36880 to 36882.
     */
    public static final int OffsetTime = 36880;
    public static final int OffsetTimeOriginal = 36881;
    public static final int OffsetTimeDigitized = 36882;
    /**
     * ComponentsConfiguration 37121 is 0x9101.
     */
    public static final int ComponentsConfiguration = 37121;
    /**
     * The 0x92xx block: ShutterSpeedValue 37377 is 0x9201, FocalLength 37386 is 0x920A, and
     * SubjectArea 37396 is 0x9214.
     */
    public static final int ShutterSpeedValue = 37377;
    public static final int ApertureValue = 37378;
    public static final int BrightnessValue = 37379;
    public static final int ExposureBiasValue = 37380;
    public static final int MaxApertureValue = 37381;
    public static final int SubjectDistance = 37382;
    public static final int MeteringMode = 37383;
    public static final int LightSource = 37384;
    public static final int Flash = 37385;
    public static final int FocalLength = 37386;
    public static final int SubjectArea = 37396;
    /**
     * MakerNote 37500 is 0x927C, and UserComment 37510 is 0x9286.
     */
    public static final int MakerNote = 37500;
    public static final int UserComment = 37510;
    /**
     * Sub-second tags are 0x9290 to 0x9292.
     */
    public static final int SubSecTime = 37520;
    public static final int SubSecTimeOriginal = 37521;
    public static final int SubSecTimeDigitized = 37522;
    /**
     * Environmental tags run from 0x9400 (37888) to 0x9405 (37893).
     */
    public static final int Temperature = 37888;
    public static final int Humidity = 37889;
    public static final int Pressure = 37890;
    public static final int WaterDepth = 37891;
    public static final int Acceleration = 37892;
    public static final int CameraElevationAngle = 37893;
    /**
     * The 0xA0xx block starts here: FlashpixVersion 40960 is 0xA000, and
     * InteroperabilityIFDPointer 40965 is 0xA005.
     */
    public static final int FlashpixVersion = 40960;
    public static final int ColorSpace = 40961;
    public static final int PixelXDimension = 40962;
    public static final int PixelYDimension = 40963;
    public static final int RelatedSoundFile = 40964;
    public static final int InteroperabilityIFDPointer = 40965;
    /**
     * FlashEnergy 41483 is 0xA20B; the focal-plane, subject-location and sensing tags follow, up
     * to SensingMethod 41495 at 0xA217.
     */
    public static final int FlashEnergy = 41483;
    public static final int SpatialFrequencyResponse = 41484;
    public static final int FocalPlaneXResolution = 41486;
    public static final int FocalPlaneYResolution = 41487;
    public static final int FocalPlaneResolutionUnit = 41488;
    public static final int SubjectLocation = 41492;
    public static final int ExposureIndex = 41493;
    public static final int SensingMethod = 41495;
    /**
     * FileSource, SceneType and CFAPattern are 0xA300 to 0xA302.
     */
    public static final int FileSource = 41728;
    public static final int SceneType = 41729;
    public static final int CFAPattern = 41730;
    /**
     * Rendering and capture-setting tags span 0xA401 (41985) to 0xA40C (41996).
     */
    public static final int CustomRendered = 41985;
    public static final int ExposureMode = 41986;
    public static final int WhiteBalance = 41987;
    public static final int DigitalZoomRatio = 41988;
    public static final int FocalLengthIn35mmFilm = 41989;
    public static final int SceneCaptureType = 41990;
    public static final int GainControl = 41991;
    public static final int Contrast = 41992;
    public static final int Saturation = 41993;
    public static final int Sharpness = 41994;
    public static final int DeviceSettingDescription = 41995;
    public static final int SubjectDistanceRange = 41996;
    /**
     * ImageUniqueID 42016 is 0xA420; the owner, serial-number and lens tags follow at 0xA430 to
     * 0xA435.
     */
    public static final int ImageUniqueID = 42016;
    public static final int CameraOwnerName = 42032;
    public static final int BodySerialNumber = 42033;
    public static final int LensSpecification = 42034;
    public static final int LensMake = 42035;
    public static final int LensModel = 42036;
    public static final int LensSerialNumber = 42037;
    /**
     * Composite-image tags are 0xA460 to 0xA462, and Gamma 42240 is 0xA500.
     */
    public static final int CompositeImage = 42080;
    public static final int SourceImageNumberOfCompositeImage = 42081;
    public static final int SourceExposureTimesOfCompositeImage = 42082;
    public static final int Gamma = 42240;

    /**
     * Private, so code outside the class cannot create instances.
     */
    private RawExifIndex() {
    }

    static {
        // Runs once at class load. The anonymous subclass of D.e fills its table in an instance
        // initializer before register receives it, with Integer.class passed alongside the class.
        D.register(new D.e(RawExifIndex.class, Integer.class) {
            {
                // Values are passed as long literals although the fields are int; each must equal
                // the field of the same name, as with ExposureTime and 33434L.
                addConstant("ExposureTime", 33434L);
                addConstant("FNumber", 33437L);
                addConstant("ExposureProgram", 34850L);
                addConstant("SpectralSensitivity", 34852L);
                addConstant("PhotographicSensitivity", 34855L);
                addConstant("OECF", 34856L);
                addConstant("SensitivityType", 34864L);
                addConstant("StandardOutputSensitivity", 34865L);
                addConstant("RecommendedExposureIndex", 34866L);
                addConstant("ISOSpeed", 34867L);
                addConstant("ISOSpeedLatitudeyyy", 34868L);
                addConstant("ISOSpeedLatitudezzz", 34869L);
                addConstant("ExifVersion", 36864L);
                addConstant("DateTimeOriginal", 36867L);
                addConstant("DateTimeDigitized", 36868L);
                addConstant("OffsetTime", 36880L);
                addConstant("OffsetTimeOriginal", 36881L);
                addConstant("OffsetTimeDigitized", 36882L);
                addConstant("ComponentsConfiguration", 37121L);
                addConstant("ShutterSpeedValue", 37377L);
                addConstant("ApertureValue", 37378L);
                addConstant("BrightnessValue", 37379L);
                addConstant("ExposureBiasValue", 37380L);
                addConstant("MaxApertureValue", 37381L);
                addConstant("SubjectDistance", 37382L);
                addConstant("MeteringMode", 37383L);
                addConstant("LightSource", 37384L);
                addConstant("Flash", 37385L);
                addConstant("FocalLength", 37386L);
                addConstant("SubjectArea", 37396L);
                addConstant("MakerNote", 37500L);
                addConstant("UserComment", 37510L);
                addConstant("SubSecTime", 37520L);
                addConstant("SubSecTimeOriginal", 37521L);
                addConstant("SubSecTimeDigitized", 37522L);
                addConstant("Temperature", 37888L);
                addConstant("Humidity", 37889L);
                addConstant("Pressure", 37890L);
                addConstant("WaterDepth", 37891L);
                addConstant("Acceleration", 37892L);
                addConstant("CameraElevationAngle", 37893L);
                // Names here are string literals, so renaming a field does not change its
                // registered name.
                addConstant("FlashpixVersion", 40960L);
                addConstant("ColorSpace", 40961L);
                addConstant("PixelXDimension", 40962L);
                addConstant("PixelYDimension", 40963L);
                addConstant("RelatedSoundFile", 40964L);
                addConstant("InteroperabilityIFDPointer", 40965L);
                addConstant("FlashEnergy", 41483L);
                addConstant("SpatialFrequencyResponse", 41484L);
                addConstant("FocalPlaneXResolution", 41486L);
                addConstant("FocalPlaneYResolution", 41487L);
                addConstant("FocalPlaneResolutionUnit", 41488L);
                addConstant("SubjectLocation", 41492L);
                addConstant("ExposureIndex", 41493L);
                addConstant("SensingMethod", 41495L);
                addConstant("FileSource", 41728L);
                addConstant("SceneType", 41729L);
                addConstant("CFAPattern", 41730L);
                addConstant("CustomRendered", 41985L);
                addConstant("ExposureMode", 41986L);
                addConstant("WhiteBalance", 41987L);
                addConstant("DigitalZoomRatio", 41988L);
                addConstant("FocalLengthIn35mmFilm", 41989L);
                addConstant("SceneCaptureType", 41990L);
                addConstant("GainControl", 41991L);
                addConstant("Contrast", 41992L);
                addConstant("Saturation", 41993L);
                addConstant("Sharpness", 41994L);
                addConstant("DeviceSettingDescription", 41995L);
                addConstant("SubjectDistanceRange", 41996L);
                addConstant("ImageUniqueID", 42016L);
                addConstant("CameraOwnerName", 42032L);
                addConstant("BodySerialNumber", 42033L);
                addConstant("LensSpecification", 42034L);
                addConstant("LensMake", 42035L);
                addConstant("LensModel", 42036L);
                addConstant("LensSerialNumber", 42037L);
                addConstant("CompositeImage", 42080L);
                addConstant("SourceImageNumberOfCompositeImage", 42081L);
                addConstant("SourceExposureTimesOfCompositeImage", 42082L);
                // Gamma closes both lists; a constant added after it needs its own addConstant
                // line inside this initializer.
                addConstant("Gamma", 42240L);
            }
        });
    }
}
