package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 The width enumeration.
 
*/
public enum OpenTypeWidth
	implements IEnumValue
{
	/** 
	 The undefined width.
	*/
	Undefined,
	/** 
	 The width is 50% of the normal.
	*/
	UltraCondensed,
	/** 
	 The width is 62.5% of the normal.
	*/
	ExtraCondensed,
	/** 
	 The width is 75% of the normal.
	*/
	Condensed,
	/** 
	 The width is 87.5% of the normal.
	*/
	SemiCondensed,
	/** 
	 The normal width is 100%.
	*/
	Medium,
	/** 
	 The width is 112.5% of the normal.
	*/
	SemiExpanded,
	/** 
	 The width is 125% of the normal.
	*/
	Expanded,
	/** 
	 The width is 150% of the normal.
	*/
	ExtraExpanded,
	/** 
	 The width is 200% of the normal.
	*/
	UltraExpanded;

	/**
	 * The raw value is the ordinal, so declaration order fixes the value: Undefined = 0,
	 * UltraCondensed = 1, Medium = 5, UltraExpanded = 9. Reordering changes every stored width.
	 */
	private final int rawValue;
	private static final HashMap<Integer, OpenTypeWidth> widthsByRawValue = new HashMap<Integer, OpenTypeWidth>();
	private static final HashMap<String, OpenTypeWidth> widthsByName = new HashMap<String, OpenTypeWidth>();

	static
	{
		for (OpenTypeWidth width : OpenTypeWidth.values())
		{
			widthsByRawValue.put(width.rawValue, width);
			widthsByName.put(width.name(), width);
		}
	}

	/**
	 * Returns null for values outside 0–9, for example 10.
	 */
	public static OpenTypeWidth getByRawValue(int rawValue)
	{
		return widthsByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst()
	{
		return OpenTypeWidth.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		return OpenTypeWidth.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue)
	{
		return widthsByRawValue.get(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(String name)
	{
		return widthsByName.get(name);
	}

	private OpenTypeWidth()
	{
		rawValue = ordinal();
	}

	@Override
	public RawIntegerType getRawValueType()
	{
		return RawIntegerType.UnsignedShort;
	}

	@Override
	public int getRawValue()
	{
		return rawValue;
	}
}
