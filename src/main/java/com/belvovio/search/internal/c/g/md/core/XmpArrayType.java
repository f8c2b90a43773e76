package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * XMP array types.
 */
public enum XmpArrayType implements IEnumValue {

    /**
     * The array is unordered.
     */
    Unordered,
    /**
     * The array is ordered.
     */
    Ordered,
    /**
     * A state of unordered array in which items are the alternative
     * representations of the same value.
     */
    Alternative;

    /**
     * The raw value is the declaration position: Unordered 0, Ordered 1, Alternative 2. Reordering
     * or inserting constants changes stored raw values.
     */
    private final int rawValue = this.ordinal();

    private static final HashMap<Integer, XmpArrayType> valuesByRaw = new HashMap<Integer, XmpArrayType>();
    private static final HashMap<String, XmpArrayType> valuesByName = new HashMap<String, XmpArrayType>();

    static {
        // The static block runs after all constants exist, so every rawValue is set when the maps
        // are filled.
        for (XmpArrayType v : XmpArrayType.values()) {
            valuesByRaw.put(v.rawValue, v);
            valuesByName.put(v.name(), v);
        }
    }

    /**
     * Gets the enum value basing on the enum member raw value.
     *
     * @param rawValue The raw value.
     * @return Enum value.
     */
    public static XmpArrayType getByRawValue(int rawValue) {
        // An unknown raw value returns null; name lookups below are exact and case-sensitive.
        return valuesByRaw.get(rawValue);
    }

    /**
     * Gets the first enum value.
     *
     * @return First enum value.
     */
    public static IEnumValue getFirst() {
        // Unordered, because it is declared first.
        return XmpArrayType.values()[0];
    }

    @Override
    public Object[] getAllValues() {
        return XmpArrayType.values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return valuesByRaw.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return valuesByName.get(name);
    }

    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    /**
     * Gets the enum raw value.
     *
     * @return The raw value.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }
}
