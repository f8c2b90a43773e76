/*
 * Lists the three sfnt version tags a font header may start with, each carrying its 32-bit raw
 * tag. Static maps, filled once the constants exist, resolve a raw value or name back to a
 * constant and return null for anything else. OpenTypeReader's loadFont rejects such a null
 * version with InvalidFormatException.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 OpenType version enumeration.
 
*/
public enum OpenTypeVersion
	implements IEnumValue
{
	/** 
	 Font has TrueType outlines.
	*/
	TrueType(0x10000),
	/** 
	 Font has PostScript CFF outlines.
	*/
	Cff(0x4F54544F),
	/** 
	 Font has TrueType outlines. Specifies mac font on Apple OSX.
	*/
	TrueTypeOsX(0x74727565); // 'true'

	/**
	 * Held as a signed int although the raw type reports UnsignedInt; all three tags are below
	 * 0x80000000, so none is negative.
	 */
	private final int rawValue;
	OpenTypeVersion(int value)
	{

		rawValue = value;
	}

	private static final HashMap<Integer, OpenTypeVersion> versionsByRawValue = new HashMap<Integer, OpenTypeVersion>();
	private static final HashMap<String, OpenTypeVersion> versionsByName = new HashMap<String, OpenTypeVersion>();

	static
	{
		for (OpenTypeVersion value : OpenTypeVersion.values())
		{
			versionsByRawValue.put(value.rawValue, value);
			versionsByName.put(value.name(), value);
		}
	}

	public static OpenTypeVersion getByRawValue(final int rawValue)
	{
		return versionsByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst()
	{
		return OpenTypeVersion.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		return OpenTypeVersion.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(final int rawValue)
	{
		return versionsByRawValue.get(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(final String name)
	{
		return versionsByName.get(name);
	}

	@Override
	public RawIntegerType getRawValueType()
	{
		return RawIntegerType.UnsignedInt;
	}

	@Override
	public int getRawValue()
	{
		return rawValue;
	}
}
