/*
 * Maps Unicode-platform encoding IDs to enum constants and back, taking each constant's raw ID
 * from its position in the declaration. A static block fills the raw-value and name maps after all
 * constants exist. An unknown raw value or name yields null.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 OpenType Unicode based encoding identifiers enumeration.
 
*/
public enum OpenTypeUnicodeEncoding
	implements IEnumValue
{
	/** 
	 Unicode 1.0 semantics
	*/
	Unicode10,
	/** 
	 Unicode 1.1 semantics
	*/
	Unicode11,
	/** 
	 ISO/IEC 10646 semantics
	*/
	Iso,
	/** 
	 Unicode 2.0 and onwards semantics, BMP only
	*/
	Unicode20Bmp,
	/** 
	 Unicode 2.0 and onwards semantics, non-BMP characters allowed
	*/
	Unicode20Full,
	/** 
	 Unicode Variation Sequences
	*/
	UnicodeVariation,
	/** 
	 Unicode full repertoire
	*/
	UnicodeFull;

	/**
	 * Because this is the ordinal, Unicode10 is 0 and UnicodeFull is 6; inserting or reordering
	 * constants changes the values getByRawValue resolves.
	 */
	private final int rawValue;
	private static final HashMap<Integer, OpenTypeUnicodeEncoding> encodingsByRawValue = new HashMap<Integer, OpenTypeUnicodeEncoding>();
	private static final HashMap<String, OpenTypeUnicodeEncoding> encodingsByName = new HashMap<String, OpenTypeUnicodeEncoding>();

	/**
	 * The maps are filled here because an enum constructor may not refer to the class's
	 * non-constant static fields.
	 */
	static
	{
		for (OpenTypeUnicodeEncoding encoding : OpenTypeUnicodeEncoding.values())
		{
			encodingsByRawValue.put(encoding.rawValue, encoding);
			encodingsByName.put(encoding.name(), encoding);
		}
	}

	public static OpenTypeUnicodeEncoding getByRawValue(final int rawValue)
	{
		return encodingsByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst()
	{
		return OpenTypeUnicodeEncoding.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		return OpenTypeUnicodeEncoding.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(final int rawValue)
	{
		return encodingsByRawValue.get(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(final String name)
	{
		return encodingsByName.get(name);
	}

	private OpenTypeUnicodeEncoding()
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
