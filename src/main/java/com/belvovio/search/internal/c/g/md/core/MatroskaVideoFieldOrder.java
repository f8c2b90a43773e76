/*
 * Enumerates video field orders with explicit, non-contiguous raw codes, and provides static maps
 * for lookup by raw value and by name. The codes are 0, 1, 2, 6, 9 and 14, so a lookup of any gap
 * returns null.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaVideoFieldOrder implements IEnumValue
{
  Progressive(0),
  Tff(1),
  Undetermined(2),
  Bff(6),
  BffSwapped(9),
  TffSwapped(14);

  private final int rawValue;
  private static final HashMap<Integer, MatroskaVideoFieldOrder> rawValueLookup = new HashMap<Integer, MatroskaVideoFieldOrder>();
  private static final HashMap<String, MatroskaVideoFieldOrder> nameLookup = new HashMap<String, MatroskaVideoFieldOrder>();

  static
  {
    for (MatroskaVideoFieldOrder value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  /**
   * Returns null for codes without a constant, for example 3.
   */
  public static MatroskaVideoFieldOrder getByRawValue(int rawValue)
  {
    return rawValueLookup.get(rawValue);
  }

  /**
   * Returns Progressive, the first declared constant.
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

  MatroskaVideoFieldOrder(int rawValue)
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
