/*
 * Holds the values of a TIFF tag directory as a keyed property package: each getter reads a named
 * value through getValue2 and converts it, and each setter stores it under the same key with
 * setValue. The descriptor list that RawTiffTagDescriptors builds describes those keys. Nested
 * packages (IFD1 to IFD3, Exif, GPS) are stored the same way, while the four IFD offsets are plain
 * fields kept outside the property store. Setters are package-private except setImageDescription,
 * so code outside the package mostly reads values filled in by code in the package.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// Represents metadata TIFF tags package.
/// </summary>
public final class RawTiffTagPackage extends RawDictionaryBasePackage {
    /**
     * The IFD offsets live in plain fields, not in the property store, so they appear in no
     * descriptor and are read only through their package-private accessors.
     */
    private long firstIfdOffset;
    private long secondIfdOffset;
    private long thirdIfdOffset;
    private long fourthIfdOffset;

    final long getFirstIfdOffset() {
        return firstIfdOffset;
    }

    final void setFirstIfdOffset(long firstIfdOffset) {
        this.firstIfdOffset = firstIfdOffset;
    }

    RawTiffTagPackage() {
    }

    /**
     * Passes the parsed tags to the base package, which keeps them.
     */
    RawTiffTagPackage(RawTag[] tags) {
        super(tags);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Creates a new descriptor list on each call from RawTiffTagDescriptors, so this package's
        // keys are the ones that class defines.
        return new RawTiffTagDescriptors().build();
    }

    /**
     * Offset to second IFD (IFD1).
     */
    final long getSecondIfdOffset() {
        return secondIfdOffset;
    }

    final void setSecondIfdOffset(long secondIfdOffset) {
        this.secondIfdOffset = secondIfdOffset;
    }

    /**
     * Offset to 3-rd IFD.
     */
    final long getThirdIfdOffset() {
        return thirdIfdOffset;
    }

    final void setThirdIfdOffset(long thirdIfdOffset) {
        this.thirdIfdOffset = thirdIfdOffset;
    }

    /**
     * Offset to 4-th IFD.
     */
    final long getFourthIfdOffset() {
        return fourthIfdOffset;
    }

    final void setFourthIfdOffset(long fourthIfdOffset) {
        this.fourthIfdOffset = fourthIfdOffset;
    }

    /**
     * Gets IFD1 tags package.
     */
    public final RawIFD1Package getRawIFD1Package() {
        // Reads the nested package stored under "IFD1Package" and converts it to RawIFD1Package;
        // the key must match the one setIfd1Package writes.
        return getValue2("IFD1Package").toClass(RawIFD1Package.class);
    }

    /**
     * Stores the nested package under the key that getRawIFD1Package reads.
     */
    final void setIfd1Package(RawIFD1Package rifdp) {
        this.setValue("IFD1Package", rifdp);
    }

    /**
     * Gets IFD2 tags package.
     */
    public final RawIFD2Package getRawIFD2Package() {
        return getValue2("IFD2Package").toClass(RawIFD2Package.class);
    }

    final void setIfd2Package(RawIFD2Package rifdp) {
        setValue("IFD2Package", rifdp);
    }

    /**
     * Gets IFD3 tags package.
     */
    public final RawIFD3Package getRawIFD3Package() {
        return getValue2("IFD3Package").toClass(RawIFD3Package.class);
    }

    final void setIfd3Package(RawIFD3Package rifdp) {
        setValue("IFD3Package", rifdp);
    }

    /**
     * Gets Exif tags package.
     */
    public final RawExifTagPackage getRawExifTagPackage() {
        // The Exif package is keyed "RawExifTagPackage", not "ExifPackage"; the setter below uses
        // the same key, so both must be renamed together.
        return getValue2("RawExifTagPackage").toClass(RawExifTagPackage.class);
    }

    final void setExifTagPackage(RawExifTagPackage retp) {
        setValue("RawExifTagPackage", retp);
    }

    /**
     * Gets GPS IFD.
     */
    public final GpsIfdPackage getGpsIfdPackage() {
        // Reads the nested GPS package; getGpsIfd below returns the stored offset of that
        // directory as a number, not the package.
        return getValue2("GpsIfdPackage").toClass(GpsIfdPackage.class);
    }

    final void setGpsIfdPackage(GpsIfdPackage gip) {
        setValue("GpsIfdPackage", gip);
    }

    /**
     * Gets image width.
     */
    public final int getImageWidth() {
        // Reads the stored value with 0L passed as the default and converts it to int through
        // TypeHelper; setImageWidth stores the int wrapped through TypeHelper.wrap, so this read
        // and that write form a pair.
        return TypeHelper.toInt(getValue2("ImageWidth").toClassOrDefault(0L), 11);
    }

    /**
     * Wraps the int through TypeHelper before storing it; the numeric getters of this class that
     * call TypeHelper.toInt read these wrapped values back.
     */
    final void setImageWidth(int value) {
        setValue("ImageWidth", TypeHelper.wrap(value,8));
    }

    /**
     * Gets image height.
     */
    public final int getImageHeight() {
        return TypeHelper.toInt(getValue2("ImageHeight").toClassOrDefault(0L), 11);
    }

    final void setImageHeight(int value) {
        setValue("ImageHeight", TypeHelper.wrap(value,8));
    }

    /**
     * Gets number of bits per sample.
     */
    public final int[] getBitsPerSample() {
        // The stored array is read as Integer objects and unboxed with ArrayUtils.toPrimitive into
        // a new int[].
        return ArrayUtils.toPrimitive(getValue2("BitsPerSample").toArray(Integer.class));
    }

    final void setBitsPerSample(int[] bitsPerSample) {
        // Stores the int[] as given; the getter turns it back into an int[] through an Integer
        // array.
        setValue("BitsPerSample", bitsPerSample);
    }

    /**
     * Gets compression.
     */
    public final int getCompression() {
        // Converts like getImageWidth: 0L as the default, then TypeHelper.toInt.
        return TypeHelper.toInt(getValue2("Compression").toClassOrDefault(0L), 11);
    }

    final void setCompression(int value) {
        setValue("Compression", TypeHelper.wrap(value,8));
    }

    /**
     * Gets photometric interpretation.
     */
    public final int getPhotometricInterpretation() {
        return TypeHelper.toInt(getValue2("PhotometricInterpretation").toClassOrDefault(0L), 11);
    }

    final void setPhotometricInterpretation(int value) {
        setValue("PhotometricInterpretation", TypeHelper.wrap(value,8));
    }

    /**
     * Gets image description.
     */
    public final String getImageDescription() {
        // Returns the holder's toString(), not a cast, so the text comes from however the stored
        // value holder turns itself into a string.
        return getValue2("ImageDescription").toString();
    }

    /**
     * The only public setter in this class, so callers outside the package can change the
     * description and nothing else.
     */
    public final void setImageDescription(String value) {
        setValue("ImageDescription", value);
    }

    /**
     * Gets manufacturer of image input equipment.
     */
    public final String getMake() {
        return getValue2("Make").toString();
    }

    final void setMake(String value) {
        setValue("Make", value);
    }

    /**
     * Gets model of image input equipment.
     */
    public final String getModel() {
        return getValue2("Model").toString();
    }

    final void setModel(String value) {
        setValue("Model", value);
    }

    /**
     * Gets image offset.
     */
    public final long getStripOffset() {
        // Offsets and counts stored as long are read back with 0L as the default and returned as
        // long without narrowing.
        return getValue2("StripOffset").toClassOrDefault(0L).longValue();
    }

    final void setStripOffset(long stripOffset) {
        // Stores the long boxed, as the getter's longValue() read expects.
        setValue("StripOffset", stripOffset);
    }

    /// <summary>
    /// Gets image orientation viewed in terms of rows and columns.
    /// </summary>
    public final int getOrientation() {
        // Converts like getImageWidth.
        return TypeHelper.toInt(getValue2("Orientation").toClassOrDefault(0L), 11);
    }

    final void setOrientation(int value) {
        setValue("Orientation", TypeHelper.wrap(value, 8));
    }

    /**
     * Gets number of components.
     */
    public final int getSamplesPerPixel() {
        return TypeHelper.toInt(getValue2("SamplesPerPixel").toClassOrDefault(0L), 11);
    }

    final void setSamplesPerPixel(int value) {
        setValue("SamplesPerPixel", TypeHelper.wrap(value, 8));
    }

    /**
     * Gets number of rows per strip.
     */
    public final long getRowsPerStrip() {
        return getValue2("RowsPerStrip").toClassOrDefault(0L).longValue();
    }

    final void setRowsPerStrip(long rowsPerStrip) {
        setValue("RowsPerStrip", rowsPerStrip);
    }

    /**
     * Gets bytes per compressed strip.
     */
    public final long getStripByteCounts() {
        return getValue2("StripByteCounts").toClassOrDefault(0L).longValue();
    }

    final void setStripByteCounts(long stripByteCounts) {
        setValue("StripByteCounts", stripByteCounts);
    }

    /**
     * Gets image resolution in width direction.
     */
    public final float getXResolution() {
        // Reads the value with a double default of 0.0 and narrows it to float, so a stored value
        // beyond float precision loses digits.
        return (float)getValue2("XResolution").toClassOrDefault(0.0).doubleValue();
    }

    final void setXResolution(float xResolution) {
        // Stores the float boxed; the getter reads it through the number type of its double
        // default.
        setValue("XResolution", xResolution);
    }

    /**
     * Gets image resolution in height direction.
     */
    public final float getYResolution() {
        return (float)getValue2("YResolution").toClassOrDefault(0.0).doubleValue();
    }

    final void setYResolution(float yResolution) {
        setValue("YResolution", yResolution);
    }

    /**
     * Gets image data arrangement.
     */
    public final int getPlanarConfiguration() {
        // Converts like getImageWidth.
        return TypeHelper.toInt(getValue2("PlanarConfiguration").toClassOrDefault(0L), 11);
    }

    final void setPlanarConfiguration(int value) {
        setValue("PlanarConfiguration", TypeHelper.wrap(value, 8));
    }

    /**
     * Gets unit of X and Y resolution.
     */
    public final int getResolutionUnit() {
        return TypeHelper.toInt(getValue2("ResolutionUnit").toClassOrDefault(0L), 11);
    }

    final void setResolutionUnit(int value) {
        setValue("ResolutionUnit", TypeHelper.wrap(value, 8));
    }

    /**
     * Gets transfer function.
     */
    public final int[] getTransferFunction() {
        // Unboxes through an Integer array like getBitsPerSample.
        return ArrayUtils.toPrimitive(getValue2("TransferFunction").toArray(Integer.class));
    }

    final void setTransferFunction(int[] transferFunction) {
        setValue("TransferFunction", transferFunction);
    }

    /// <summary>
    /// Gets SFW used.
    /// </summary>
    public final String getSoftware() {
        return getValue2("Software").toString();
    }

    final void setSoftware(String value) {
        setValue("Software", value);
    }

    /**
     * Gets file changed date and time.
     */
    public final String getDateTime() {
        // Returned as the holder's text as stored, not parsed into a date.
        return getValue2("DateTime").toString();
    }

    final void setDateTime(String value) {
        setValue("DateTime", value);
    }

    /**
     * Gets person who created the image.
     */
    public final String getArtist() {
        return getValue2("Artist").toString();
    }

    final void setArtist(String value) {
        setValue("Artist", value);
    }

    /**
     * Gets white point chromaticity.
     */
    public final double[] getWhitePoint() {
        // Read as a Double array and unboxed into a new double[].
        return ArrayUtils.toPrimitive(getValue2("WhitePoint").toArray(Double.class));
    }

    final void setWhitePoint(double[] whitePoint) {
        setValue("WhitePoint", whitePoint);
    }

    /**
     * Gets chromaticity of the primaries of the image.
     */
    public final double[] getPrimaryChromaticities() {
        return ArrayUtils.toPrimitive(getValue2("PrimaryChromaticities").toArray(Double.class));
    }

    final void setPrimaryChromaticities(double[] primaryChromaticities) {
        setValue("PrimaryChromaticities", primaryChromaticities);
    }

    /**
     * Gets offset to JPEG SOI.
     */
    public final long getJpegInterchangeFormat() {
        // Returns the stored offset as long, with 0L as the default.
        return getValue2("JpegInterchangeFormat").toClassOrDefault(0L).longValue();
    }

    final void setJpegInterchangeFormat(long jpegInterchangeFormat) {
        setValue("JpegInterchangeFormat", jpegInterchangeFormat);
    }

    /**
     * Gets bytes of JPEG data.
     */
    public final long getJpegInterchangeFormatLength() {
        return getValue2("JpegInterchangeFormatLength").toClassOrDefault(0L).longValue();
    }

    final void setJpegInterchangeFormatLength(long jpegInterchangeFormatLength) {
        setValue("JpegInterchangeFormatLength", jpegInterchangeFormatLength);
    }

    /**
     * Gets color space transformation matrix coefficients.
     */
    public final double[] getYCbCrCoefficients() {
        return ArrayUtils.toPrimitive(getValue2("YCbCrCoefficients").toArray(Double.class));
    }

    final void setYCbCrCoefficients(double[] yCbCrCoefficients) {
        setValue("YCbCrCoefficients", yCbCrCoefficients);
    }

    /**
     * Gets subsampling ratio of Y to C.
     */
    public final int[] getYCbCrSubSampling() {
        return ArrayUtils.toPrimitive(getValue2("YCbCrSubSampling").toArray(Integer.class));
    }

    final void setYCbCrSubSampling(int[] yCbCrSubSampling) {
        setValue("YCbCrSubSampling", yCbCrSubSampling);
    }

    /**
     * Gets position of chrominance and luminance components.
     */
    public final int getYCbCrPositioning() {
        return TypeHelper.toInt(getValue2("YCbCrPositioning").toClassOrDefault(0L), 11);
    }

    final void setYCbCrPositioning(int value) {
        setValue("YCbCrPositioning", TypeHelper.wrap(value, 8));
    }

    /**
     * Gets reference black and white point values.
     */
    public final double[] getReferenceBlackWhite() {
        // Unboxes through a Double array like getWhitePoint.
        return ArrayUtils.toPrimitive(getValue2("ReferenceBlackWhite").toArray(Double.class));
    }

    final void setReferenceBlackWhite(double[] referenceBlackWhite) {
        setValue("ReferenceBlackWhite", referenceBlackWhite);
    }

    /**
     * Gets copyright holder.
     */
    public final String getCopyright() {
        return getValue2("Copyright").toString();
    }

    final void setCopyright(String value) {
        setValue("Copyright", value);
    }

    /// <summary>
    /// Gets the offset to the Exif SubIFD.
    /// </summary>
    public final long getEXIF() {
        // Returns the stored Exif directory offset as a number, with 0L as the default; the parsed
        // Exif tags are read through getRawExifTagPackage instead.
        return getValue2("EXIF").toClassOrDefault(0L).longValue();
    }

    final void setExif(long exif) {
        setValue("EXIF", exif);
    }

    /// <summary>
    /// Gets the offset to GPS IFD.
    /// </summary>
    public final long getGpsIfd() {
        // Returns the stored GPS directory offset as a number with 0L as the default, separate
        // from the GpsIfdPackage object.
        return getValue2("GpsIfd").toClassOrDefault(0L).longValue();
    }

    final void setGpsIfd(long gpsIfd) {
        setValue("GpsIfd", gpsIfd);
    }
}
