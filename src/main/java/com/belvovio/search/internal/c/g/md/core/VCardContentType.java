/*
 * Lists the kinds of value a vCard record can carry. Raw values come from declaration order, and
 * static maps support lookup by raw value or by exact constant name.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum VCardContentType implements IEnumValue
{
	Custom,
	Text,
	Binary,
	DateTime,
	Agent;
	
	private static final HashMap<Integer, VCardContentType> byRawValueMap = new HashMap<Integer, VCardContentType>();
	private static final HashMap<String, VCardContentType> byNameMap = new HashMap<String, VCardContentType>();
	
	private final int rawValue;
	
	/**
	 * The maps are filled here rather than in the constructor, because an enum's static fields are
	 * not yet initialised while its constants are being built.
	 */
	static
	{
		for (VCardContentType type : values())
		{
			byRawValueMap.put(type.rawValue, type);
			byNameMap.put(type.name(), type);
		}	
	}
	
	VCardContentType()
	{
		// Raw values follow declaration order, from Custom as 0 to Agent as 4, so reordering the
		// constants changes them.
		rawValue = ordinal();
	}
	
	public static VCardContentType getByRawValue(int rawValue)
	{
		// HashMap.get returns null for an unknown raw value such as 5.
		return byRawValueMap.get(rawValue);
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
		return byRawValueMap.get(rawValue);
	}
	
	@Override
	public IEnumValue getEnumValueByName(String name)
	{
		return byNameMap.get(name);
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
