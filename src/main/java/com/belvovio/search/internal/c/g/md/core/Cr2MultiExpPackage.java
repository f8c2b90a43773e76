/*
 * Gives typed access to three multi-exposure entries of a raw dictionary package, with descriptors
 * taken from MultiExpDescriptorBuilder. Its accessors cast directly between int and long instead
 * of using TypeHelper. There are no accessors for Unknown1 or Unknown2.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class Cr2MultiExpPackage extends RawDictionaryBasePackage {
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.collections.generic.PropertyList<PropertyDescriptor> createDescriptorList() {
        return new MultiExpDescriptorBuilder().build();
    }

    /**
     * The long-to-int cast keeps only the low 32 bits of the stored value.
     */
    public final int getMultiExposure() {
        return (int) getPropertyValue("MultiExposure").getOrDefault(0L).longValue();
    }

    final void setMultiExposure(int value) {
        setValue("MultiExposure", (long) value);
    }

    public final int getMultiExposureControl() {
        return (int) getPropertyValue("MultiExposureControl").getOrDefault(0L).longValue();
    }

    final void setMultiExposureControl(int value) {
        setValue("MultiExposureControl", (long) value);
    }

    public final int getMultiExposureShots() {
        return (int) getPropertyValue("MultiExposureShots").getOrDefault(0L).longValue();
    }

    final void setMultiExposureShots(int value) {
        setValue("MultiExposureShots", (long) value);
    }
}
