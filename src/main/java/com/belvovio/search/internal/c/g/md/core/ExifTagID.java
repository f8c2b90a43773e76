/*
 * Holds Exif tag ID constants as int fields and registers the same names and values with the
 * EnumBase registry once, when the class is initialized.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Exif标签ID常量。
 */
public final class ExifTagID extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.EnumBase {
    /**
     * Each value here is repeated as a long in the addConstant calls below, so adding or changing
     * a constant means editing both places to keep them in step.
     */
    public static final int ExposureTime = 0x829A;
    public static final int FNumber = 0x829D;
    public static final int ExposureProgram = 0x8822;
    public static final int SpectralSensitivity = 0x8824;
    public static final int GPSInfo = 0x8825;
    public static final int ISOSpeedRatings = 0x8827;
    public static final int MakerNoteCanon = 0x927C;

    static {
        register(new Definition(ExifTagID.class, Integer.class) {
            {
                addConstant("ExposureTime", 0x829AL);
                addConstant("FNumber", 0x829DL);
                addConstant("ExposureProgram", 0x8822L);
                addConstant("SpectralSensitivity", 0x8824L);
                addConstant("GPSInfo", 0x8825L);
                addConstant("ISOSpeedRatings", 0x8827L);
                addConstant("MakerNoteCanon", 0x927CL);
            }
        });
    }

    /**
     * The private constructor means the class is used only for its constants and registration,
     * never instantiated.
     */
    private ExifTagID() {
    }
}
