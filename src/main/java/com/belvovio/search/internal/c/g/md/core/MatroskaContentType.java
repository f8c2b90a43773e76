package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Describes the content type of a Matroska track.
 * Matroska file track content types.
 */
public enum MatroskaContentType implements IEnumValue{

	/**
     * The undefined content type.
     */
    Undefined,
    /**
     * The audio content type.
     */
    Audio, 
    /**
     * The video content type.
     */
    Video,
    /**
     * The 3D video content type.
     */
    Video3D;
    
	
	  /**
     * Gets the Matroska track type by raw value.
     * @param rawValue Raw value of the type.
     * @return Matroska track type.
     */
    public static MatroskaContentType getByRawValue(int rawValue)
    {
        // Returns null for a raw value that has no constant, such as 4 or -1.
        return valuesByRawValue.get(rawValue);
    }
    
    private static final HashMap<Integer, MatroskaContentType> valuesByRawValue = new HashMap<Integer, MatroskaContentType>();
    private static final HashMap<String, MatroskaContentType> valuesByName = new HashMap<String, MatroskaContentType>();
    
    public static IEnumValue getFirst()
    {
    	// Returns Undefined, the first declared constant.
    	return values()[0];
    }
    
    /**
     * The raw value equals the declaration position: Undefined 0, Audio 1, Video 2, Video3D 3.
     * Reordering or inserting constants changes these values.
     */
    private final int rawValue = ordinal();
    
    /**
     * Gets the list of all values of MatroskaContentType.
     * @return All values of MatroskaContentType. Should be cast to (MatroskaContentType[]) before use.
     */
    @Override
    public Object[] getAllValues()
    {
        return values();
    }
    
    
    /**
     * Gets the enum value of MatroskaContentType by specific raw value.
     * @param rawValue Raw value.
     * @return Enum value of MatroskaContentType by specific raw value.
     */
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue)
    {
        // Ignores the receiver and gives the same result as the static getByRawValue.
        return valuesByRawValue.get(rawValue);
    }
    
    
    
    /**
   	 * Gets the enum value by specific name.
   	 *
   	 * @param name Enum value name.
   	 * @return Enum value by specific name.
   	 */
    @Override
    public IEnumValue getEnumValueByName(String name)
    {
            // Case-sensitive match on the constant name; an unknown name gives null.
            return valuesByName.get(name);
    }
    
    /**
     * Gets the type of raw value of MatroskaContentType.
     * @return Type of raw value of MatroskaContentType.
     */    
    @Override
    public RawIntegerType getRawValueType()
    {
        return RawIntegerType.SignedInt;
    }
    
    
    
    /**
   	 * Gets the raw value of MatroskaContentType.
   	 *
   	 * @return Raw value of MatroskaContentType.
   	 */
    @Override
    public int getRawValue()
    {
        return this.rawValue;
    }

	
	/**
	 * The constants are built first, then the static fields in textual order. The two maps are
	 * declared above this block, so they already exist when it fills them.
	 */
	static
    {
        for(MatroskaContentType contentType : MatroskaContentType.values())
        {
        	valuesByRawValue.put(contentType.rawValue, contentType);
        	valuesByName.put(contentType.name(), contentType);
        }
    }
}
