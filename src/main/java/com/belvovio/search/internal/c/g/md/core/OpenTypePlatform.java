/*
 * Identifies the platform of a name record, with raw values taken from declaration order. Lookups
 * go through two maps filled in the static block.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Identifies a specific platform.
 */
public enum OpenTypePlatform implements IEnumValue {
    /**
     * Unicode platform
     */
    Unicode,
    /**
     * Macintosh platform
     */
    Macintosh,
    /**
     * ISO platform
     */
    Iso,
    /**
     * Windows platform
     */
    Windows,
    /**
     * Custom platform
     */
    Custom;
    private static final HashMap<Integer, OpenTypePlatform> byRawValueMap = new HashMap<Integer, OpenTypePlatform>();
    private static final HashMap<String, OpenTypePlatform> byNameMap = new HashMap<String, OpenTypePlatform>();

    static {
        for (OpenTypePlatform value : values()) {
            byRawValueMap.put(value.rawValue, value);
            byNameMap.put(value.name(), value);
        }
    }

    public static OpenTypePlatform getByRawValue(int rawValue) {
        // Returns null for a raw value outside 0 to 4.
        return byRawValueMap.get(rawValue);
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
        return byRawValueMap.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return byNameMap.get(name);
    }

    private OpenTypePlatform() {
        // The raw value equals the ordinal: Unicode 0, Macintosh 1, Iso 2, Windows 3 and Custom 4,
        // so reordering constants changes stored platform numbers.
        rawValue = ordinal();
    }

    /**
     * Gets type of the raw integer value.
     */
    @Override
    public RawIntegerType getRawValueType() {
        // All five raw values fit within the UnsignedShort range reported here.
        return RawIntegerType.UnsignedShort;
    }

    /**
     * Gets integer number that is a raw value of enum instance.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    private final int rawValue;
}
