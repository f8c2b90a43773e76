/*
 * Holds lighting-optimizer settings as named long properties in the RawDictionaryBasePackage
 * dictionary, exposing each as an int through a public getter and a package-private setter. It
 * also keeps a package size apart from the properties. The property set comes from
 * Cr2LightingOptPackageDescriptors via createDescriptorList, and each getter reads by the same
 * name its setter writes, so a renamed property must change in both.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.embedded.metadata.md.internal.shaded.runtime.ms.system.collections.generic.PropertyList;

/**
 * This class contains descriptions for lighting optimizer datum package.
 */
public final class Cr2LightingOptPackage extends RawDictionaryBasePackage
{
    // Size of the package
    private long size;

    /**
     * Create property descriptor list.
     *
     * @return The property descriptor list.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        return new Cr2LightingOptPackageDescriptors().build();
    }
    
    /**
     * Gets size of the package.
     *
     * @return Size of the package.
    */
    public final long getSize()
    {
        // size is a plain field outside the property dictionary: setSize does not go through
        // setValue, and size is not among the named values.
        return this.size;
    }
    
    /**
     * Sets size of the package.
     *
     * @param value Size of the package.
    */
    public final void setSize(long value)
    {
        this.size = value;
    }

    public final int getPeripheralIlluminationCorr()
    {
        // The stored value, or 0L as the fallback given to getValueOrDefault, is unboxed to long
        // and then narrowed to int. Narrowing keeps only the low 32 bits, so 0x1_0000_0005L would
        // read as 5.
        return (int) (long)this.getValue("PeripheralIlluminationCorr").getValueOrDefault(0L);
    }

    final void setPeripheralIlluminationCorr(int value)
    {
        // The int is widened to long with sign extension, so -1 is stored as -1L and reads back as
        // -1 through the getter.
        this.setValue("PeripheralIlluminationCorr", (long)value);
    }

    public final int getAutoLightingOptimizer()
    {
        return (int) (long)this.getValue("AutoLightingOptimizer").getValueOrDefault(0L);
    }

    final void setAutoLightingOptimizer(int value)
    {
        this.setValue("AutoLightingOptimizer", (long)value);
    }

    public final int getHighlightTonePriority()
    {
        return (int) (long)this.getValue("HighlightTonePriority").getValueOrDefault(0L);
    }

    final void setHighlightTonePriority(int value)
    {
        this.setValue("HighlightTonePriority", (long)value);
    }

    public final int getLongExposureNoiseReduction()
    {
        return (int) (long)this.getValue("LongExposureNoiseReduction").getValueOrDefault(0L);
    }

    final void setLongExposureNoiseReduction(int value)
    {
        this.setValue("LongExposureNoiseReduction", (long)value);
    }

    public final int getHighISONoiseReduction()
    {
        return (int) (long)this.getValue("HighISONoiseReduction").getValueOrDefault(0L);
    }

    final void setHighISONoiseReduction(int value)
    {
        this.setValue("HighISONoiseReduction", (long)value);
    }

    public final int getDigitalLensOptimizer()
    {
        return (int) (long)this.getValue("DigitalLensOptimizer").getValueOrDefault(0L);
    }

    final void setDigitalLensOptimizer(int value)
    {
        this.setValue("DigitalLensOptimizer", (long)value);
    }
}
