/*
 * Enumerates byte orders whose integer raw value equals each constant's ordinal, so Unknown is 0,
 * BigEndian 1 and LittleEndian 2. It offers lookups by raw value or by name through two maps that
 * the static block fills once.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum ByteOrder implements IEnumValue {
    Unknown,
    BigEndian,
    LittleEndian;

    // region Fields
    private final int rawValue;

    // endregion
    // region Constructor
    ByteOrder() {
        rawValue = ordinal();
    }

    // endregion
    // region Public methods
    public static ByteOrder getByRawValue(int rawValue) {
        // A raw value with no matching constant returns null, for example getByRawValue(3).
        return valuesByRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        return values()[0];
    }

    // endregion
    // region IEnumValue implementation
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

    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }
    // endregion

    private static final HashMap<Integer, ByteOrder> valuesByRawValue;
    private static final HashMap<String, ByteOrder> valuesByName;

    static {
        valuesByRawValue = new HashMap<Integer, ByteOrder>();
        valuesByName = new HashMap<String, ByteOrder>();
        // The maps are filled after all constants are constructed, so each rawValue is already
        // set; reordering the constants changes the stored raw values.
        for (ByteOrder value : ByteOrder.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
