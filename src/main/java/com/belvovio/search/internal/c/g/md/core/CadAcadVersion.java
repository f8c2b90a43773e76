/*
 * Lists AutoCAD version codes as enum constants whose raw value is the ordinal, with None at 0 and
 * Ac1032 at 10. Lookups by raw value or by name are backed by maps that the static initializer
 * builds once.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Represents AutoCAD version.
 */
public enum CadAcadVersion implements  IEnumValue {
    None,
    Ac1006,
    Ac1009,
    Ac1012,
    Ac1014,
    Ac1015,
    Ac1018,
    Ac1021,
    Ac1024,
    Ac1027,
    Ac1032;

    // region Constructor
    CadAcadVersion() {
        // Raw values depend only on declaration order, so inserting a constant in the middle
        // shifts every later value and breaks any integer already stored.
        rawValue = ordinal();
    }

    // endregion
    // region Public methods
    public static CadAcadVersion getByRawValue(int rawValue) {
        // A raw value outside 0 to 10 returns null rather than None.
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
        // Raw values are reported as signed ints even though an ordinal is never negative.
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }
    // endregion
    // region Fields
    private final int rawValue;
    // endregion

    private static final HashMap<Integer, CadAcadVersion> valuesByRawValue;
    private static final HashMap<String, CadAcadVersion> valuesByName;

    static {
        valuesByRawValue = new HashMap<Integer, CadAcadVersion>();
        valuesByName = new HashMap<String, CadAcadVersion>();
        for (CadAcadVersion value : CadAcadVersion.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
