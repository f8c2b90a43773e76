/*
 * Enumerates display units whose raw values are their positions in the declaration, from Pixels at
 * 0 up to Unknown at 4. Static maps resolve raw values and names.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaVideoDisplayUnit implements IEnumValue
{
  Pixels,
  Centimeters,
  Inches,
  AspectRatio,
  Unknown;

  /**
   * The raw value is the ordinal, so reordering or inserting constants changes the code of every
   * constant after the change; for example, moving Inches first would make it 0.
   */
  private final int rawValue = ordinal();
  private static final HashMap<Integer, MatroskaVideoDisplayUnit> rawValueLookup = new HashMap<Integer, MatroskaVideoDisplayUnit>();
  private static final HashMap<String, MatroskaVideoDisplayUnit> nameLookup = new HashMap<String, MatroskaVideoDisplayUnit>();

  static
  {
    for (MatroskaVideoDisplayUnit value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  /**
   * Any value outside 0 to 4 returns null.
   */
  public static MatroskaVideoDisplayUnit getByRawValue(int rawValue)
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
