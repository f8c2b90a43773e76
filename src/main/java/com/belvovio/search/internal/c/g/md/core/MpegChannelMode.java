/*
 * Enumerates MPEG channel modes, each with a raw integer equal to its ordinal: Stereo 0,
 * JointStereo 1, DualChannel 2, Mono 3. A static block fills two maps once all constants exist,
 * one from raw value to constant and one from name to constant. Lookups by raw value or by name
 * are plain map reads that return null when nothing matches.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Channel mode of MPEG audio.
 */
public enum MpegChannelMode implements IEnumValue {
    /**
     * Stereo.
     */
    Stereo,
    /**
     * Joint Stereo.
     */
    JointStereo,
    /**
     * Dual Channel.
     */
    DualChannel,
    /**
     * Mono.
     */
    Mono;

    private static final HashMap<Integer, MpegChannelMode> valuesByRawValue = new HashMap<>();

    private static final HashMap<String, MpegChannelMode> valuesByName = new HashMap<>();

    public static MpegChannelMode getByRawValue(int rawValue) {
        // Returns null for an unmatched value such as -1, which MpegAudioPackage passes when no
        // channel is stored.
        return valuesByRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        return values()[0];
    }

    @Override
    public Object[] getAllValues() {
        return values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return valuesByName.get(name);
    }

    private final int rawValue;

    /**
     * Return the raw value
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    /**
     * Reordering the constants changes their raw values, since each raw value is its ordinal.
     */
    MpegChannelMode() {
        rawValue = ordinal();
    }

    /**
     * Return the raw value type for this enum
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    static {
        // This runs after every constant is constructed, so each raw value is already set when it
        // is put in the map.
        for (MpegChannelMode value : MpegChannelMode.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
