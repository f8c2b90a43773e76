/*
 * Exposes one image directory's entries as typed Java values over the string-keyed store inherited
 * from RawDictionaryBasePackage. Each getter reads a named value and converts it, and each setter
 * converts a value and writes it under the same name. Getters are public and setters
 * package-private, so code outside this package can only read. Descriptors come from
 * IfdPropertyTable, and baseOffset is kept beside the dictionary rather than in it.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawIFD2Package extends RawDictionaryBasePackage
{
    /**
     * Set only through setBaseOffset and never written with setValue, so it is not one of the
     * dictionary's values.
     */
    private long baseOffset;

    RawIFD2Package()
    {
    }

    RawIFD2Package(RawTag[] rawTags) {
        super(rawTags);
    }

    final long getBaseOffset()
    {
        return baseOffset;
    }

    final void setBaseOffset(long baseOffset) {
        this.baseOffset = baseOffset;
    }

    /**
     * Builds a fresh IfdPropertyTable on each call; RawIFD3Package returns descriptors from the
     * same table.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        return new IfdPropertyTable().getDescriptors();
    }

    /**
     * Passes 0L as the default to toClassOrDefault, then narrows to int with TypeHelper.toInt and
     * argument 11; every int getter here takes these two steps.
     */
    public final int getImageWidth() {
        return TypeHelper.toInt(getValue("ImageWidth").toClassOrDefault(0L), 11);
    }

    /**
     * Stores TypeHelper.convert(value, 8) rather than the int as passed, as every int setter here
     * does.
     */
    final void setImageWidth(int value) {
        setValue("ImageWidth", TypeHelper.convert(value, 8));
    }
    public final int getImageHeight() {
        return TypeHelper.toInt(getValue("ImageHeight").toClassOrDefault(0L), 11);
    }

    final void setImageHeight(int value) {
        setValue("ImageHeight", TypeHelper.convert(value, 8));
    }
    /**
     * Reads Integer elements and unboxes them with ArrayUtils.toPrimitive; unlike the scalar
     * getters, no default is supplied.
     */
    public final int[] getBitsPerSample() {
        return ArrayUtils.toPrimitive(getValue("BitsPerSample").toArray(Integer.class));
    }

    final void setBitsPerSample(int[] value) {
        setValue("BitsPerSample", value);
    }
    public final int getCompression() {
        return TypeHelper.toInt(getValue("Compression").toClassOrDefault(0L), 11);
    }

    final void setCompression(int value) {
        setValue("Compression", TypeHelper.convert(value, 8));
    }
    public final int getPhotometricInterpretation() {
        return TypeHelper.toInt(getValue("PhotometricInterpretation").toClassOrDefault(0L), 11);
    }

    final void setPhotometricInterpretation(int value) {
        setValue("PhotometricInterpretation", TypeHelper.convert(value, 8));
    }
    /**
     * Long entries skip TypeHelper: the value defaulted to 0L is returned directly, and
     * setStripOffset stores its argument unchanged.
     */
    public final long getStripOffset() {
        return getValue("StripOffset").toClassOrDefault(0L).longValue();
    }

    final void setStripOffset(long value) {
        setValue("StripOffset", value);
    }
    public final int getSamplesPerPixel() {
        return TypeHelper.toInt(getValue("SamplesPerPixel").toClassOrDefault(0L), 11);
    }

    final void setSamplesPerPixel(int value) {
        setValue("SamplesPerPixel", TypeHelper.convert(value, 8));
    }
    public final int getRowPerStrip() {
        return TypeHelper.toInt(getValue("RowPerStrip").toClassOrDefault(0L), 11);
    }

    final void setRowPerStrip(int value) {
        setValue("RowPerStrip", TypeHelper.convert(value, 8));
    }
    public final long getStripByteCounts() {
        return getValue("StripByteCounts").toClassOrDefault(0L).longValue();
    }

    final void setStripByteCounts(long value) {
        setValue("StripByteCounts", value);
    }
    public final int getPlanarConfiguration() {
        return TypeHelper.toInt(getValue("PlanarConfiguration").toClassOrDefault(0L), 11);
    }

    final void setPlanarConfiguration(int value) {
        setValue("PlanarConfiguration", TypeHelper.convert(value, 8));
    }
    public final long getUnknown1() {
        return getValue("Unknown1").toClassOrDefault(0L).longValue();
    }

    final void setUnknown1(long value) {
        setValue("Unknown1", value);
    }
    public final long getUnknown2() {
        return getValue("Unknown2").toClassOrDefault(0L).longValue();
    }

    final void setUnknown2(long value) {
        setValue("Unknown2", value);
    }
    public final long[] getUnknown3() {
        return ArrayUtils.toPrimitive(getValue("Unknown3").toArray(Long.class));
    }

    final void setUnknown3(long[] value) {
        setValue("Unknown3", value);
    }
}
