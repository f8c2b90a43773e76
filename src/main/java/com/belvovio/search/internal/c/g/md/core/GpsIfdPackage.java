/*
 * Typed view over GPS IFD values kept by a raw dictionary package, keyed by the same names as
 * GpsIfdIndex. It starts either empty or from an array of raw tags given to the base class, and
 * its descriptors come from GpsIfdDescriptors. Each getter reads the named value and converts it:
 * arrays are unboxed through ArrayUtils, reference and text entries go through toString, and
 * numbers default to 0 or 0.0 when absent. The setters are package-private, so outside code can
 * only read.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class GpsIfdPackage extends RawDictionaryBasePackage {
    /**
     * Starts with no tags; values arrive later through the package-private setters.
     */
    GpsIfdPackage() {
    }

    GpsIfdPackage(RawTag[] tags) {
        super(tags);
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList() {
        // Each call builds a new GpsIfdDescriptors and a new list from it.
        return new GpsIfdDescriptors().createDescriptors();
    }

    public final byte[] getGPSVersionID() {
        // ArrayUtils.toPrimitive unboxes the Byte array. It returns null for a null input and
        // throws NullPointerException if any element is null.
        return ArrayUtils.toPrimitive(getValue("GPSVersionID").toArray(Byte.class));
    }

    final void setGPSVersionID(byte[] value) {
        setValue("GPSVersionID", value);
    }

    public final String getGPSLatitudeRef() {
        // In Exif this reference is N or S, and it tells which hemisphere the latitude below
        // belongs to.
        return getValue("GPSLatitudeRef").toString();
    }

    final void setGPSLatitudeRef(String value) {
        setValue("GPSLatitudeRef", value);
    }

    public final double[] getGPSLatitude() {
        // Exif records latitude as three values: degrees, minutes and seconds, for example {51,
        // 30, 26.5}. The array is unboxed like the version ID above.
        return ArrayUtils.toPrimitive(getValue("GPSLatitude").toArray(Double.class));
    }

    final void setGPSLatitude(double[] value) {
        setValue("GPSLatitude", value);
    }

    public final String getGPSLongitudeRef() {
        // In Exif this reference is E or W, pairing with the longitude below.
        return getValue("GPSLongitudeRef").toString();
    }

    final void setGPSLongitudeRef(String value) {
        setValue("GPSLongitudeRef", value);
    }

    public final double[] getGPSLongitude() {
        // Same three-value layout of degrees, minutes and seconds as the latitude.
        return ArrayUtils.toPrimitive(getValue("GPSLongitude").toArray(Double.class));
    }

    final void setGPSLongitude(double[] value) {
        setValue("GPSLongitude", value);
    }

    public final byte getGPSAltitudeRef() {
        // A missing tag reads as 0L. The long is narrowed through int to byte, keeping only the
        // low 8 bits, so 257 would become 1. In Exif, 0 means above sea level and 1 means below.
        return (byte) (int) getValue("GPSAltitudeRef").toValueOrDefault(0L).longValue();
    }

    final void setGPSAltitudeRef(byte value) {
        setValue("GPSAltitudeRef", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 6));
    }

    public final float getGPSAltitude() {
        // A missing altitude reads as 0.0. Narrowing the double to float keeps only about seven
        // significant digits.
        return (float) getValue("GPSAltitude").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSAltitude(float value) {
        setValue("GPSAltitude", value);
    }

    public final double[] getGPSTimeStamp() {
        // In Exif the time stamp is three values, hours, minutes and seconds, in UTC, for example
        // {14, 5, 30.0}.
        return ArrayUtils.toPrimitive(getValue("GPSTimeStamp").toArray(Double.class));
    }

    final void setGPSTimeStamp(double[] value) {
        setValue("GPSTimeStamp", value);
    }

    public final String getGPSSatellites() {
        return getValue("GPSSatellites").toString();
    }

    final void setGPSSatellites(String value) {
        setValue("GPSSatellites", value);
    }

    public final String getGPSStatus() {
        return getValue("GPSStatus").toString();
    }

    final void setGPSStatus(String value) {
        setValue("GPSStatus", value);
    }

    public final String getGPSMeasureMode() {
        return getValue("GPSMeasureMode").toString();
    }

    final void setGPSMeasureMode(String value) {
        setValue("GPSMeasureMode", value);
    }

    public final float getGPSDOP() {
        // Like every float getter here, it defaults to 0.0, so an absent value cannot be told
        // apart from a stored zero.
        return (float) getValue("GPSDOP").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSDOP(float value) {
        setValue("GPSDOP", value);
    }

    public final String getGPSSpeedRef() {
        return getValue("GPSSpeedRef").toString();
    }

    final void setGPSSpeedRef(String value) {
        setValue("GPSSpeedRef", value);
    }

    public final float getGPSSpeed() {
        return (float) getValue("GPSSpeed").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSSpeed(float value) {
        setValue("GPSSpeed", value);
    }

    public final String getGPSTrackRef() {
        return getValue("GPSTrackRef").toString();
    }

    final void setGPSTrackRef(String value) {
        setValue("GPSTrackRef", value);
    }

    public final float getGPSTrack() {
        return (float) getValue("GPSTrack").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSTrack(float value) {
        setValue("GPSTrack", value);
    }

    public final String getGPSImgDirectionRef() {
        return getValue("GPSImgDirectionRef").toString();
    }

    final void setGPSImgDirectionRef(String value) {
        setValue("GPSImgDirectionRef", value);
    }

    public final float getGPSImgDirection() {
        return (float) getValue("GPSImgDirection").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSImgDirection(float value) {
        setValue("GPSImgDirection", value);
    }

    public final String getGPSMapDatum() {
        return getValue("GPSMapDatum").toString();
    }

    final void setGPSMapDatum(String value) {
        setValue("GPSMapDatum", value);
    }

    public final String getGPSDestLatitudeRef() {
        // The destination reference and coordinates below follow the same layout as the main
        // latitude and longitude.
        return getValue("GPSDestLatitudeRef").toString();
    }

    final void setGPSDestLatitudeRef(String value) {
        setValue("GPSDestLatitudeRef", value);
    }

    public final double[] getGPSDestLatitude() {
        return ArrayUtils.toPrimitive(getValue("GPSDestLatitude").toArray(Double.class));
    }

    final void setGPSDestLatitude(double[] value) {
        setValue("GPSDestLatitude", value);
    }

    public final String getGPSDestLongitudeRef() {
        return getValue("GPSDestLongitudeRef").toString();
    }

    final void setGPSDestLongitudeRef(String value) {
        setValue("GPSDestLongitudeRef", value);
    }

    public final double[] getGPSDestLongitude() {
        return ArrayUtils.toPrimitive(getValue("GPSDestLongitude").toArray(Double.class));
    }

    final void setGPSDestLongitude(double[] value) {
        setValue("GPSDestLongitude", value);
    }

    public final String getGPSDestBearingRef() {
        return getValue("GPSDestBearingRef").toString();
    }

    final void setGPSDestBearingRef(String value) {
        setValue("GPSDestBearingRef", value);
    }

    public final float getGPSDestBearing() {
        return (float) getValue("GPSDestBearing").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSDestBearing(float value) {
        setValue("GPSDestBearing", value);
    }

    public final String getGPSDestDistanceRef() {
        return getValue("GPSDestDistanceRef").toString();
    }

    final void setGPSDestDistanceRef(String value) {
        setValue("GPSDestDistanceRef", value);
    }

    public final float getGPSDestDistance() {
        return (float) getValue("GPSDestDistance").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSDestDistance(float value) {
        setValue("GPSDestDistance", value);
    }

    public final String getGPSProcessingMethod() {
        return getValue("GPSProcessingMethod").toString();
    }

    final void setGPSProcessingMethod(String value) {
        setValue("GPSProcessingMethod", value);
    }

    public final int getGPSAreaInformation() {
        // Unlike the other numeric reads, this one turns the stored long into an int through c.z,
        // starting from 0L when the tag is missing.
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(getValue("GPSAreaInformation").toValueOrDefault(0L), 11);
    }

    final void setGPSAreaInformation(int value) {
        setValue("GPSAreaInformation", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final String getGPSDateStamp() {
        // In Exif this is text in the form YYYY:MM:DD.
        return getValue("GPSDateStamp").toString();
    }

    final void setGPSDateStamp(String value) {
        setValue("GPSDateStamp", value);
    }

    public final int getGPSDifferential() {
        // In Exif, 0 means no differential correction and 1 means correction applied. A missing
        // tag reads as 0, the same as an explicit 0.
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(getValue("GPSDifferential").toValueOrDefault(0L), 11);
    }

    final void setGPSDifferential(int value) {
        setValue("GPSDifferential", com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value, 8));
    }

    public final float getGPSHPositioningError() {
        // In Exif this is the horizontal positioning error in meters. A missing value reads as
        // 0.0.
        return (float) getValue("GPSHPositioningError").toValueOrDefault(0.0).doubleValue();
    }

    final void setGPSHPositioningError(float value) {
        setValue("GPSHPositioningError", value);
    }
}
