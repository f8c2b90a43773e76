package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;

/**
 * ASF audio stream metadata information.
*/
public class AsfAudioStreamProperty extends AsfBaseStreamProperty {
    /**
     * Initializes a new instance of the AsfAudioStreamProperty class.
    */
    AsfAudioStreamProperty() {
        super();
    }
    
    /**
     * Gets format tag.
    */
    public final int getFormatTag() {
        // A missing entry reads as 0. The channel and bits-per-sample getters use the same
        // default.
        return TypeHelper.unboxToInt(getPropertyValue("AudioFormatTag").toClassOrDefault(0), 9);
    }
    
    /**
     * Sets format tag.
     *
     * @param value format tag.
    */
    final void setFormatTag(int value) {
        setValue("AudioFormatTag", value);
    }
    
    /**
     * Gets number of channels.
    */
    public final int getChannels() {
        return TypeHelper.unboxToInt(getPropertyValue("AudioChannels").toClassOrDefault(0), 9);
    }
    
    /**
     * Sets number of channels.
     *
     * @param value Channels quantity.
    */
    final void setChannels(int value) {
        setValue("AudioChannels", value);
    }
    
    /**
     * Gets samples per second.
    */
    public final long getSamplesPerSecond() {
        // A missing samples-per-second value reads as 0 and is returned as a long.
        return TypeHelper.unboxToLong(getPropertyValue("AudioSamplesPerSecond").toClassOrDefault(0), 9);
    }
    
    /**
     * Sets samples per second.
     *
     * @param value Samples count per second.
    */
    final void setSamplesPerSecond(long value) {
        // The value is boxed as a long, matching the unboxToLong read in getSamplesPerSecond.
        setValue("AudioSamplesPerSecond", TypeHelper.boxLong(value, 10));
    }
    
    /**
     * Gets a number of bits per sample.
    */
    public final int getBitsPerSample() {
        return TypeHelper.unboxToInt(getPropertyValue("AudioBitsPerSample").toClassOrDefault(0), 9);
    }
    
    /**
     * Sets a number of bits per sample.
     *
     * @param value A number of bits per sample.
    */
    final void setBitsPerSample(int value) {
        setValue("AudioBitsPerSample", value);
    }
}
