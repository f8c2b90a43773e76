package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 Windows based font encoding enumeration.
 
*/
public enum OpenTypeWindowsEncoding
	implements IEnumValue
{
	/** 
	 Symbol encoding.
	*/
	Symbol(0),
	/** 
	 Unicode BMP encoding. Corresponds to Platform ID 0, Encoding ID 3.
	*/
	UnicodeBmp(1),
	/** 
	 ShiftJIS encoding.
	*/
	ShiftJis(2),
	/** 
	 PRC encoding.
	*/
	Prc(3),
	/** 
	 Big5 encoding.
	*/
	Big5(4),
	/** 
	 Wansung encoding.
	*/
	Wansung(5),
	/** 
	 Johab encoding.
	*/
	Johab(6),
	/** 
	 Unicode full encoding. Corresponds to Platform ID 0, Encoding ID 4.
	*/
	UnicodeFull(10);

	/**
	 * Raw values are explicit rather than ordinals, so declaration order does not change them.
	 * Values 7–9 are not mapped, and UnicodeFull is 10.
	 */
	private final int rawValue;
	private static final HashMap<Integer, OpenTypeWindowsEncoding> encodingsByRawValue = new HashMap<Integer, OpenTypeWindowsEncoding>();
	private static final HashMap<String, OpenTypeWindowsEncoding> encodingsByName = new HashMap<String, OpenTypeWindowsEncoding>();

	static
	{
		for (OpenTypeWindowsEncoding encoding : OpenTypeWindowsEncoding.values())
		{
			encodingsByRawValue.put(encoding.rawValue, encoding);
			encodingsByName.put(encoding.name(), encoding);
		}
	}

	/**
	 * Returns null for unmapped IDs such as 7, 8, 9 or anything above 10.
	 */
	public static OpenTypeWindowsEncoding getByRawValue(final int rawValue)
	{
		return  encodingsByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst()
	{
		// Returns the first declared constant (Symbol, raw 0), so adding a constant above it
		// changes the result.
		return OpenTypeWindowsEncoding.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		return OpenTypeWindowsEncoding.values();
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

	OpenTypeWindowsEncoding(int value)
	{
		rawValue = value;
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
