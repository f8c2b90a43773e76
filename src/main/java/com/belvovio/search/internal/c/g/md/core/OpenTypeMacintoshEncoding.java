/*
 * Lists the Macintosh encoding IDs a name record can carry, with raw values equal to declaration
 * order. Two lookup maps are built in the static block once all constants exist.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum OpenTypeMacintoshEncoding implements IEnumValue {
    DefaultSemantics,
    Version11Semantics,
    Iso106461993Semantics,
    Unicode20BmpOnly,
    Unicode20NonBmp,
    UnicodeVariationSequences,
    FullUnicodeCoverage;

    private static final HashMap<Integer, OpenTypeMacintoshEncoding> byRawValueMap =
            new HashMap<Integer, OpenTypeMacintoshEncoding>();
    private static final HashMap<String, OpenTypeMacintoshEncoding> byNameMap =
            new HashMap<String, OpenTypeMacintoshEncoding>();
    private final int rawValue;

    static {
        for (OpenTypeMacintoshEncoding value : values()) {
            byRawValueMap.put(value.rawValue, value);
            byNameMap.put(value.name(), value);
        }
    }

    public static OpenTypeMacintoshEncoding getByRawValue(int rawValue) {
        // Returns null for numbers outside 0 to 6.
        return byRawValueMap.get(rawValue);
    }

    public static IEnumValue getFirst() {
        // Returns DefaultSemantics, the constant declared first, which is also the fallback that
        // OpenTypeMacintoshNameRecord.getEncoding uses.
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

    private OpenTypeMacintoshEncoding() {
        // The raw value is the ordinal, so DefaultSemantics is 0 and FullUnicodeCoverage is 6; the
        // constant order must stay fixed to keep stored numbers stable.
        rawValue = ordinal();
    }

    /**
     * Gets type of the raw integer value.
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.UnsignedShort;
    }

    /**
     * Gets integer number that is a raw value of enum instance.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }
}
