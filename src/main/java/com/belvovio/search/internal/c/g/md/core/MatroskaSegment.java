/*
 * Read-only view of one segment's info values, where each getter reads a named value and applies a
 * fallback where the element can be absent. getScaledDuration combines the raw duration with the
 * timecode scale.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;
import java.util.Date;

public class MatroskaSegment extends MatroskaBasePackage
{
  MatroskaSegment()
  {
  }

  public final byte[] getSegmentUid()
  {
    return ArrayUtils.toPrimitive(getValue("SegmentUID").toArray(Byte.class));
  }

  public final String getSegmentFilename()
  {
    return getValue("SegmentFilename").toClass(String.class);
  }

  /**
   * Falls back to 1,000,000 when no TimestampScale value is stored.
   */
  public final long getTimecodeScale()
  {
    return getValue("TimestampScale").toValueOrDefault(1_000_000L).longValue();
  }

  public final Double getDuration()
  {
    return getValue("Duration").toNullable(Double.class);
  }

  public final Date getDateUtc()
  {
    return getValue("DateUTC").toClass(Date.class);
  }

  public final String getTitle()
  {
    return getValue("Title").toClass(String.class);
  }

  public final String getMuxingApp()
  {
    return getValue("MuxingApp").toClass(String.class);
  }

  public final String getWritingApp()
  {
    return getValue("WritingApp").toClass(String.class);
  }

  /**
   * Returns null when no duration was stored. Otherwise the duration is passed through
   * TypeHelper.round with 14, then scaled by the timecode scale through DurationScaler.
   */
  public final Double getScaledDuration()
  {
    Double duration = getDuration();
    if (duration == null)
    {
      return null;
    }
    return DurationScaler.scale(TypeHelper.round(duration, 14), getTimecodeScale()).toDouble();
  }
}
