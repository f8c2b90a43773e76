package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Specifies the version of MPEG audio.
 */
public enum MpegAudioVersion implements IEnumValue {
    /**
     * MPEG Version 2.5 later extension of MPEG 2 LSF, there for sampling rates 11, 12 and 8 kHz.
     */
    Mpeg25(0),
    /**
     * MPEG Version 2 (ISO/IEC 13818-3 Low Sampling Frequencies)
     */
    Mpeg2(2),
    /**
     * MPEG Version 1 (ISO/IEC 11172-3)
     */
    Mpeg1(3);
    /**
     * Raw values are explicit, not ordinals: 0, 2 and 3. Raw 1 has no constant, so
     * getByRawValue(1) returns null.
     */
    private final int rawValue;

    private static final HashMap<Integer, MpegAudioVersion> valuesByRawValue = new HashMap<>();

    private static final HashMap<String, MpegAudioVersion> valuesByName = new HashMap<>();

    public static MpegAudioVersion getByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    /**
     * Chosen by declaration order, so this is Mpeg25.
     */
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

    /**
     * Return the raw value
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    /**
     * Raw values must stay distinct; a duplicate would overwrite the earlier constant in
     * valuesByRawValue.
     */
    MpegAudioVersion(final int rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Return the raw value type for this enum
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    static {
        // Fills the maps after all constants exist, since constructors run before the maps are
        // initialised.
        for (MpegAudioVersion value : MpegAudioVersion.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
