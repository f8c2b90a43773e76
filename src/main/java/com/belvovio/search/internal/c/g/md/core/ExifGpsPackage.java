/*
 * Typed view of the GPS group of EXIF tags, with a getter and setter pair per tag that delegates
 * to the base class helpers. Text values use ASCII tags, single rationals use one-element rational
 * tags, coordinates and time stamps use rational arrays, and byte arrays are boxed to Byte[] on
 * the way in and unboxed on the way out. Passing null to any setter removes the tag, and each
 * getter returns null when its tag is missing. The descriptor list is built by
 * ExifGpsDescriptorFactory.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class ExifGpsPackage extends ExifDictionaryBasePackage {
   public ExifGpsPackage() {
      // Starts with no tags.
      this(new TiffTag[0]);
   }

   ExifGpsPackage(TiffTag[] tags) {
      super(tags);
   }

   public final TiffRational getAltitude() {
      // Only element 0 of the stored rational array is returned.
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsAltitude);
   }

   public final void setAltitude(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsAltitude, value);
   }

   public final ExifGpsAltitudeRef getAltitudeRef() {
      // Reads the first Byte of the tag and maps it through ExifGpsAltitudeRef.getByRawValue, so 1
      // gives BelowSeaLevel and a value outside 0..1 gives null.
      Byte rawValue = this.<Byte>getFirstTagValue(Byte.class, TiffTagID.GpsAltitudeRef);
      return rawValue == null ? null : ExifGpsAltitudeRef.getByRawValue(rawValue.byteValue());
   }

   public final void setAltitudeRef(ExifGpsAltitudeRef value) {
      // Stores the enum's raw value as a one-element Byte tag, so BelowSeaLevel becomes Long 1 and
      // then byte 1.
      this.setLongTag(TiffTagID.GpsAltitudeRef, TiffTagType.Byte, value == null ? null : Long.valueOf(value.getRawValue()));
   }

   public final byte[] getAreaInformation() {
      // ArrayUtils.toPrimitive returns null for a null array, so a missing tag gives null rather
      // than an empty array.
      return ArrayUtils.toPrimitive(this.<Byte>getArrayTagValue(Byte.class, TiffTagID.GpsAreaInformation));
   }

   public final void setAreaInformation(byte[] value) {
      // Stored with the Undefined type. ArrayUtils.toObject(null) returns null, so a null argument
      // deletes the tag.
      this.setArrayTag(TiffTagID.GpsAreaInformation, TiffTagType.Undefined, ArrayUtils.toObject(value));
   }

   public final String getDateStamp() {
      return this.getAsciiTagValue(TiffTagID.GpsDateStamp);
   }

   public final void setDateStamp(String value) {
      this.setAsciiTag(TiffTagID.GpsDateStamp, value);
   }

   public final TiffRational getDestBearing() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsDestBearing);
   }

   public final void setDestBearing(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsDestBearing, value);
   }

   public final String getDestBearingRef() {
      return this.getAsciiTagValue(TiffTagID.GpsDestBearingRef);
   }

   public final void setDestBearingRef(String value) {
      this.setAsciiTag(TiffTagID.GpsDestBearingRef, value);
   }

   public final TiffRational getDestDistance() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsDestDistance);
   }

   public final void setDestDistance(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsDestDistance, value);
   }

   public final String getDestDistanceRef() {
      return this.getAsciiTagValue(TiffTagID.GpsDestDistanceRef);
   }

   public final void setDestDistanceRef(String value) {
      this.setAsciiTag(TiffTagID.GpsDestDistanceRef, value);
   }

   public final TiffRational[] getDestLatitude() {
      // Returned as the whole rational array, unlike the single-rational getters.
      return this.<TiffRational>getArrayTagValue(TiffRational.class, TiffTagID.GpsDestLatitude);
   }

   public final void setDestLatitude(TiffRational[] value) {
      this.setRationalArrayTag(TiffTagID.GpsDestLatitude, value);
   }

   public final String getDestLatitudeRef() {
      return this.getAsciiTagValue(TiffTagID.GpsDestLatitudeRef);
   }

   public final void setDestLatitudeRef(String value) {
      this.setAsciiTag(TiffTagID.GpsDestLatitudeRef, value);
   }

   public final TiffRational[] getDestLongitude() {
      return this.<TiffRational>getArrayTagValue(TiffRational.class, TiffTagID.GpsDestLongitude);
   }

   public final void setDestLongitude(TiffRational[] value) {
      this.setRationalArrayTag(TiffTagID.GpsDestLongitude, value);
   }

   public final String getDestLongitudeRef() {
      return this.getAsciiTagValue(TiffTagID.GpsDestLongitudeRef);
   }

   public final void setDestLongitudeRef(String value) {
      this.setAsciiTag(TiffTagID.GpsDestLongitudeRef, value);
   }

   public final Integer getDifferential() {
      return this.<Integer>getFirstTagValue(Integer.class, TiffTagID.GpsDifferential);
   }

   public final void setDifferential(Integer value) {
      // Kept as a Short tag whose elements are int, so the Integer widens to Long and narrows back
      // with intValue without loss.
      this.setLongTag(TiffTagID.GpsDifferential, TiffTagType.Short, value == null ? null : Long.valueOf(value.intValue()));
   }

   public final TiffRational getDataDegreeOfPrecision() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsDop);
   }

   public final void setDataDegreeOfPrecision(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsDop, value);
   }

   public final TiffRational getImgDirection() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsImgDirection);
   }

   public final void setImgDirection(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsImgDirection, value);
   }

   public final String getImgDirectionRef() {
      return this.getAsciiTagValue(TiffTagID.GpsImgDirectionRef);
   }

   public final void setImgDirectionRef(String value) {
      this.setAsciiTag(TiffTagID.GpsImgDirectionRef, value);
   }

   public final TiffRational[] getLatitude() {
      return this.<TiffRational>getArrayTagValue(TiffRational.class, TiffTagID.GpsLatitude);
   }

   public final void setLatitude(TiffRational[] value) {
      this.setRationalArrayTag(TiffTagID.GpsLatitude, value);
   }

   public final String getLatitudeRef() {
      return this.getAsciiTagValue(TiffTagID.GpsLatitudeRef);
   }

   public final void setLatitudeRef(String value) {
      // Reference strings are separate tags from their values, so setting one leaves the other
      // unchanged.
      this.setAsciiTag(TiffTagID.GpsLatitudeRef, value);
   }

   public final TiffRational[] getLongitude() {
      return this.<TiffRational>getArrayTagValue(TiffRational.class, TiffTagID.GpsLongitude);
   }

   public final void setLongitude(TiffRational[] value) {
      this.setRationalArrayTag(TiffTagID.GpsLongitude, value);
   }

   public final String getLongitudeRef() {
      return this.getAsciiTagValue(TiffTagID.GpsLongitudeRef);
   }

   public final void setLongitudeRef(String value) {
      this.setAsciiTag(TiffTagID.GpsLongitudeRef, value);
   }

   public final String getMapDatum() {
      return this.getAsciiTagValue(TiffTagID.GpsMapDatum);
   }

   public final void setMapDatum(String value) {
      this.setAsciiTag(TiffTagID.GpsMapDatum, value);
   }

   public final String getMeasureMode() {
      return this.getAsciiTagValue(TiffTagID.GpsMeasureMode);
   }

   public final void setMeasureMode(String value) {
      this.setAsciiTag(TiffTagID.GpsMeasureMode, value);
   }

   public final byte[] getProcessingMethod() {
      // Same boxing round trip and Undefined type as the area information.
      return ArrayUtils.toPrimitive(this.<Byte>getArrayTagValue(Byte.class, TiffTagID.GpsProcessingMethod));
   }

   public final void setProcessingMethod(byte[] value) {
      this.setArrayTag(TiffTagID.GpsProcessingMethod, TiffTagType.Undefined, ArrayUtils.toObject(value));
   }

   public final String getSatellites() {
      return this.getAsciiTagValue(TiffTagID.GpsSatellites);
   }

   public final void setSatellites(String value) {
      this.setAsciiTag(TiffTagID.GpsSatellites, value);
   }

   public final TiffRational getSpeed() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsSpeed);
   }

   public final void setSpeed(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsSpeed, value);
   }

   public final String getSpeedRef() {
      return this.getAsciiTagValue(TiffTagID.GpsSpeedRef);
   }

   public final void setSpeedRef(String value) {
      this.setAsciiTag(TiffTagID.GpsSpeedRef, value);
   }

   public final String getStatus() {
      return this.getAsciiTagValue(TiffTagID.GpsStatus);
   }

   public final void setStatus(String value) {
      this.setAsciiTag(TiffTagID.GpsStatus, value);
   }

   public final TiffRational[] getTimeStamp() {
      return this.<TiffRational>getArrayTagValue(TiffRational.class, TiffTagID.GpsTimeStamp);
   }

   public final void setTimeStamp(TiffRational[] value) {
      // Stored as a rational array like the coordinates.
      this.setRationalArrayTag(TiffTagID.GpsTimeStamp, value);
   }

   public final TiffRational getGpsTrack() {
      return this.<TiffRational>getSingleTagValue(TiffRational.class, TiffTagID.GpsTrack);
   }

   public final void setGpsTrack(TiffRational value) {
      this.setRationalTag(TiffTagID.GpsTrack, value);
   }

   public final String getTrackRef() {
      return this.getAsciiTagValue(TiffTagID.GpsTrackRef);
   }

   public final void setTrackRef(String value) {
      this.setAsciiTag(TiffTagID.GpsTrackRef, value);
   }

   public final byte[] getVersionID() {
      return ArrayUtils.toPrimitive(this.<Byte>getArrayTagValue(Byte.class, TiffTagID.GpsVersionID));
   }

   public final void setVersionID(byte[] value) {
      // Unlike the other byte-array properties, this one uses the Byte tag type rather than
      // Undefined.
      this.setArrayTag(TiffTagID.GpsVersionID, TiffTagType.Byte, ArrayUtils.toObject(value));
   }

   @Override
   PropertyList<PropertyDescriptor> createDescriptorList() {
      // The base class's createProperty uses these descriptors to turn a named value into a tag.
      return (new ExifGpsDescriptorFactory()).build();
   }
}
