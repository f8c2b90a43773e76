/*
 * Reads and writes nine movie-info properties of a raw dictionary package by string key, using the
 * names in Cr2MovieInfoIndex. Unlike the ModifiedInfo, MultiExp and Panorama packages, it does not
 * override createDescriptorList. Its accessors use several conversions: TypeHelper with codes 11
 * and 8 for most integers, a plain cast for FrameCount2, float narrowing for FrameRate2, and
 * Byte-array unboxing for VideoCodec.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.conversion.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class Cr2MovieInfoPackage extends RawDictionaryBasePackage {
    public final int getFrameRate() {
        return TypeHelper.toInt(getPropertyValue("FrameRate").getOrDefault(0L), 11);
    }

    final void setFrameRate(int value) {
        setValue("FrameRate", TypeHelper.fromInt(value, 8));
    }

    public final int getFrameCount() {
        return TypeHelper.toInt(getPropertyValue("FrameCount").getOrDefault(0L), 11);
    }

    final void setFrameCount(int value) {
        setValue("FrameCount", TypeHelper.fromInt(value, 8));
    }

    /**
     * This getter bypasses TypeHelper and casts the stored long straight to int. A value above
     * Integer.MAX_VALUE, such as 4294967295, keeps only its low 32 bits and reads as -1.
     */
    public final int getFrameCount2() {
        return (int) getPropertyValue("FrameCount2").getOrDefault(0L).longValue();
    }

    final void setFrameCount2(int value) {
        setValue("FrameCount2", (long) value);
    }

    /**
     * The fallback here is 0.0 rather than 0L, and the double is narrowed to float, so any
     * precision beyond about seven significant digits is lost.
     */
    public final float getFrameRate2() {
        return (float) getPropertyValue("FrameRate2").getOrDefault(0.0).doubleValue();
    }

    final void setFrameRate2(float value) {
        setValue("FrameRate2", value);
    }

    public final int getDuration() {
        return TypeHelper.toInt(getPropertyValue("Duration").getOrDefault(0L), 11);
    }

    final void setDuration(int value) {
        setValue("Duration", TypeHelper.fromInt(value, 8));
    }

    public final int getAudioBitrate() {
        return TypeHelper.toInt(getPropertyValue("AudioBitrate").getOrDefault(0L), 11);
    }

    final void setAudioBitrate(int value) {
        setValue("AudioBitrate", TypeHelper.fromInt(value, 8));
    }

    public final int getAudioSampleRate() {
        return TypeHelper.toInt(getPropertyValue("AudioSampleRate").getOrDefault(0L), 11);
    }

    final void setAudioSampleRate(int value) {
        setValue("AudioSampleRate", TypeHelper.fromInt(value, 8));
    }

    public final int getAudioChannels() {
        return TypeHelper.toInt(getPropertyValue("AudioChannels").getOrDefault(0L), 11);
    }

    final void setAudioChannels(int value) {
        setValue("AudioChannels", TypeHelper.fromInt(value, 8));
    }

    /**
     * The stored value is fetched as a Byte array, and commons-lang ArrayUtils.toPrimitive unboxes
     * it into a new byte array.
     */
    public final byte[] getVideoCodec() {
        return ArrayUtils.toPrimitive(getPropertyValue("VideoCodec").toArray(Byte.class));
    }

    final void setVideoCodec(byte[] value) {
        setValue("VideoCodec", value);
    }
}
