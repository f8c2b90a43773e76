/*
 * Presents the EXIF tag dictionary as typed properties: each public getter reads one named entry
 * through the inherited getPropertyValue and converts it, and each setter writes one entry through
 * setValue. The tags handed to the constructor go to RawDictionaryBasePackage, and the descriptors
 * come from ExifPropertyTable. Values come back as longs, as floats narrowed from a double, as
 * ints passed through TypeHelper.castToInt, as primitive arrays unboxed with
 * ArrayUtils.toPrimitive, or as text from toString. The setters are package-private, so only this
 * package writes through them. The maker note package is the one entry keyed by a field instead of
 * a string literal.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Abstract with a package-private constructor, so every concrete subclass lives in this package;
 * the maker-note accessors and createDescriptorList are not final and may be overridden there,
 * while every other accessor is final.
 */
public abstract class RawExifTagPackage
  extends RawDictionaryBasePackage
{
  /**
   * Hands the tags to the base class unchanged; no checking happens here.
   */
  RawExifTagPackage(RawTag[] tags)
  {
    super(tags);
  }
  
  @Override
  PropertyList<PropertyDescriptor> createDescriptorList()
  {
    return new ExifPropertyTable().toPropertyList();
  }
  
  /**
   * Key for the maker note package entry; it has no initializer, so it stays null until package
   * code assigns it, and both maker-note accessors read it at call time, so assign it before
   * calling them.
   */
  String makerNoteKey;
  
  /**
   * Converts the entry with toClass(Cr2MakerNotePackage.class) and returns it under the wider
   * RawMakerNotePackage type; a subclass that overrides this method can convert to another class.
   */
  public RawMakerNotePackage getRawMakerNotePackage()
  {
    return getPropertyValue(this.makerNoteKey).toClass(Cr2MakerNotePackage.class);
  }
  
  /**
   * Writes under the same makerNoteKey the getter reads, so changing the key between a set and a
   * get makes them address different entries.
   */
  void setRawMakerNotePackage(RawMakerNotePackage value)
  {
    setValue(this.makerNoteKey, value);
  }
  
  /**
   * The pointer package and the numeric pointer are two separate entries,
   * "InteroperabilityIFDPointerPackage" and "InteroperabilityIFDPointer"; setting one does not
   * touch the other in this class.
   */
  public final InteroperabilityIFDPointerPackage getInteroperabilityIFDPointerPackage()
  {
    return getPropertyValue("InteroperabilityIFDPointerPackage").toClass(InteroperabilityIFDPointerPackage.class);
  }
  
  final void setInteroperabilityIFDPointerPackage(InteroperabilityIFDPointerPackage value)
  {
    setValue("InteroperabilityIFDPointerPackage", value);
  }
  
  /**
   * Long accessors call longValue on the entry with 0L handed to getValueOrDefault as the default,
   * so a stored zero and the default read back alike.
   */
  public final long getInteroperabilityIFDPointer()
  {
    return getPropertyValue("InteroperabilityIFDPointer").getValueOrDefault(0L).longValue();
  }
  
  final void setInteroperabilityIFDPointer(long value)
  {
    setValue("InteroperabilityIFDPointer", value);
  }
  
  /**
   * Float accessors read a double, with 0.0D as the default, and narrow it to float, which can
   * round: a stored 0.1 comes back as 0.1f, about 0.10000000149 when widened again. Every float
   * getter below follows this path.
   */
  public final float getExposureTime()
  {
    return (float)getPropertyValue("ExposureTime").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setExposureTime(float value)
  {
    setValue("ExposureTime", value);
  }
  
  public final float getFNumber()
  {
    return (float)getPropertyValue("FNumber").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setFNumber(float value)
  {
    setValue("FNumber", value);
  }
  
  public final int getExposureProgram()
  {
    // Int accessors read with 0L as the default and convert with TypeHelper.castToInt(..., 11),
    // and their setters convert with TypeHelper.castFromInt(..., 8) before storing; the codes
    // differ between read and write, so keep each pair as written when adding a new int property.
    return TypeHelper.castToInt(getPropertyValue("ExposureProgram").getValueOrDefault(0L), 11);
  }
  
  final void setExposureProgram(int value)
  {
    setValue("ExposureProgram", TypeHelper.castFromInt(value, 8));
  }
  
  public final String getSpectralSensitivity()
  {
    // Text accessors return the entry's toString, so what an absent entry yields is decided by the
    // property value's class, not here.
    return getPropertyValue("SpectralSensitivity").toString();
  }
  
  final void setSpectralSensitivity(String value)
  {
    setValue("SpectralSensitivity", value);
  }
  
  public final int getPhotographicSensitivity()
  {
    return TypeHelper.castToInt(getPropertyValue("PhotographicSensitivity").getValueOrDefault(0L), 11);
  }
  
  final void setPhotographicSensitivity(int value)
  {
    setValue("PhotographicSensitivity", TypeHelper.castFromInt(value, 8));
  }
  
  public final byte[] getOECF()
  {
    // Byte-array accessors get boxed Byte values from toArray and unbox them with
    // ArrayUtils.toPrimitive into a primitive array; the matching setter passes its primitive
    // array to setValue as is.
    Byte[] boxedValues = getPropertyValue("OECF").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setOECF(byte[] value)
  {
    setValue("OECF", value);
  }
  
  public final int getSensitivityType()
  {
    return TypeHelper.castToInt(getPropertyValue("SensitivityType").getValueOrDefault(0L), 11);
  }
  
  final void setSensitivityType(int value)
  {
    setValue("SensitivityType", TypeHelper.castFromInt(value, 8));
  }
  
  public final long getStandardOutputSensitivity()
  {
    // Read with longValue directly, without the TypeHelper conversion that the int accessors
    // apply.
    return getPropertyValue("StandardOutputSensitivity").getValueOrDefault(0L).longValue();
  }
  
  final void setStandardOutputSensitivity(long value)
  {
    setValue("StandardOutputSensitivity", value);
  }
  
  public final long getRecommendedExposureIndex()
  {
    return getPropertyValue("RecommendedExposureIndex").getValueOrDefault(0L).longValue();
  }
  
  final void setRecommendedExposureIndex(long value)
  {
    setValue("RecommendedExposureIndex", value);
  }
  
  public final long getISOSpeed()
  {
    return getPropertyValue("ISOSpeed").getValueOrDefault(0L).longValue();
  }
  
  final void setISOSpeed(long value)
  {
    setValue("ISOSpeed", value);
  }
  
  public final long getISOSpeedLatitudeyyy()
  {
    // The literal "ISOSpeedLatitudeyyy" is shared with the setter; renaming it in one place only
    // would split the pair across two entries.
    return getPropertyValue("ISOSpeedLatitudeyyy").getValueOrDefault(0L).longValue();
  }
  
  final void setISOSpeedLatitudeyyy(long value)
  {
    setValue("ISOSpeedLatitudeyyy", value);
  }
  
  public final long getISOSpeedLatitudezzz()
  {
    return getPropertyValue("ISOSpeedLatitudezzz").getValueOrDefault(0L).longValue();
  }
  
  final void setISOSpeedLatitudezzz(long value)
  {
    setValue("ISOSpeedLatitudezzz", value);
  }
  
  public final byte[] getExifVersion()
  {
    Byte[] boxedValues = getPropertyValue("ExifVersion").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setExifVersion(byte[] value)
  {
    setValue("ExifVersion", value);
  }
  
  public final String getDateTimeOriginal()
  {
    // The date stays text as stored; nothing here parses or validates it.
    return getPropertyValue("DateTimeOriginal").toString();
  }
  
  final void setDateTimeOriginal(String value)
  {
    setValue("DateTimeOriginal", value);
  }
  
  public final String getDateTimeDigitized()
  {
    return getPropertyValue("DateTimeDigitized").toString();
  }
  
  final void setDateTimeDigitized(String value)
  {
    setValue("DateTimeDigitized", value);
  }
  
  public final String getOffsetTime()
  {
    // Offset values are text too, returned unparsed.
    return getPropertyValue("OffsetTime").toString();
  }
  
  final void setOffsetTime(String value)
  {
    setValue("OffsetTime", value);
  }
  
  public final String getOffsetTimeOriginal()
  {
    return getPropertyValue("OffsetTimeOriginal").toString();
  }
  
  final void setOffsetTimeOriginal(String value)
  {
    setValue("OffsetTimeOriginal", value);
  }
  
  public final String getOffsetTimeDigitized()
  {
    return getPropertyValue("OffsetTimeDigitized").toString();
  }
  
  final void setOffsetTimeDigitized(String value)
  {
    setValue("OffsetTimeDigitized", value);
  }
  
  public final byte[] getComponentsConfiguration()
  {
    // Same boxed-to-primitive path as OECF, so the result is a byte[] rather than the Byte[] that
    // toArray returns.
    Byte[] boxedValues = getPropertyValue("ComponentsConfiguration").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setComponentsConfiguration(byte[] value)
  {
    setValue("ComponentsConfiguration", value);
  }
  
  public final float getShutterSpeedValue()
  {
    return (float)getPropertyValue("ShutterSpeedValue").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setShutterSpeedValue(float value)
  {
    setValue("ShutterSpeedValue", value);
  }
  
  public final float getApertureValue()
  {
    return (float)getPropertyValue("ApertureValue").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setApertureValue(float value)
  {
    setValue("ApertureValue", value);
  }
  
  public final float getBrightnessValue()
  {
    return (float)getPropertyValue("BrightnessValue").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setBrightnessValue(float value)
  {
    setValue("BrightnessValue", value);
  }
  
  public final float getExposureBiasValue()
  {
    return (float)getPropertyValue("ExposureBiasValue").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setExposureBiasValue(float value)
  {
    setValue("ExposureBiasValue", value);
  }
  
  public final float getMaxApertureValue()
  {
    return (float)getPropertyValue("MaxApertureValue").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setMaxApertureValue(float value)
  {
    setValue("MaxApertureValue", value);
  }
  
  public final float getSubjectDistance()
  {
    return (float)getPropertyValue("SubjectDistance").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setSubjectDistance(float value)
  {
    setValue("SubjectDistance", value);
  }
  
  public final int getMeteringMode()
  {
    // MeteringMode, LightSource and Flash all take the int path, so their values pass through the
    // same castToInt and castFromInt codes.
    return TypeHelper.castToInt(getPropertyValue("MeteringMode").getValueOrDefault(0L), 11);
  }
  
  final void setMeteringMode(int value)
  {
    setValue("MeteringMode", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getLightSource()
  {
    return TypeHelper.castToInt(getPropertyValue("LightSource").getValueOrDefault(0L), 11);
  }
  
  final void setLightSource(int value)
  {
    setValue("LightSource", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getFlash()
  {
    return TypeHelper.castToInt(getPropertyValue("Flash").getValueOrDefault(0L), 11);
  }
  
  final void setFlash(int value)
  {
    setValue("Flash", TypeHelper.castFromInt(value, 8));
  }
  
  public final float getFocalLength()
  {
    return (float)getPropertyValue("FocalLength").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setFocalLength(float value)
  {
    setValue("FocalLength", value);
  }
  
  public final int getSubjectArea()
  {
    // Read as one int through the int path, so only a single value comes back for this entry.
    return TypeHelper.castToInt(getPropertyValue("SubjectArea").getValueOrDefault(0L), 11);
  }
  
  final void setSubjectArea(int value)
  {
    setValue("SubjectArea", TypeHelper.castFromInt(value, 8));
  }
  
  public final byte[] getUserComment()
  {
    // The comment comes back as raw bytes; any character decoding is left to the caller.
    Byte[] boxedValues = getPropertyValue("UserComment").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setUserComment(byte[] value)
  {
    setValue("UserComment", value);
  }
  
  public final String getSubSecTime()
  {
    // Sub-second fields are text, kept apart from the date strings; combining them is left to the
    // caller.
    return getPropertyValue("SubSecTime").toString();
  }
  
  final void setSubSecTime(String value)
  {
    setValue("SubSecTime", value);
  }
  
  public final String getSubSecTimeOriginal()
  {
    return getPropertyValue("SubSecTimeOriginal").toString();
  }
  
  final void setSubSecTimeOriginal(String value)
  {
    setValue("SubSecTimeOriginal", value);
  }
  
  public final String getSubSecTimeDigitized()
  {
    return getPropertyValue("SubSecTimeDigitized").toString();
  }
  
  final void setSubSecTimeDigitized(String value)
  {
    setValue("SubSecTimeDigitized", value);
  }
  
  public final float getTemperature()
  {
    // Temperature through CameraElevationAngle share the float path with a 0.0D default, so a
    // reading of exactly zero and the default look the same.
    return (float)getPropertyValue("Temperature").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setTemperature(float value)
  {
    setValue("Temperature", value);
  }
  
  public final float getHumidity()
  {
    return (float)getPropertyValue("Humidity").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setHumidity(float value)
  {
    setValue("Humidity", value);
  }
  
  public final float getPressure()
  {
    return (float)getPropertyValue("Pressure").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setPressure(float value)
  {
    setValue("Pressure", value);
  }
  
  public final float getWaterDepth()
  {
    return (float)getPropertyValue("WaterDepth").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setWaterDepth(float value)
  {
    setValue("WaterDepth", value);
  }
  
  public final float getAcceleration()
  {
    return (float)getPropertyValue("Acceleration").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setAcceleration(float value)
  {
    setValue("Acceleration", value);
  }
  
  public final float getCameraElevationAngle()
  {
    return (float)getPropertyValue("CameraElevationAngle").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setCameraElevationAngle(float value)
  {
    setValue("CameraElevationAngle", value);
  }
  
  public final byte[] getFlashpixVersion()
  {
    Byte[] boxedValues = getPropertyValue("FlashpixVersion").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setFlashpixVersion(byte[] value)
  {
    setValue("FlashpixVersion", value);
  }
  
  public final int getColorSpace()
  {
    // ColorSpace uses the int path; castToInt with code 11 shapes what is returned.
    return TypeHelper.castToInt(getPropertyValue("ColorSpace").getValueOrDefault(0L), 11);
  }
  
  final void setColorSpace(int value)
  {
    setValue("ColorSpace", TypeHelper.castFromInt(value, 8));
  }
  
  public final long getPixelXDimension()
  {
    // Pixel dimensions go through castToInt with code 11 and then castFromInt with code 8, the
    // same conversion an int setter applies before storing, and that result is returned as a long.
    return TypeHelper.castFromInt(TypeHelper.castToInt(getPropertyValue("PixelXDimension").getValueOrDefault(0L), 11), 8);
  }
  
  final void setPixelXDimension(long value)
  {
    // Unlike the int setters, this setter stores the long unchanged, so the value written and the
    // value the getter returns pass through different conversions.
    setValue("PixelXDimension", value);
  }
  
  public final long getPixelYDimension()
  {
    // Same read path as PixelXDimension.
    return TypeHelper.castFromInt(TypeHelper.castToInt(getPropertyValue("PixelYDimension").getValueOrDefault(0L), 11), 8);
  }
  
  final void setPixelYDimension(long value)
  {
    setValue("PixelYDimension", value);
  }
  
  public final String getRelatedSoundFile()
  {
    return getPropertyValue("RelatedSoundFile").toString();
  }
  
  final void setRelatedSoundFile(String value)
  {
    setValue("RelatedSoundFile", value);
  }
  
  public final float getFlashEnergy()
  {
    return (float)getPropertyValue("FlashEnergy").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setFlashEnergy(float value)
  {
    setValue("FlashEnergy", value);
  }
  
  public final byte[] getSpatialFrequencyResponse()
  {
    Byte[] boxedValues = getPropertyValue("SpatialFrequencyResponse").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setSpatialFrequencyResponse(byte[] value)
  {
    setValue("SpatialFrequencyResponse", value);
  }
  
  public final float getFocalPlaneXResolution()
  {
    return (float)getPropertyValue("FocalPlaneXResolution").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setFocalPlaneXResolution(float value)
  {
    setValue("FocalPlaneXResolution", value);
  }
  
  public final float getFocalPlaneYResolution()
  {
    return (float)getPropertyValue("FocalPlaneYResolution").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setFocalPlaneYResolution(float value)
  {
    setValue("FocalPlaneYResolution", value);
  }
  
  public final int getFocalPlaneResolutionUnit()
  {
    return TypeHelper.castToInt(getPropertyValue("FocalPlaneResolutionUnit").getValueOrDefault(0L), 11);
  }
  
  final void setFocalPlaneResolutionUnit(int value)
  {
    setValue("FocalPlaneResolutionUnit", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getSubjectLocation()
  {
    return TypeHelper.castToInt(getPropertyValue("SubjectLocation").getValueOrDefault(0L), 11);
  }
  
  final void setSubjectLocation(int value)
  {
    setValue("SubjectLocation", TypeHelper.castFromInt(value, 8));
  }
  
  public final float getExposureIndex()
  {
    return (float)getPropertyValue("ExposureIndex").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setExposureIndex(float value)
  {
    setValue("ExposureIndex", value);
  }
  
  public final int getSensingMethod()
  {
    return TypeHelper.castToInt(getPropertyValue("SensingMethod").getValueOrDefault(0L), 11);
  }
  
  final void setSensingMethod(int value)
  {
    setValue("SensingMethod", TypeHelper.castFromInt(value, 8));
  }
  
  public final byte[] getFileSource()
  {
    // FileSource and SceneType are returned as byte arrays, not single values, so callers index
    // into the result.
    Byte[] boxedValues = getPropertyValue("FileSource").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setFileSource(byte[] value)
  {
    setValue("FileSource", value);
  }
  
  public final byte[] getSceneType()
  {
    Byte[] boxedValues = getPropertyValue("SceneType").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setSceneType(byte[] value)
  {
    setValue("SceneType", value);
  }
  
  public final byte[] getCFAPattern()
  {
    // The pattern comes back as a flat byte array; any structure inside it is left to the caller.
    Byte[] boxedValues = getPropertyValue("CFAPattern").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setCFAPattern(byte[] value)
  {
    setValue("CFAPattern", value);
  }
  
  public final int getCustomRendered()
  {
    // CustomRendered, ExposureMode and WhiteBalance take the int path; DigitalZoomRatio, just
    // after, takes the float path.
    return TypeHelper.castToInt(getPropertyValue("CustomRendered").getValueOrDefault(0L), 11);
  }
  
  final void setCustomRendered(int value)
  {
    setValue("CustomRendered", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getExposureMode()
  {
    return TypeHelper.castToInt(getPropertyValue("ExposureMode").getValueOrDefault(0L), 11);
  }
  
  final void setExposureMode(int value)
  {
    setValue("ExposureMode", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getWhiteBalance()
  {
    return TypeHelper.castToInt(getPropertyValue("WhiteBalance").getValueOrDefault(0L), 11);
  }
  
  final void setWhiteBalance(int value)
  {
    setValue("WhiteBalance", TypeHelper.castFromInt(value, 8));
  }
  
  public final float getDigitalZoomRatio()
  {
    return (float)getPropertyValue("DigitalZoomRatio").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setDigitalZoomRatio(float value)
  {
    setValue("DigitalZoomRatio", value);
  }
  
  public final int getFocalLengthIn35mmFilm()
  {
    return TypeHelper.castToInt(getPropertyValue("FocalLengthIn35mmFilm").getValueOrDefault(0L), 11);
  }
  
  final void setFocalLengthIn35mmFilm(int value)
  {
    setValue("FocalLengthIn35mmFilm", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getSceneCaptureType()
  {
    return TypeHelper.castToInt(getPropertyValue("SceneCaptureType").getValueOrDefault(0L), 11);
  }
  
  final void setSceneCaptureType(int value)
  {
    setValue("SceneCaptureType", TypeHelper.castFromInt(value, 8));
  }
  
  public final float getGainControl()
  {
    // GainControl is read through the float path, 0.0D default and narrowing, while the
    // neighbouring Contrast, Saturation and Sharpness use the int path.
    return (float)getPropertyValue("GainControl").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setGainControl(float value)
  {
    setValue("GainControl", value);
  }
  
  public final int getContrast()
  {
    return TypeHelper.castToInt(getPropertyValue("Contrast").getValueOrDefault(0L), 11);
  }
  
  final void setContrast(int value)
  {
    setValue("Contrast", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getSaturation()
  {
    return TypeHelper.castToInt(getPropertyValue("Saturation").getValueOrDefault(0L), 11);
  }
  
  final void setSaturation(int value)
  {
    setValue("Saturation", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getSharpness()
  {
    return TypeHelper.castToInt(getPropertyValue("Sharpness").getValueOrDefault(0L), 11);
  }
  
  final void setSharpness(int value)
  {
    setValue("Sharpness", TypeHelper.castFromInt(value, 8));
  }
  
  public final byte[] getDeviceSettingDescription()
  {
    // Returned as raw bytes; no structure is parsed here.
    Byte[] boxedValues = getPropertyValue("DeviceSettingDescription").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setDeviceSettingDescription(byte[] value)
  {
    setValue("DeviceSettingDescription", value);
  }
  
  public final int getSubjectDistanceRange()
  {
    return TypeHelper.castToInt(getPropertyValue("SubjectDistanceRange").getValueOrDefault(0L), 11);
  }
  
  final void setSubjectDistanceRange(int value)
  {
    setValue("SubjectDistanceRange", TypeHelper.castFromInt(value, 8));
  }
  
  public final String getImageUniqueID()
  {
    // ImageUniqueID, CameraOwnerName and BodySerialNumber return toString of their entries, like
    // the other text accessors.
    return getPropertyValue("ImageUniqueID").toString();
  }
  
  final void setImageUniqueID(String value)
  {
    setValue("ImageUniqueID", value);
  }
  
  public final String getCameraOwnerName()
  {
    return getPropertyValue("CameraOwnerName").toString();
  }
  
  final void setCameraOwnerName(String value)
  {
    setValue("CameraOwnerName", value);
  }
  
  public final String getBodySerialNumber()
  {
    return getPropertyValue("BodySerialNumber").toString();
  }
  
  final void setBodySerialNumber(String value)
  {
    setValue("BodySerialNumber", value);
  }
  
  public final double[] getLensSpecification()
  {
    // LensSpecification is boxed as Double and unboxed into a double[], so its elements keep
    // double precision, unlike the scalar float accessors, which narrow.
    Double[] boxedValues = getPropertyValue("LensSpecification").toArray(Double.class);
    double[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setLensSpecification(double[] value)
  {
    setValue("LensSpecification", value);
  }
  
  public final String getLensModel()
  {
    return getPropertyValue("LensModel").toString();
  }
  
  final void setLensModel(String value)
  {
    setValue("LensModel", value);
  }
  
  public final String getLensMake()
  {
    return getPropertyValue("LensMake").toString();
  }
  
  final void setLensMake(String value)
  {
    setValue("LensMake", value);
  }
  
  public final String getLensSerialNumber()
  {
    return getPropertyValue("LensSerialNumber").toString();
  }
  
  final void setLensSerialNumber(String value)
  {
    setValue("LensSerialNumber", value);
  }
  
  public final int getCompositeImage()
  {
    // CompositeImage and SourceImageNumberOfCompositeImage use the int path with the paired codes.
    return TypeHelper.castToInt(getPropertyValue("CompositeImage").getValueOrDefault(0L), 11);
  }
  
  final void setCompositeImage(int value)
  {
    setValue("CompositeImage", TypeHelper.castFromInt(value, 8));
  }
  
  public final int getSourceImageNumberOfCompositeImage()
  {
    return TypeHelper.castToInt(getPropertyValue("SourceImageNumberOfCompositeImage").getValueOrDefault(0L), 11);
  }
  
  final void setSourceImageNumberOfCompositeImage(int value)
  {
    setValue("SourceImageNumberOfCompositeImage", TypeHelper.castFromInt(value, 8));
  }
  
  public final byte[] getSourceExposureTimesOfCompositeImage()
  {
    // Returned as raw bytes; the exposure times inside are not decoded here.
    Byte[] boxedValues = getPropertyValue("SourceExposureTimesOfCompositeImage").toArray(Byte.class);
    byte[] result = ArrayUtils.toPrimitive(boxedValues);
    return result;
  }
  
  final void setSourceExposureTimesOfCompositeImage(byte[] value)
  {
    setValue("SourceExposureTimesOfCompositeImage", value);
  }
  
  public final float getGamma()
  {
    // Gamma uses the float path, so a value such as 2.2 comes back as 2.2f, the nearest float.
    return (float)getPropertyValue("Gamma").getValueOrDefault(0.0D).doubleValue();
  }
  
  final void setGamma(float value)
  {
    setValue("Gamma", value);
  }
  
  public final long getMakerNote()
  {
    // Read as a long under the literal "MakerNote", a separate key from makerNoteKey; the two
    // address the same entry only when the field holds that same string.
    return getPropertyValue("MakerNote").getValueOrDefault(0L).longValue();
  }
  
  final void setMakerNote(long value)
  {
    setValue("MakerNote", value);
  }
}
