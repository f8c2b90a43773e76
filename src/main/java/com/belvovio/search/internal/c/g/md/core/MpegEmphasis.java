/*
 * Enumerates MPEG deemphasis settings, each with a raw integer equal to its ordinal: None 0,
 * Ms5015 1, Reserved 2, CcitJ17 3. A static block fills a raw-value map and a name map once all
 * constants exist. Both lookups are map reads that give null for an unknown key.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Specifies the sound compression deemphasis of MPEG audio frame.
 */
public enum MpegEmphasis implements IEnumValue {
    /**
     * No emphasis.
     */
    None,
    /**
     * 50/15 ms.
     */
    Ms5015,
    /**
     * Reserved.
     */
    Reserved,
    /**
     * ITU-T J.17.
     */
    CcitJ17;

    private static final HashMap<Integer, MpegEmphasis> valuesByRawValue = new HashMap<>();

    private static final HashMap<String, MpegEmphasis> valuesByName = new HashMap<>();

    public static MpegEmphasis getByRawValue(int rawValue) {
        // MpegAudioPackage falls back to None's raw value 0 when no emphasis is stored, so that
        // path yields None rather than null.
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
     * The raw value is the ordinal, so inserting a constant before CcitJ17 would shift its value
     * from 3.
     */
    MpegEmphasis() {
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
        // Names are keyed exactly as declared, so getEnumValueByName is case-sensitive.
        for (MpegEmphasis value : MpegEmphasis.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
