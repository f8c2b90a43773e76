package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/// <summary>
/// TIFF tag type.
/// </summary>
public enum TiffTagType implements IEnumValue
{
	/// <summary>
	/// 8-bit unsigned integer.
	/// </summary>
	Byte(1),
	/// <summary>
	/// 8-bit NULL-terminated ASCII string.
	/// </summary>
	Ascii(2),
	/// <summary>
	/// 16-bit unsigned integer.
	/// </summary>
	Short(3),
	/// <summary>
	/// 32-bit unsigned integer.
	/// </summary>
	Long(4),
	/// <summary>
	/// Two 32-bit unsigned integers.
	/// </summary>
	Rational(5),

	/// <summary>
	/// 8-bit signed integer.
	/// </summary>
	SByte(6),
	/// <summary>
	/// 8-bit byte unspecified.
	/// </summary>
	Undefined(7),
	/// <summary>
	/// 16-bit signed integer.
	/// </summary>
	SShort(8),
	/// <summary>
	/// 32-bit signed integer.
	/// </summary>
	SLong(9),
	/// <summary>
	/// Two 32-bit signed integers.
	/// </summary>
	SRational(10),
	/// <summary>
	/// 32-bit floating-point format.
	/// </summary>
	Float(11),
	/// <summary>
	/// 64-bit floating-point format.
	/// </summary>
	Double(12),
	/// <summary>
	/// 32-bit unsigned integer.
	/// </summary>
	SubIfd(13);

	/**
	 * These maps must be declared above the static block, because static initializers run in
	 * textual order and the block fills them.
	 */
	private final static HashMap<Integer, TiffTagType> rawValueMap = new HashMap<Integer, TiffTagType>();
	private final static HashMap<String, TiffTagType> nameMap = new HashMap<String, TiffTagType>();

	/// <summary>
	/// Gets the enum value using raw value.
	/// </summary>
	/// <param name="rawValue">The raw value.</param>
	public static TiffTagType getByRawValue(int rawValue)
	{
		// An unknown type code gives null.
		return rawValueMap.get(rawValue);
	}

	/// <summary>
	/// Gets first.
	/// </summary>
	public static IEnumValue getFirst()
	{
		// Returns Byte, the first constant in declaration order.
		return TiffTagType.values()[0];
	}

	/// <summary>
	/// Gets the all enum values.
	/// </summary>
	@Override
	public Object[] getAllValues()
	{
		return TiffTagType.values();
	}

	/// <summary>
	/// Gets the enum value using raw value.
	/// </summary>
	/// <param name="rawValue">The raw value.</param>
	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue)
	{
		return rawValueMap.get(rawValue);
	}

	/// <summary>
	/// Gets the enum value using name.
	/// </summary>
	/// <param name="name">The name.</param>
	@Override
	public IEnumValue getEnumValueByName(String name)
	{
		return nameMap.get(name);
	}

	static
	{
		// Constants are created before this block runs, so values() already holds all thirteen.
		for (TiffTagType tagType : TiffTagType.values())
		{
			rawValueMap.put(tagType.getRawValue(), tagType);
			nameMap.put(tagType.name(), tagType);
		}
	}

	private final int rawIntValue;

	private TiffTagType(int rawValue)
	{
		this.rawIntValue = rawValue;
	}

	/// <summary>
	/// Gets the type of raw value.
	/// </summary>
	@Override
	public RawIntegerType getRawValueType()
	{
		// Type codes are stored in TIFF as 16-bit unsigned integers.
		return RawIntegerType.UnsignedShort;
	}

	/// <summary>
	/// Gets the raw value.
	/// </summary>
	@Override
	public int getRawValue()
	{
		return this.rawIntValue;
	}
}
