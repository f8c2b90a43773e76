/*
 * Gives typed access to two micro-adjustment entries of a raw package: an int mode stored as a
 * long, and a float value that is read back through double.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.types.collections.generic.PropertyList;

public final class Cr2AFMicroAdjPackage extends RawDictionaryBasePackage {
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return (new Cr2AFMicroAdjDescriptors()).getDescriptors();
    }

    public final int getAFMicroAdjMode() {
        // Narrowing to int keeps only the low 32 bits, so a stored 4294967297 reads as 1.
        return (int)getValue2("AFMicroAdjMode").getValueOrDefault(0L).longValue();
    }

    final void setAFMicroAdjMode(int value) {
        setValue("AFMicroAdjMode", (long)value);
    }

    public final float getAFMicroAdjValue() {
        return (float)getValue2("AFMicroAdjValue").getValueOrDefault(0.0D).doubleValue();
    }

    final void setAFMicroAdjValue(float value) {
        setValue("AFMicroAdjValue", value);
    }

}
