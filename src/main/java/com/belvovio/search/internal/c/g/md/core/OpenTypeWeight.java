package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/** 
 Font weight enumeration.
 
*/
public enum OpenTypeWeight
	implements IEnumValue
{
	/** 
	 Undefined weight.
	*/
	Undefined(0),
	/** 
	 Thin weight.
	*/
	Thin(100),
	/** 
	 Extra Light (Ultra Light) weight.
	*/
	ExtraLight(200),
	/** 
	 Light weight.
	*/
	Light(300),
	/** 
	 Normal (Regular) weight.
	*/
	Normal(400),
	/** 
	 Medium weight (slightly heavier than normal).
	*/
	Medium(500),
	/** 
	 Semi-bold (Demi-bold) weight.
	*/
	SemiBold(600),
	/** 
	 Bold weight.
	*/
	Bold(700),
	/** 
	 Extra bold (Ultra bold) weight.
	*/
	ExtraBold(800),
	/** 
	 Heavy (Black) weight.
	*/
	Heavy(900);
	/**
	 * Raw values are the exact weight classes: 0 for Undefined, then multiples of 100 up to 900.
	 */
	private final int rawValue;

	OpenTypeWeight(int value)
	{
		rawValue = value;
	}

	private static final HashMap<Integer, OpenTypeWeight> weightsByRawValue = new HashMap<Integer, OpenTypeWeight>();
	private static final HashMap<String, OpenTypeWeight> weightsByName = new HashMap<String, OpenTypeWeight>();

	static
	{
		for (OpenTypeWeight weight : OpenTypeWeight.values())
		{
			weightsByRawValue.put(weight.rawValue, weight);
			weightsByName.put(weight.name(), weight);
		}
	}

	/**
	 * Exact match only, with no rounding: 450 or 950 returns null rather than the nearest weight.
	 */
	public static OpenTypeWeight getByRawValue(final int rawValue)
	{
		return weightsByRawValue.get(rawValue);
	}

	public static IEnumValue getFirst()
	{
		return OpenTypeWeight.values()[0];
	}

	@Override
	public Object[] getAllValues()
	{
		return OpenTypeWeight.values();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(final int rawValue)
	{
		return weightsByRawValue.get(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(final String name)
	{
		return weightsByName.get(name);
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
