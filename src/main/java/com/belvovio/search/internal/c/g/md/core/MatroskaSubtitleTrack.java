/*
 * Track whose subtitle entries are kept under the "Subtitles" key: the setter stores the array and
 * getSubtitles reads it back.
 */
package com.belvovio.search.internal.c.g.md.core;

public class MatroskaSubtitleTrack extends MatroskaTrack
{
  MatroskaSubtitleTrack()
  {
  }

  public final MatroskaSubtitle[] getSubtitles()
  {
    return getValue("Subtitles").toArray(MatroskaSubtitle.class);
  }

  final void setSubtitles(MatroskaSubtitle[] subtitles)
  {
    setValue("Subtitles", subtitles);
  }
}
