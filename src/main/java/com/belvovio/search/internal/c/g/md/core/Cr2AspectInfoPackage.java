/*
 * Reads and writes five aspect and crop entries of a raw package, keyed by the same names as
 * Cr2AspectInfoIndex, and builds its descriptor list from Cr2AspectInfoDescriptors. Each setter
 * widens the int to long before storing it, and each getter substitutes 0L for a missing entry and
 * narrows the result back to int.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.types.collections.generic.PropertyList;

public final class Cr2AspectInfoPackage extends RawDictionaryBasePackage {
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Builds a fresh Cr2AspectInfoDescriptors on each call and returns its list.
        return (new Cr2AspectInfoDescriptors()).getDescriptors();
    }

    public final int getAspectRatio() {
        return (int)getValue2("AspectRatio").getValueOrDefault(0L).longValue();
    }

    final void setAspectRatio(int value) {
        setValue("AspectRatio", (long)value);
    }

    public final int getCroppedImageWidth() {
        return (int)getValue2("CroppedImageWidth").getValueOrDefault(0L).longValue();
    }

    final void setCroppedImageWidth(int value) {
        setValue("CroppedImageWidth", (long)value);
    }

    public final int getCroppedImageHeight() {
        return (int)getValue2("CroppedImageHeight").getValueOrDefault(0L).longValue();
    }

    final void setCroppedImageHeight(int value) {
        setValue("CroppedImageHeight", (long)value);
    }

    /**
     * The left and top offsets read as 0 when absent, the same as an explicit zero offset.
     */
    public final int getCroppedImageLeft() {
        return (int)getValue2("CroppedImageLeft").getValueOrDefault(0L).longValue();
    }

    final void setCroppedImageLeft(int value) {
        setValue("CroppedImageLeft", (long)value);
    }

    public final int getCroppedImageTop() {
        return (int)getValue2("CroppedImageTop").getValueOrDefault(0L).longValue();
    }

    final void setCroppedImageTop(int value) {
        setValue("CroppedImageTop", (long)value);
    }

}
