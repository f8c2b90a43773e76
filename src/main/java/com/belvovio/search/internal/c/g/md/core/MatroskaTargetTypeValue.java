/*
 * Enumerates the tag target levels with their raw numeric codes, and looks them up by raw value or
 * by constant name through two static maps. The maps are filled in the static initializer, after
 * every constant exists, because enum constants are constructed before the static fields declared
 * after them are initialized.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaTargetTypeValue implements IEnumValue
{
  /**
   * Raw values descend in steps of 0x0A, from Collection at 0x46 down to Shot at 0x0A; Undefined
   * is 0.
   */
  Undefined(0),
  Collection(0x46),
  Edition(0x3C),
  Album(0x32),
  Part(0x28),
  Track(0x1E),
  Subtrack(0x14),
  Shot(0x0A);

  private final int rawValue;
  private static final HashMap<Integer, MatroskaTargetTypeValue> rawValueLookup = new HashMap<Integer, MatroskaTargetTypeValue>();
  private static final HashMap<String, MatroskaTargetTypeValue> nameLookup = new HashMap<String, MatroskaTargetTypeValue>();

  static
  {
    for (MatroskaTargetTypeValue value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  /**
   * Returns null for any raw value without a constant, for example 0x33.
   */
  public static MatroskaTargetTypeValue getByRawValue(int rawValue)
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

  MatroskaTargetTypeValue(int rawValue)
  {
    this.rawValue = rawValue;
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
