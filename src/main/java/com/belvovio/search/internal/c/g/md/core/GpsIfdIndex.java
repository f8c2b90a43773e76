/*
 * Integer index constants for 32 GPS IFD entries, numbered 0 through 31, plus a static
 * registration that lists every constant's name with the same number as a long. The private
 * constructor leaves the class without instances, so it only holds constants. The static block
 * passes a descriptor built from GpsIfdIndex.class, Integer.class and that name list to
 * D.register.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class GpsIfdIndex extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D {
    /**
     * The values are consecutive positions starting at 0. Each must match the addConstant entry of
     * the same name in the static block, or the field and the registered name disagree.
     */
    public static final int GPSVersionID = 0;
    public static final int GPSLatitudeRef = 1;
    public static final int GPSLatitude = 2;
    public static final int GPSLongitudeRef = 3;
    public static final int GPSLongitude = 4;
    public static final int GPSAltitudeRef = 5;
    public static final int GPSAltitude = 6;
    public static final int GPSTimeStamp = 7;
    public static final int GPSSatellites = 8;
    public static final int GPSStatus = 9;
    public static final int GPSMeasureMode = 10;
    public static final int GPSDOP = 11;
    public static final int GPSSpeedRef = 12;
    public static final int GPSSpeed = 13;
    public static final int GPSTrackRef = 14;
    public static final int GPSTrack = 15;
    public static final int GPSImgDirectionRef = 16;
    public static final int GPSImgDirection = 17;
    public static final int GPSMapDatum = 18;
    public static final int GPSDestLatitudeRef = 19;
    public static final int GPSDestLatitude = 20;
    public static final int GPSDestLongitudeRef = 21;
    public static final int GPSDestLongitude = 22;
    public static final int GPSDestBearingRef = 23;
    public static final int GPSDestBearing = 24;
    public static final int GPSDestDistanceRef = 25;
    public static final int GPSDestDistance = 26;
    public static final int GPSProcessingMethod = 27;
    public static final int GPSAreaInformation = 28;
    public static final int GPSDateStamp = 29;
    public static final int GPSDifferential = 30;
    public static final int GPSHPositioningError = 31;

    /**
     * Private, so no instance can be created; only the constants and the registration are used.
     */
    private GpsIfdIndex() {
    }

    static {
        // Runs once, when the class is initialized. Reading a compile-time constant such as
        // GPSLatitude is inlined by Java and does not trigger initialization, so code that touches
        // only the int fields may never run this registration.
        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.register(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D.e(GpsIfdIndex.class, Integer.class) {
            {
                // The numbers are given as longs but must equal the int fields; for example,
                // GPSDOP is 11 in both places. Adding an entry means adding both a field and a
                // line here.
                addConstant("GPSVersionID", 0L);
                addConstant("GPSLatitudeRef", 1L);
                addConstant("GPSLatitude", 2L);
                addConstant("GPSLongitudeRef", 3L);
                addConstant("GPSLongitude", 4L);
                addConstant("GPSAltitudeRef", 5L);
                addConstant("GPSAltitude", 6L);
                addConstant("GPSTimeStamp", 7L);
                addConstant("GPSSatellites", 8L);
                addConstant("GPSStatus", 9L);
                addConstant("GPSMeasureMode", 10L);
                addConstant("GPSDOP", 11L);
                addConstant("GPSSpeedRef", 12L);
                addConstant("GPSSpeed", 13L);
                addConstant("GPSTrackRef", 14L);
                addConstant("GPSTrack", 15L);
                addConstant("GPSImgDirectionRef", 16L);
                addConstant("GPSImgDirection", 17L);
                addConstant("GPSMapDatum", 18L);
                addConstant("GPSDestLatitudeRef", 19L);
                addConstant("GPSDestLatitude", 20L);
                addConstant("GPSDestLongitudeRef", 21L);
                addConstant("GPSDestLongitude", 22L);
                addConstant("GPSDestBearingRef", 23L);
                addConstant("GPSDestBearing", 24L);
                addConstant("GPSDestDistanceRef", 25L);
                addConstant("GPSDestDistance", 26L);
                addConstant("GPSProcessingMethod", 27L);
                addConstant("GPSAreaInformation", 28L);
                addConstant("GPSDateStamp", 29L);
                addConstant("GPSDifferential", 30L);
                // The last entry, 31, brings the count to 32 names. Keep it in step with the
                // highest field above.
                addConstant("GPSHPositioningError", 31L);
            }
        });
    }
}
