/*
 * Wraps a float array as a raw array tag and compares two such tags by their float contents.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawFloatTag
  extends RawArrayTag<Float>
{
  public RawFloatTag(long id, float[] value)
  {
    super(id, 11, new PropertyValue(value), ArrayUtils.aW(value));
  }
  
  /**
   * Equal only when both raw values cast to float[] and match element by element; ids are not
   * compared, a failed cast on either side gives false, and != makes any NaN element unequal even
   * to itself while 0.0f matches -0.0f.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof RawFloatTag)) {
      return false;
    }
    float[] secondValue = TypeHelper.castAs(((RawFloatTag)obj).getRawValue(), float[].class);
    float[] firstValue = TypeHelper.castAs(getRawValue(), float[].class);
    if ((secondValue == null) || (firstValue == null)) {
      return false;
    }
    if (secondValue.length != firstValue.length) {
      return false;
    }
    for (int i = 0; i < secondValue.length; i++) {
      if (firstValue[i] != secondValue[i]) {
        return false;
      }
    }
    return true;
  }
}
