/*
 * Lists the four text encodings an ID3 v2 frame can declare and converts between each constant,
 * its one-byte code and its name. Frames store the code and call getByRawValue to turn it back
 * into a constant.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Text encoding forms available for ID3 v2.x metadata.<br>
 * 
 */
public enum ID3V2EncodingType implements IEnumValue
{
    /**
     * ISO-8859-1 encoding form.
     */
    Iso88591,
    
    /**
     * The UTF-16 Unicode encoding form.
     */
    Utf16,
    
    /**
     * UTF-16BE Unicode in big endian order.
     */
    Utf16Be,
    
    /**
     * The UTF-8 Unicode encoding form.
     */
    Utf8;
    
    // static
    private static final HashMap<Integer, ID3V2EncodingType> rawValueToTypeMap;
    private static final HashMap<String, ID3V2EncodingType> nameToTypeMap;
    
    static
    {
        rawValueToTypeMap = new HashMap<Integer, ID3V2EncodingType>();
        nameToTypeMap = new HashMap<String, ID3V2EncodingType>();
        for (ID3V2EncodingType type : ID3V2EncodingType.values())
        {
            // rawValue is already set here because every enum constant is constructed before the
            // static block runs, and distinct ordinals mean no key is overwritten.
            rawValueToTypeMap.put(Integer.valueOf(type.rawValue), type);
            nameToTypeMap.put(type.name(), type);
        }
    }
    
    public static ID3V2EncodingType getByRawValue(int rawValue)
    {
        // Returns null for a code with no constant, such as 4.
        return rawValueToTypeMap.get(Integer.valueOf(rawValue));
    }
    
    public static IEnumValue getFirst()
    {
        return values()[0];
    }
    
    @Override
    public Object[] getAllValues()
    {
        return values();
    }
    
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue)
    {
        return rawValueToTypeMap.get(Integer.valueOf(rawValue));
    }
    
    @Override
    public IEnumValue getEnumValueByName(String name)
    {
        // Keys are the exact constant names, so "Utf8" matches but "UTF8" does not.
        return nameToTypeMap.get(name);
    }
    
    @Override
    public RawIntegerType getRawValueType()
    {
        return RawIntegerType.UnsignedByte;
    }
    
    // non-static
    private final int rawValue;
    
    private ID3V2EncodingType()
    {
        // Each code is the declaration position (Iso88591 0, Utf16 1, Utf16Be 2, Utf8 3), so
        // reordering constants changes the bytes written into frames.
        this.rawValue = this.ordinal();
    }
    
    @Override
    public int getRawValue()
    {
        return rawValue;
    }
    
}
