package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Specifies type of metadata property.
 */
public enum MetadataPropertyType implements IEnumValue {
    /**
     * The empty.
     */
    Empty,
    /**
     * The string.
     */
    String,
    /**
     * The boolean.
     */
    Boolean,
    /**
     * The date time
     */
    DateTime,
    /**
     * The time span
     */
    TimeSpan,
    /**
     * The integer
     */
    Integer,
    /**
     * The long
     */
    Long,
    /**
     * The floating point number
     */
    Double,
    /**
     * The string array
     */
    StringArray,
    /**
     * The byte array
     */
    ByteArray,
    /**
     * The double array
     */
    DoubleArray,
    /**
     * The integer array
     */
    IntegerArray,
    /**
     * The long array
     */
    LongArray,
    /**
     * The metadata
     */
    Metadata,
    /**
     * The metadata array
     */
    MetadataArray,
    /**
     * The UUID
     */
    Guid,
    /**
     * The array of property values.
     */
    PropertyValueArray;

    private static final HashMap<Integer, MetadataPropertyType> valuesByRawValue = new HashMap<>();

    private static final HashMap<String, MetadataPropertyType> valuesByName = new HashMap<>();

    /**
     * Raw values run 0..16 here; anything outside that range returns null.
     */
    public static MetadataPropertyType getByRawValue(int rawValue) {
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
        // Match is on the exact, case-sensitive constant name; an unknown name returns null.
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
     * Raw value is the ordinal, so inserting or reordering constants shifts every later raw value
     * and remaps stored numbers to other types.
     */
    MetadataPropertyType() {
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
        // The maps are initialised after the constants, so constructors cannot register
        // themselves; this block fills both maps once all constants exist.
        for (MetadataPropertyType value : MetadataPropertyType.values()) {
            valuesByRawValue.put(value.rawValue, value);
            valuesByName.put(value.name(), value);
        }
    }
}
