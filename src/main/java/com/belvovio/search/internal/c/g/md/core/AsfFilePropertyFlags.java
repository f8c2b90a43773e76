package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Contains file property flags.
*/
public final class AsfFilePropertyFlags implements IEnumValue {
    /**
     * Undefined file.
    */
    public static final AsfFilePropertyFlags Undefined;
    /**
     * Broadcast file.
    */
    public static final AsfFilePropertyFlags Broadcast;
    /**
     * Seekable file.
    */
    public static final AsfFilePropertyFlags Seekable;
    
    private static final HashMap<Integer, AsfFilePropertyFlags> valuesByRawValue;
    private static final HashMap<String, AsfFilePropertyFlags> valuesByName;
    
    static {
        valuesByRawValue = new HashMap<Integer, AsfFilePropertyFlags>();
        valuesByName = new HashMap<String, AsfFilePropertyFlags>();
        // Undefined takes 0, so a zero raw value maps to a registered entry. Broadcast and
        // Seekable are the single bits 1 and 2.
        register(Undefined = new AsfFilePropertyFlags("Undefined", 0));
        register(Broadcast = new AsfFilePropertyFlags("Broadcast", 1));
        register(Seekable = new AsfFilePropertyFlags("Seekable", 2));
    }
    
    private static void register(final AsfFilePropertyFlags field) {
        valuesByRawValue.put(field.rawValue, field);
        valuesByName.put(field.name(), field);
    }
    
    /**
     * Gets the AsfFilePropertyFlags by integer value.
     *
     * @param rawValue integer value.
     * @return The AsfFilePropertyFlags.
    */
    public static AsfFilePropertyFlags getByRawValue(int rawValue) {
        AsfFilePropertyFlags field = valuesByRawValue.get(rawValue);
        if (field == null) {
            // Any other value, including the combination 3, gets a new unregistered instance named
            // by its decimal number. The result is never null.
            field = new AsfFilePropertyFlags(Integer.toString(rawValue), rawValue);
        }
        return field;
    }
    
    /**
     * Gets the first element in AsfFilePropertyFlags values list.
     *
     * @return The first AsfFilePropertyFlags element.
    */
    public static IEnumValue getFirst() {
        return AsfFilePropertyFlags.Undefined;
    }
    
    /**
     * Gets all values of the AsfFilePropertyFlags.
     *
     * @return All the AsfFilePropertyFlags values.
    */
    @Override
    public Object[] getAllValues() {
        // The values come from the name map in HashMap order, which need not follow declaration
        // order.
        return valuesByName.values().toArray();
    }
    
    /**
     * Gets the enum value for the given raw value.
     *
     * @param rawValue Raw value.
     * @return The Enum Value for the given raw value.
    */
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        // Delegates to getByRawValue, so this never returns null.
        return getByRawValue(rawValue);
    }
    
    /**
     * Gets the enum value for the given name.
     *
     * @param name The name.
     * @return The Enum Value for the given name.
    */
    @Override
    public IEnumValue getEnumValueByName(String name) {
        AsfFilePropertyFlags field = valuesByName.get(name);
        if (field == null) {
            try
            {
                // A numeric name such as "3" falls back to getByRawValue. Non-numeric unknown
                // names give null.
                field = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                field = null;
            }
        }
        return field;
    }
    
    private final String name;
    private final int rawValue;
    
    private AsfFilePropertyFlags(String name, int rawValue) {
        this.name = name;
        this.rawValue = rawValue;
    }
    
    /**
     * Gets the associated raw value type.
     *
     * @return The associated raw value type.
    */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.UnsignedInt;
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
    
    /**
     * Gets the name.
     *
     * @return Name.
    */
    @Override
    public String name() {
        return this.name;
    }
    
    /**
     * Compares by raw value.
     *
     * @param obj Object.
     * @return Equals.
    */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        if(!(obj instanceof AsfFilePropertyFlags)) {
            return false;
        }
        
        AsfFilePropertyFlags t = (AsfFilePropertyFlags)obj;
        // Only rawValue is compared, so separately built instances for the same number are equal.
        return t.rawValue == rawValue;
    }
    
    /**
     * Returns the hash code for this instance.
     *
     * @return The hash.
    */
    @Override
    public int hashCode() {
        int hash = 3;
        // The hash uses only rawValue, consistent with equals; Broadcast (1) hashes to 47 * 3 + 1
        // = 142.
        hash = 47 * hash + this.rawValue;
        return hash;
    }
}
