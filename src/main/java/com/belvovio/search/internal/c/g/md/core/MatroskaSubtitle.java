/*
 * One subtitle entry holding its start time, duration and text, all set once at construction
 * through private setters. Both times are stored as doubles converted from TimeSpan, and the
 * getters return the converted zero TimeSpan when a value is missing.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TimeSpan;

public class MatroskaSubtitle extends MatroskaBasePackage
{
  MatroskaSubtitle(TimeSpan timecode, TimeSpan duration, String text)
  {
    // copy is called on both TimeSpan arguments, so neither may be null.
    setTimecode(timecode.copy());
    setDuration(duration.copy());
    setText(text);
  }

  public final double getTimecode()
  {
    return getValue("Timecode").toValueOrDefault(TimeSpan.toDouble(TimeSpan.Zero)).doubleValue();
  }

  private void setTimecode(TimeSpan value)
  {
    setValue("Timecode", TimeSpan.toDouble(value));
  }

  public final double getDuration()
  {
    return getValue("Duration").toValueOrDefault(TimeSpan.toDouble(TimeSpan.Zero)).doubleValue();
  }

  private void setDuration(TimeSpan value)
  {
    setValue("Duration", TimeSpan.toDouble(value));
  }

  public final String getText()
  {
    return getValue("Text").toString();
  }

  private void setText(String value)
  {
    setValue("Text", value);
  }
}
