/*
 * Compression methods whose integer codes equal their ordinals. Inserting or reordering constants
 * therefore changes the code of every later one and breaks values that are already stored.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum PsdCompressionMethod implements IEnumValue {
    Raw,
    Rle,
    ZipWithoutPrediction,
    ZipWithPrediction;

    private static final HashMap<Integer, PsdCompressionMethod> valuesByRawValue = new HashMap<>();
    private static final HashMap<String, PsdCompressionMethod> valuesByName = new HashMap<>();

    /**
     * Instance field initializers run before the static block, so each rawValue is already set
     * when the maps are filled.
     */
    private final int rawValue = ordinal();

    static {
        for (PsdCompressionMethod m : PsdCompressionMethod.values()) {
            valuesByRawValue.put(m.rawValue, m);
            valuesByName.put(m.name(), m);
        }
    }

    /**
     * Codes outside 0 to 3 give null.
     */
    public static PsdCompressionMethod getByRawValue(int rawValue) {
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

    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }
}
