/*
 * Enumerates the interlace flag states, each using its ordinal as its raw value: Undetermined 0,
 * Interlaced 1, Progressive 2. Static maps, built once the constants exist, resolve raw values and
 * names.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaVideoFlagInterlaced implements IEnumValue
{
  Undetermined,
  Interlaced,
  Progressive;

  /**
   * The raw value is tied to declaration order, so inserting a constant shifts the raw value of
   * every constant after it.
   */
  private final int rawValue = ordinal();
  private static final HashMap<Integer, MatroskaVideoFlagInterlaced> rawValueLookup = new HashMap<Integer, MatroskaVideoFlagInterlaced>();
  private static final HashMap<String, MatroskaVideoFlagInterlaced> nameLookup = new HashMap<String, MatroskaVideoFlagInterlaced>();

  static
  {
    for (MatroskaVideoFlagInterlaced value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  /**
   * Returns null for any raw value other than 0, 1 or 2.
   */
  public static MatroskaVideoFlagInterlaced getByRawValue(int rawValue)
  {
    return rawValueLookup.get(rawValue);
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
    return rawValueLookup.get(rawValue);
  }

  @Override
  public IEnumValue getEnumValueByName(String name)
  {
    return nameLookup.get(name);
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
