package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the audio sample types.
 */
public final class XmpAudioSampleType extends XmpClosedChoice<String> {

    /**
     * Initializes a new instance of the type.
     *
     * @param type The audio sample.
     */
    private XmpAudioSampleType(String type) {
        // The constructor is private, so only the sample types listed below can be created.
        super(type);
    }

    /**
     * Gets the 8-bit integer audio sample.
     */
    public static XmpAudioSampleType getSample8Int() {
        // Each getter returns a new instance, so == between two calls is false. The stored value
        // is the literal text, such as "8Int".
        return new XmpAudioSampleType("8Int");
    }

    /**
     * Gets the 16-bit integer audio sample.
     */
    public static XmpAudioSampleType getSample16Int() {
        return new XmpAudioSampleType("16Int");
    }

    /**
     * Gets the 24-bit integer audio sample.
     */
    public static XmpAudioSampleType getSample24Int() {
        return new XmpAudioSampleType("24Int");
    }

    /**
     * Gets the 32-bit integer audio sample.
     */
    public static XmpAudioSampleType getSample32Int() {
        return new XmpAudioSampleType("32Int");
    }

    /**
     * Gets the 32-bit IEEE floating point audio sample.
     */
    public static XmpAudioSampleType getSample32Float() {
        // "32Float" is the only floating-point choice; the others are integer, compressed, packed
        // or other.
        return new XmpAudioSampleType("32Float");
    }

    /**
     * Gets the compressed audio sample.
     */
    public static XmpAudioSampleType getCompressed() {
        return new XmpAudioSampleType("Compressed");
    }

    /**
     * Gets the packed audio sample.
     */
    public static XmpAudioSampleType getPacked() {
        return new XmpAudioSampleType("Packed");
    }

    /**
     * Gets the other audio sample.
     */
    public static XmpAudioSampleType getOther() {
        return new XmpAudioSampleType("Other");
    }
}
