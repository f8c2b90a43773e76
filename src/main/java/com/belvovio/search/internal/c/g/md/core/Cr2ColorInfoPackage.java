/*
 * Gives int access to the Saturation, ColorTone and ColorSpace entries in the raw dictionary of
 * RawDictionaryBasePackage. Reads go through getRawValue, toLong(0L) and TypeHelper.convertToInt;
 * writes go through TypeHelper.convertFromInt and setValue. The descriptor list comes from
 * ColorInfoDescriptors.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.conversion.TypeHelper;
import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.system.collections.generic.PropertyList;

public final class Cr2ColorInfoPackage extends RawDictionaryBasePackage {
    /**
     * Creates a new ColorInfoDescriptors on each call and returns only its list.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new ColorInfoDescriptors().getDescriptors();
    }

    public final int getSaturation() {
        return TypeHelper.convertToInt(getRawValue("Saturation").toLong(0L), 11);
    }

    final void setSaturation(int value) {
        setValue("Saturation", TypeHelper.convertFromInt(value, 8));
    }

    public final int getColorTone() {
        return TypeHelper.convertToInt(getRawValue("ColorTone").toLong(0L), 11);
    }

    final void setColorTone(int value) {
        setValue("ColorTone", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * The key is the same as the ColorSpace name in Cr2ColorInfoIndex and is read without scaling
     * or lookup.
     */
    public final int getColorSpace() {
        return TypeHelper.convertToInt(getRawValue("ColorSpace").toLong(0L), 11);
    }

    final void setColorSpace(int value) {
        setValue("ColorSpace", TypeHelper.convertFromInt(value, 8));
    }
}
