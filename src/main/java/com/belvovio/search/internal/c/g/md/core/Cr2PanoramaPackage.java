/*
 * Provides read access and package-private write access to the two panorama values of a raw
 * dictionary package. The values are keyed by the names in Cr2PanoramaIndex and described by the
 * list from PanoramaDescriptorBuilder. Reads convert through TypeHelper.toInt with code 11 and 0L
 * as the fallback, and writes convert through TypeHelper.fromInt with code 8.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.conversion.TypeHelper;

public final class Cr2PanoramaPackage
        extends RawDictionaryBasePackage {
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.collections.generic.PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PanoramaDescriptorBuilder().build();
    }

    public final int getPanoramaFrameNumber() {
        return TypeHelper.toInt(getPropertyValue("PanoramaFrameNumber").getOrDefault(0L), 11);
    }

    final void setPanoramaFrameNumber(int value) {
        setValue("PanoramaFrameNumber", TypeHelper.fromInt(value, 8));
    }

    public final int getPanoramaDirection() {
        return TypeHelper.toInt(getPropertyValue("PanoramaDirection").getOrDefault(0L), 11);
    }

    final void setPanoramaDirection(int value) {
        setValue("PanoramaDirection", TypeHelper.fromInt(value, 8));
    }
}
