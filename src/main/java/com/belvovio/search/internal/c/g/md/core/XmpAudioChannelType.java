package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the type of audio channel.
 */
public final class XmpAudioChannelType extends XmpClosedChoice<String> {

    /**
     * Initializes a new instance of the type.
     *
     * @param type The channel type.
     */
    private XmpAudioChannelType(String type) {
        // The constructor is private, so only the choices listed below can be created.
        super(type);
    }

    /**
     * Gets the singular unencoded channel type.
     *
     * @return Mono.
     */
    public static XmpAudioChannelType getMono() {
        // Every getter returns a new instance, so == between two calls is false even for the same
        // channel type.
        return new XmpAudioChannelType("Mono");
    }

    /**
     * Gets the binary unencoded channel type.
     *
     * @return Stereo.
     */
    public static XmpAudioChannelType getStereo() {
        return new XmpAudioChannelType("Stereo");
    }

    /**
     * Gets the 6 discrete channel type.
     *
     * @return 5.1.
     */
    public static XmpAudioChannelType getAudio51() {
        // The stored value is the literal text "5.1", not a number.
        return new XmpAudioChannelType("5.1");
    }

    /**
     * Gets the 8 discrete channels type.
     *
     * @return 7.1.
     */
    public static XmpAudioChannelType getAudio71() {
        return new XmpAudioChannelType("7.1");
    }

    /**
     * Gets the 16 discrete channels type.
     *
     * @return 16 Channel.
     */
    public static XmpAudioChannelType getAudio16Channel() {
        return new XmpAudioChannelType("16 Channel");
    }

    /**
     * Gets the other channel type.
     *
     * @return Other.
     */
    public static XmpAudioChannelType getOtherChannel() {
        return new XmpAudioChannelType("Other");
    }
}
