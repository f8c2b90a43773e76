/*
 * Enum of PNG text compression methods with a single Deflate constant. Each constant's raw value
 * is its ordinal, and two static maps built at class initialization resolve constants by raw value
 * or by name. getFirst supplies the value that PlatformEnumValueInterpreter obtains by reflection.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 	Zlib compression method for compressed PNG text chunks.  
*/
public enum PngCompressionMethod implements IEnumValue
{
	Deflate;//0
	
    public static PngCompressionMethod getByRawValue(int rawValue)
    {
        // Returns null for any raw value without a constant, for example 1.
        return valuesByRawValue.get(rawValue);
    }
	
	private static final HashMap<Integer, PngCompressionMethod> valuesByRawValue;
	private static final HashMap<String, PngCompressionMethod> valuesByName;
	/**
	 * Raw value equals ordinal, so adding a constant before Deflate would change Deflate's raw
	 * value from 0.
	 */
	private final int rawValue = ordinal();
	
	/**
	 * Runs after all constants exist, so values() is complete when the maps are filled.
	 */
	static
	{
		valuesByRawValue = new HashMap<Integer, PngCompressionMethod>();
		valuesByName = new HashMap<String, PngCompressionMethod>();
		for (PngCompressionMethod value: values())
		{
			valuesByRawValue.put(value.rawValue, value);
			valuesByName.put(value.name(), value);
		}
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
		return valuesByRawValue.get(rawValue);
	}
	
	@Override
	public IEnumValue getEnumValueByName(String name)
	{
		return valuesByName.get(name);
	}
	
	@Override
	public RawIntegerType getRawValueType()
	{
		return RawIntegerType.SignedInt;
	}
	
	@Override
	public int getRawValue()
	{
		return rawValue;
	}
}
