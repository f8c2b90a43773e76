/*
 * Enumerates stereo layouts whose raw values equal their ordinals, from 0 for Mono to 14 for
 * BothEyesLacedRight. They are resolved by raw value or by exact constant name through static
 * maps, and the declared raw type is an unsigned int.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum MatroskaVideoStereoMode implements IEnumValue
{
  Mono,
  SideBySideLeft,
  TopBottomRight,
  TopBottomLeft,
  CheckboardRight,
  CheckboardLleft,
  RowInterleavedRight,
  RowInterleavedLeft,
  ColumnInterleavedRight,
  ColumnInterleavedLeft,
  AnaglyphCyanRed,
  SideBySideRight,
  AnaglyphGreenMagenta,
  BothEyesLacedLeft,
  BothEyesLacedRight;

  /**
   * Each layout's raw code depends on its position; for example, SideBySideRight is 11 because
   * eleven constants come before it, so the declaration order must not change.
   */
  private final int rawValue = ordinal();
  private static final HashMap<Integer, MatroskaVideoStereoMode> rawValueLookup = new HashMap<Integer, MatroskaVideoStereoMode>();
  private static final HashMap<String, MatroskaVideoStereoMode> nameLookup = new HashMap<String, MatroskaVideoStereoMode>();

  static
  {
    for (MatroskaVideoStereoMode value : values())
    {
      rawValueLookup.put(value.rawValue, value);
      nameLookup.put(value.name(), value);
    }
  }

  public static MatroskaVideoStereoMode getByRawValue(int rawValue)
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

  /**
   * The name must match a constant exactly as declared, case included.
   */
  @Override
  public IEnumValue getEnumValueByName(String name)
  {
    return nameLookup.get(name);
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
