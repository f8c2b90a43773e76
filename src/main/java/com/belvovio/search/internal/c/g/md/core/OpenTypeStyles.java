/*
 * Models font style bits as an open set of values rather than a Java enum, so raw values outside
 * the eight named flags can still be represented. A static block registers the named flags in two
 * lookup maps. Lookups by raw value, and by a name that parses as a number, fall back to building
 * an unnamed instance. Equality and hashing use only the raw value, so such instances compare
 * equal to each other.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public final class OpenTypeStyles implements IEnumValue
{
	/**
	 * Static initializers run in textual order, so these maps must stay above the static block
	 * that fills them.
	 */
	private final static HashMap<Integer, OpenTypeStyles> stylesByRawValue = new HashMap<Integer, OpenTypeStyles>();
	private final static HashMap<String, OpenTypeStyles> stylesByName = new HashMap<String, OpenTypeStyles>();

	/**
	 * Every flag but Regular is a single bit, so Bold plus Italic (0x03) is not registered and
	 * getByRawValue returns a new instance named "3".
	 */
	public final static OpenTypeStyles Regular = new OpenTypeStyles("Regular", 0x00);
	public final static OpenTypeStyles Bold = new OpenTypeStyles("Bold", 0x01);
	public final static OpenTypeStyles Italic = new OpenTypeStyles("Italic", 0x02);
	public final static OpenTypeStyles Underline = new OpenTypeStyles("Underline", 0x04);
	public final static OpenTypeStyles Outline = new OpenTypeStyles("Outline", 0x08);
	public final static OpenTypeStyles Shadow = new OpenTypeStyles("Shadow", 0x10);
	public final static OpenTypeStyles Condensed = new OpenTypeStyles("Condensed", 0x20);
	public final static OpenTypeStyles Extended = new OpenTypeStyles("Extended", 0x40);

	private final String name;
	private final int rawValue;

	static
	{
		register(Regular);
		register(Bold);
		register(Italic);
		register(Underline);
		register(Outline);
		register(Shadow);
		register(Condensed);
		register(Extended);
	}

	private static void register(OpenTypeStyles style)
	{
		stylesByRawValue.put(style.rawValue, style);
		stylesByName.put(style.name(), style);
	}

	public static OpenTypeStyles getByRawValue(final int rawValue)
	{
		OpenTypeStyles style = stylesByRawValue.get(rawValue);
		if (style == null)
		{
			style = new OpenTypeStyles(Integer.toString(rawValue), rawValue);			
		}
		
		return style;
	}
	
	public static IEnumValue getFirst()
	{
		return OpenTypeStyles.Regular;
	}

	@Override
	public Object[] getAllValues()
	{
		// Order follows the hash map, not declaration order.
		return stylesByName.values().toArray();
	}

	@Override
	public IEnumValue getEnumValueByRawValue(final int rawValue)
	{
		return getByRawValue(rawValue);
	}

	@Override
	public IEnumValue getEnumValueByName(final String name)
	{
		// A registered name is found first. Otherwise a decimal string is accepted, e.g. "6" gives
		// an instance with raw value 6, and an unparsable name gives null.
		OpenTypeStyles style = stylesByName.get(name);
		if (style == null)
		{
			try
			{
				style = getByRawValue(Integer.parseInt(name));
			} catch (NumberFormatException e)
			{
				style = null;
			}
		}

		return style;
	}

	private OpenTypeStyles(String name, int rawValue)
	{
		this.name = name;
		this.rawValue = rawValue;
	}

	@Override
	public RawIntegerType getRawValueType()
	{
		return RawIntegerType.UnsignedByte;
	}

	@Override
	public int getRawValue()
	{
		return rawValue;
	}

	@Override
	public String name()
	{
		return name;
	}

	@Override public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		else if (!(other instanceof OpenTypeStyles))
		{
			return false;
		}

		return ((OpenTypeStyles)other).rawValue == this.rawValue;
	}

	@Override public int hashCode()
	{
		// Consistent with equals because it depends only on rawValue; two separately built
		// instances for raw value 3 both hash to 144.
		return 47 * 3 + this.rawValue;
	}
}
