/*
 * Stores a fixed set of integer properties, each kept as a long under a string key in the
 * inherited raw dictionary, with its key set described by the list that createDescriptorList
 * builds.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;

public final class Cr2LogInfoPackage extends RawDictionaryBasePackage
{
    @Override
    f<PropertyDescriptor> createDescriptorList()
    {
        return new Cr2LogInfoDescriptorBuilder().build();
    }

    /**
     * Reads the stored long, using 0 when the key has no value, and narrows it to int, so a stored
     * 4294967297 comes back as 1.
     */
    public final int getCompressionFormat()
    {
        return (int) getValue2("CompressionFormat").getValueOrDefault(0L).longValue();
    }

    /**
     * Package-private, so only code in this package can set the value; the int is widened to long
     * to match what the getter reads back.
     */
    final void setCompressionFormat(final int value)
    {
        setValue("CompressionFormat", (long) value);
    }



    public final int getSharpness()
    {
        return (int) getValue2("Sharpness").getValueOrDefault(0L).longValue();
    }

    final void setSharpness(final int value)
    {
        setValue("Sharpness", (long) value);
    }



    public final int getSaturation()
    {
        return (int) getValue2("Saturation").getValueOrDefault(0L).longValue();
    }

    final void setSaturation(final int value)
    {
        setValue("Saturation", (long) value);
    }



    public final int getColorTone()
    {
        return (int) getValue2("ColorTone").getValueOrDefault(0L).longValue();
    }

    final void setColorTone(final int value)
    {
        setValue("ColorTone", (long) value);
    }



    public final int getColorSpace2()
    {
        return (int) getValue2("ColorSpace2").getValueOrDefault(0L).longValue();
    }

    final void setColorSpace2(final int value)
    {
        setValue("ColorSpace2", (long) value);
    }



    public final int getColorMatrix()
    {
        return (int) getValue2("ColorMatrix").getValueOrDefault(0L).longValue();
    }

    final void setColorMatrix(final int value)
    {
        setValue("ColorMatrix", (long) value);
    }



    /**
     * Like every accessor pair here, the getter and setter must use the same key string, or the
     * setter writes a key that the getter never reads.
     */
    public final int getCanonLogVersion()
    {
        return (int) getValue2("CanonLogVersion").getValueOrDefault(0L).longValue();
    }

    final void setCanonLogVersion(final int value)
    {
        setValue("CanonLogVersion", (long) value);
    }
}
