package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * The codec type.
*/
public enum AsfCodecType implements IEnumValue {
    /**
     * Undefined codec type.
    */
    Undefined(0),
    /**
     * Video codec type.
    */
    Video(1),
    /**
     * Audio codec type.
    */
    Audio(2),
    /**
     * Unknown codec type.
    */
    Unknown(65535);
    
    /**
     * Both maps are filled once from values() in the static block, keyed by raw value and by
     * constant name.
     */
    private static final HashMap<Integer, AsfCodecType> valuesByRawValue;
    private static final HashMap<String, AsfCodecType> valuesByName;
    
    static {
        valuesByRawValue = new HashMap<Integer, AsfCodecType>();
        valuesByName = new HashMap<String, AsfCodecType>();
        for (AsfCodecType field : AsfCodecType.values()) {
            valuesByRawValue.put(field.rawValue, field);
            valuesByName.put(field.name(), field);
        }
    }
    
    /**
     * Gets the AsfCodecType by integer value.
     *
     * @param rawValue integer value.
     * @return The AsfCodecType.
    */
    public static AsfCodecType getByRawValue(int rawValue) {
        // Returns null for any raw value not declared here; no instance is built for unknown
        // codes.
        return valuesByRawValue.get(rawValue);
    }
    
    /**
     * Gets the first element in AsfCodecType values list.
     *
     * @return The first AsfCodecType element.
    */
    public static IEnumValue getFirst() {
        // Depends on declaration order, which puts Undefined first. Reordering the constants
        // changes the result.
        return AsfCodecType.values()[0];
    }
    
    /**
     * Gets all values of the AsfCodecType.
     *
     * @return All the AsfCodecType values.
    */
    @Override
    public Object[] getAllValues() {
        return values();
    }
    
    /**
     * Gets the enum value for the given raw value.
     *
     * @param rawValue Raw value.
     * @return The Enum Value for the given raw value.
    */
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }
    
    /**
     * Gets the enum value for the given name.
     *
     * @param name The name.
     * @return The Enum Value for the given name.
    */
    @Override
    public IEnumValue getEnumValueByName(String name) {
        // Matches the constant name exactly; numeric strings are not parsed, unlike
        // AsfDescriptorType.
        return valuesByName.get(name);
    }
    
    private final int rawValue;
    
    /**
     * Initialize AsfCodecType
     *
     * @param rawValue Raw value.
    */
    AsfCodecType(int rawValue) {
        this.rawValue = rawValue;
    }
    
    /**
     * Gets the associated raw value type.
     *
     * @return The associated raw value type.
    */
    @Override
    public RawIntegerType getRawValueType() {
        // Unknown (65535) is the largest unsigned 16-bit value, so every declared code fits.
        return RawIntegerType.UnsignedShort;
    }
    
    /**
     * Gets the associated raw value.
     *
     * @return Raw value.
    */
    @Override
    public int getRawValue() {
        return rawValue;
    }
}
