/*
 * Lists the ISO encodings a name record can use, each with a raw integer equal to its declaration
 * position. Lookups by raw value or by name go through two maps filled once when the enum class
 * initializes.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum OpenTypeIsoEncoding implements IEnumValue {
    Ascii7Bit,
    Iso10646,
    Iso8859;

    private static final HashMap<Integer, OpenTypeIsoEncoding> byRawValueMap =
            new HashMap<Integer, OpenTypeIsoEncoding>();
    private static final HashMap<String, OpenTypeIsoEncoding> byNameMap =
            new HashMap<String, OpenTypeIsoEncoding>();
    private final int rawValue;

    static {
        for (OpenTypeIsoEncoding value : values()) {
            byRawValueMap.put(value.rawValue, value);
            byNameMap.put(value.name(), value);
        }
    }

    public static OpenTypeIsoEncoding getByRawValue(int rawValue) {
        // Returns null for a raw value that has no constant, such as 3.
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

    private OpenTypeIsoEncoding() {
        // Raw values come from ordinal(), so Ascii7Bit is 0, Iso10646 is 1 and Iso8859 is 2;
        // reordering or inserting constants changes the stored numbers.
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
