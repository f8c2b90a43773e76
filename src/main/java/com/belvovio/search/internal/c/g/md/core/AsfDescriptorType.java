package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * The descriptor type.
*/
public final class AsfDescriptorType implements IEnumValue {
    /**
     * Unicode string descriptor type.
    */
    public static final AsfDescriptorType Unicode;
    /**
     * Byte array descriptor type.
    */
    public static final AsfDescriptorType ByteArray;
    /**
     * Boolean descriptor type.
    */
    public static final AsfDescriptorType Bool;
    /**
     * 32-bit integer descriptor type.
    */
    public static final AsfDescriptorType DWord;
    /**
     * 64-bit integer descriptor type.
    */
    public static final AsfDescriptorType QWord;
    /**
     * 16-bit integer descriptor type.
    */
    public static final AsfDescriptorType Word;
    /**
     * GUID descriptor type.
    */
    public static final AsfDescriptorType Guid;
    
    /**
     * These maps hold only the seven registered types; instances built for unknown raw values are
     * never added.
     */
    private static final HashMap<Integer, AsfDescriptorType> valuesByRawValue;
    private static final HashMap<String, AsfDescriptorType> valuesByName;
    
    static {
        valuesByRawValue = new HashMap<Integer, AsfDescriptorType>();
        valuesByName = new HashMap<String, AsfDescriptorType>();
        // Raw values come from counter in registration order: Unicode 0, ByteArray 1, Bool 2,
        // DWord 3, QWord 4, Word 5, Guid 6. Moving a line renumbers the types.
        register(Unicode = new AsfDescriptorType("Unicode"));
        register(ByteArray = new AsfDescriptorType("ByteArray"));
        register(Bool = new AsfDescriptorType("Bool"));
        register(DWord = new AsfDescriptorType("DWord"));
        register(QWord = new AsfDescriptorType("QWord"));
        register(Word = new AsfDescriptorType("Word"));
        register(Guid = new AsfDescriptorType("Guid"));
    }
    
    private static void register(final AsfDescriptorType field) {
        valuesByRawValue.put(field.rawValue, field);
        valuesByName.put(field.name(), field);
    }
    
    /**
     * Gets the AsfDescriptorType by integer value.
     *
     * @param rawValue integer value.
     * @return The AsfDescriptorType.
    */
    public static AsfDescriptorType getByRawValue(int rawValue) {
        AsfDescriptorType field = valuesByRawValue.get(rawValue);
        if (field == null) {
            // An unknown raw value gets a fresh, unregistered instance named by its decimal
            // number. Two calls give distinct objects that still compare equal.
            field = new AsfDescriptorType(Integer.toString(rawValue), rawValue);
        }
        return field;
    }
    
    /**
     * Gets the first element in AsfDescriptorType values list.
     *
     * @return The first AsfDescriptorType element.
    */
    public static IEnumValue getFirst() {
        return AsfDescriptorType.Unicode;
    }
    
    /**
     * Gets all values of the AsfDescriptorType.
     *
     * @return All the AsfDescriptorType values.
    */
    @Override
    public Object[] getAllValues() {
        // The result is in HashMap order, so the array need not follow registration order.
        return valuesByRawValue.values().toArray();
    }
    
    /**
     * Gets the enum value for the given raw value.
     *
     * @param rawValue Raw value.
     * @return The Enum Value for the given raw value.
    */
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        // Unlike getByRawValue, this returns null for an unregistered raw value.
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
        AsfDescriptorType field = valuesByName.get(name);
        if (field == null) {
            try
            {
                // Falls back to a numeric name, so "9" yields a new type with raw value 9.
                // Non-numeric unknown names give null.
                field = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                field = null;
            }
        }
        return field;
    }
    
    private final String name;
    private final int rawValue;
    
    /**
     * The static block above runs before this initializer, so it numbers from the default 0; this
     * line then resets counter to 0.
     */
    private static int counter = 0;
    
    /**
     * Initialize AsfDescriptorType
     *
     * @param name Name.
    */
    private AsfDescriptorType(String name) {
        this.name = name;
        this.rawValue = counter;
        counter++;
    }
    
    /**
     * Initialize AsfDescriptorType
     *
     * @param name Name.
     * @param rawValue Raw value.
    */
    private AsfDescriptorType(String name, int rawValue) {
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
     * @param obj Object
     * @return Equal.
    */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        if(!(obj instanceof AsfDescriptorType)) {
            return false;
        }
        
        AsfDescriptorType t = (AsfDescriptorType)obj;
        // Only rawValue is compared, so separately built instances for the same unknown number are
        // equal.
        return t.rawValue == rawValue;
    }
    
    /**
     * The hash function.
     *
     * @return Hash.
    */
    @Override
    public int hashCode() {
        int hash = 3;
        // The hash depends only on rawValue, consistent with equals; Bool (2) hashes to 47 * 3 + 2
        // = 143.
        hash = 47 * hash + this.rawValue;
        return hash;
    }
}
