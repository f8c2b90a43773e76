package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the Matroska file format audio track metadata.
 * Matroska file audio track metadata.
 */
public class MatroskaAudioTrack extends MatroskaTrack {

    MatroskaAudioTrack() {
    }

    /**
     * Gets the sampling frequency of the track.
     *
     * @return The sampling frequency in Hz.
     */
    public final double getSamplingFrequency() {
        // Defaults to 8000 Hz when the element is absent.
        return getPropertyValue("SamplingFrequency")
                        .getOrDefault(8000.0).doubleValue();
    }

    /**
     * Gets the real output sampling frequency of the track (may be different from the samplingFrequency).
     *
     * @return The output sampling frequency in Hz.
     */
    public final double getOutputSamplingFrequency() {
        // Falls back to the sampling frequency, so with neither element set the result is 8000.
        return getPropertyValue("OutputSamplingFrequency")
                        .getOrDefault(getSamplingFrequency()).doubleValue();
    }

    /**
     * Gets the number of channels in the track.
     *
     * @return The channels.
     */
    public final long getChannels() {
        // Defaults to one channel when the element is absent.
        return getPropertyValue("Channels")
                        .getOrDefault(1L).longValue();
    }

    /**
     * Gets the number of bits per sample in the track.
     *
     * @return The bit depth or null if not set.
     */
    public final Long getBitDepth() {
        // Has no default, unlike the other getters; returns null when the element is unset.
        return getPropertyValue("BitDepth").<Long>toClass(Long.class);
    }
}
