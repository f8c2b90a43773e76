package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Extended stream property flags.
*/
public final class AsfExtendedStreamPropertyFlags implements IEnumValue {
    /**
     * Stream's delivery is reliable.
    */
    public static final AsfExtendedStreamPropertyFlags Reliable;
    /**
     * Stream is seekable.
    */
    public static final AsfExtendedStreamPropertyFlags Seekable;
    /**
     * Stream has no cleanpoints.
    */
    public static final AsfExtendedStreamPropertyFlags NoCleanpoints;
    /**
     * Cleanpoints are resent in live streams.
    */
    public static final AsfExtendedStreamPropertyFlags ResendLiveCleanpoints;
    
    /**
     * These maps hold only the four single-bit flags; instances built for other raw values are
     * never added.
     */
    private static final HashMap<Integer, AsfExtendedStreamPropertyFlags> valuesByRawValue;
    private static final HashMap<String, AsfExtendedStreamPropertyFlags> valuesByName;
    
    static {
        valuesByRawValue = new HashMap<Integer, AsfExtendedStreamPropertyFlags>();
        valuesByName = new HashMap<String, AsfExtendedStreamPropertyFlags>();
        // Each flag is one bit: 1, 2, 4, 8. A combined value such as 3 matches no entry.
        register(Reliable = new AsfExtendedStreamPropertyFlags("Reliable", 1));
        register(Seekable = new AsfExtendedStreamPropertyFlags("Seekable", 2));
        register(NoCleanpoints = new AsfExtendedStreamPropertyFlags("NoCleanpoints", 4));
        register(ResendLiveCleanpoints = new AsfExtendedStreamPropertyFlags("ResendLiveCleanpoints", 8));
    }
    
    private static void register(final AsfExtendedStreamPropertyFlags field) {
        valuesByRawValue.put(field.rawValue, field);
        valuesByName.put(field.name(), field);
    }
    
    /**
     * Gets the AsfExtendedStreamPropertyFlags by integer value.
     *
     * @param rawValue integer value.
     * @return The AsfExtendedStreamPropertyFlags.
    */
    public static AsfExtendedStreamPropertyFlags getByRawValue(int rawValue) {
        AsfExtendedStreamPropertyFlags field = valuesByRawValue.get(rawValue);
        if (field == null) {
            // An unknown or combined raw value gets a new, unregistered instance named by its
            // decimal number, so 6 becomes "6". The result is never null.
            field = new AsfExtendedStreamPropertyFlags(Integer.toString(rawValue), rawValue);
        }
        return field;
    }
    
    /**
     * Gets the first element in AsfExtendedStreamPropertyFlags values list.
     *
     * @return The first AsfExtendedStreamPropertyFlags element.
    */
    public static IEnumValue getFirst() {
        return AsfExtendedStreamPropertyFlags.Reliable;
    }
    
    /**
     * Gets all values of the AsfExtendedStreamPropertyFlags.
     *
     * @return All the AsfExtendedStreamPropertyFlags values.
    */
    @Override
    public Object[] getAllValues() {
        // Taken from the name map in HashMap order, which need not match declaration order.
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
        // Delegates to getByRawValue, so unlike AsfDescriptorType this never returns null.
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
        AsfExtendedStreamPropertyFlags field = valuesByName.get(name);
        if (field == null) {
            try
            {
                // Numeric names fall back to getByRawValue, so "12" yields a new instance with raw
                // value 12. Other unknown names give null.
                field = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                field = null;
            }
        }
        return field;
    }
    
    private final String name;
    private final int rawValue;
    
    private AsfExtendedStreamPropertyFlags(String name, int rawValue) {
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
        
        if(!(obj instanceof AsfExtendedStreamPropertyFlags)) {
            return false;
        }
        
        AsfExtendedStreamPropertyFlags t = (AsfExtendedStreamPropertyFlags)obj;
        // Only rawValue is compared; the name is ignored.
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
        // The hash depends only on rawValue, consistent with equals; Seekable (2) hashes to 143.
        hash = 47 * hash + this.rawValue;
        return hash;
    }
}
