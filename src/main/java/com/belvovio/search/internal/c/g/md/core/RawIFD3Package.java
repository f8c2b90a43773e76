/*
 * Gives public typed reads, and package-level writes, over the entries of another image directory
 * held in the inherited string-keyed dictionary. It follows the same convert-on-read and
 * convert-on-write pattern as RawIFD2Package, with a shorter set of names. It shares
 * IfdPropertyTable's descriptors with that class and keeps baseOffset as a field outside the
 * dictionary.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawIFD3Package extends RawDictionaryBasePackage
{
    /**
     * Not stored in the dictionary, so it can only be reached through getBaseOffset and
     * setBaseOffset.
     */
    private long baseOffset;

    RawIFD3Package()
    {
    }

    RawIFD3Package(RawTag[] rawTags) {
        super(rawTags);
    }

    final long getBaseOffset()
    {
        return baseOffset;
    }

    final void setBaseOffset(long baseOffset) {
        this.baseOffset = baseOffset;
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        return new IfdPropertyTable().getDescriptors();
    }

    /**
     * Falls back on 0L through toClassOrDefault, then narrows with TypeHelper.toInt and argument
     * 11.
     */
    public final int getImageWidth() {
        return TypeHelper.toInt(getValue("ImageWidth").toClassOrDefault(0L), 11);
    }

    /**
     * Stores the result of TypeHelper.convert with argument 8, not the int as passed.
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
    public final int getCompression() {
        return TypeHelper.toInt(getValue("Compression").toClassOrDefault(0L), 11);
    }

    final void setCompression(int value) {
        setValue("Compression", TypeHelper.convert(value, 8));
    }
    public final long getStripOffset() {
        return getValue("StripOffset").toClassOrDefault(0L).longValue();
    }

    final void setStripOffset(long value) {
        setValue("StripOffset", value);
    }
    public final long getStripByteCounts() {
        return getValue("StripByteCounts").toClassOrDefault(0L).longValue();
    }

    final void setStripByteCounts(long value) {
        setValue("StripByteCounts", value);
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
    /**
     * Here Unknown3 is read as Integer elements into an int array, whereas RawIFD2Package reads it
     * as Long elements into a long array.
     */
    public final int[] getUnknown3() {
        return ArrayUtils.toPrimitive(getValue("Unknown3").toArray(Integer.class));
    }

    final void setUnknown3(int[] value) {
        setValue("Unknown3", value);
    }
    public final long getUnknown4() {
        return getValue("Unknown4").toClassOrDefault(0L).longValue();
    }

    final void setUnknown4(long value) {
        setValue("Unknown4", value);
    }
}
