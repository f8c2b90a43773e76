/*
 * Enumerates track kinds with their raw codes and resolves them from raw values or constant names
 * through static maps, which are filled once all constants exist. Every raw value fits in one
 * unsigned byte, matching the reported raw type.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaTrackType implements IEnumValue
{
  Undefined(0),
  Video(1),
  Audio(2),
  Complex(3),
  Logo(0x10),
  Subtitle(0x11),
  Button(0x12),
  Control(0x20);

  private final int rawValue;
  /**
   * Filled by the static block rather than the constructor, since these fields are still null
   * while the constants are being constructed.
   */
  private final static HashMap<Integer, MatroskaTrackType> rawValueLookup = new HashMap<Integer, MatroskaTrackType>();
  private final static HashMap<String, MatroskaTrackType> nameLookup = new HashMap<String, MatroskaTrackType>();

  static
  {
    for (MatroskaTrackType value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  /**
   * Returns null for unmapped codes, for example 5.
   */
  public static MatroskaTrackType getByRawValue(int rawValue)
  {
    return rawValueLookup.get(rawValue);
  }

  /**
   * Returns Undefined, the first declared constant.
   */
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
    return rawValueLookup.get(rawValue);
  }

  @Override
  public IEnumValue getEnumValueByName(String name)
  {
    return nameLookup.get(name);
  }

  MatroskaTrackType(int rawValue)
  {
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
}
