/*
 * Exposes the parsed Matroska data (EBML header, segments, tracks and tags) as named values in the
 * base package's property store, and derives a content type from the kinds of tracks present. Each
 * getter reads the value its package-private setter stored under the same key, so the package must
 * be filled through the setters before clients read it. getContentType and getSubtitleTracks
 * re-read the track array on every call, and subtitle access is gated by the licensing flag given
 * at construction.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Predicate;

public class MatroskaPackage extends MatroskaBasePackage
{
  /**
   * Fixed at construction; when false, getSubtitleTracks throws instead of returning tracks.
   */
  private final boolean isLicensed;

  MatroskaPackage(boolean isLicensed)
  {
    this.isLicensed = isLicensed;
  }

  public final MatroskaEbmlHeader getEbmlHeader()
  {
    return getValue("EbmlHeader").toClass(MatroskaEbmlHeader.class);
  }

  final void setEbmlHeader(MatroskaEbmlHeader ebmlHeader)
  {
    setValue("EbmlHeader", ebmlHeader);
  }

  public final MatroskaSegment[] getSegments()
  {
    return getValue("Segments").toArray(MatroskaSegment.class);
  }

  final void setSegments(MatroskaSegment[] segments)
  {
    setValue("Segments", segments);
  }

  public final MatroskaTrack[] getTracks()
  {
    return getValue("Tracks").toArray(MatroskaTrack.class);
  }

  final void setTracks(MatroskaTrack[] tracks)
  {
    setValue("Tracks", tracks);
  }

  public final MatroskaTag[] getTags()
  {
    return getValue("Tags").toArray(MatroskaTag.class);
  }

  final void setTags(MatroskaTag[] tags)
  {
    setValue("Tags", tags);
  }

  /**
   * Video tracks take priority over audio: tracks [audio, video] give Video, or Video3D if any
   * video track has a stereo mode set. Only when no track is a video track can an audio track give
   * Audio. A null track array, an empty one, or one holding only other kinds leaves Undefined.
   */
  public final MatroskaContentType getContentType()
  {
    MatroskaContentType contentType = MatroskaContentType.Undefined;
    if (getTracks() != null)
    {
      PropertyArrayList<MatroskaTrack> filteredTracks = new PropertyArrayList();
      filteredTracks.addRange(getTracks());
      // findAll returns a new list holding only the video tracks, which replaces the copy of all
      // tracks.
      filteredTracks = filteredTracks.findAll(new Predicate()
      {

        public boolean isVideoTrack(MatroskaTrack track)
        {
          return TypeHelper.isInstance(track, MatroskaVideoTrack.class);
        }

        @Override
        public boolean invoke(Object object)
        {
          return isVideoTrack((MatroskaTrack) object);
        }
      });
      if (filteredTracks.size() > 0)
      {
        contentType = MatroskaContentType.Video;
        MatroskaTrack stereoDefinedTrack = filteredTracks.find(new Predicate()
        {

          public boolean hasStereoMode(MatroskaTrack track)
          {
            // The cast holds because this predicate only runs over the list already filtered to
            // video tracks.
            return ((MatroskaVideoTrack) track).getStereoMode() != null;
          }

          @Override
          public boolean invoke(Object object)
          {
            return hasStereoMode((MatroskaTrack) object);
          }
        });
        if (stereoDefinedTrack != null)
        {
          contentType = MatroskaContentType.Video3D;
        }
      }
      else
      {
        // The filtered list is empty here, since no track passed the video test, so it is refilled
        // with every track before the audio search.
        filteredTracks.addRange(getTracks());
        MatroskaTrack audioTrack = filteredTracks.find(new Predicate()
        {

          public boolean isAudioTrack(MatroskaTrack track)
          {
            return TypeHelper.isInstance(track, MatroskaAudioTrack.class);
          }

          @Override
          public boolean invoke(Object object)
          {
            return isAudioTrack((MatroskaTrack) object);
          }
        });
        if (audioTrack != null)
        {
          contentType = MatroskaContentType.Audio;
        }
      }
    }
    return contentType;
  }

  /**
   * Collects every track whose runtime type is a subtitle track, in the order getTracks returns
   * them, and returns an empty array when none match. When the package is unlicensed it throws the
   * licensing exception before touching the tracks.
   */
  public final MatroskaSubtitleTrack[] getSubtitleTracks()
  {
    if (!isLicensed)
    {
      throw LicenseInfo.createException();
    }
    PropertyArrayList<MatroskaSubtitleTrack> subtitleTracks = new PropertyArrayList();
    for (MatroskaTrack track : getTracks())
    {
      // asInstance yields null for tracks of other types, and the check below skips them.
      MatroskaSubtitleTrack subtitleTrack = TypeHelper.asInstance(track, MatroskaSubtitleTrack.class);
      if (subtitleTrack != null)
      {
        subtitleTracks.addItem(subtitleTrack);
      }
    }
    return subtitleTracks.toArray(new MatroskaSubtitleTrack[0]);
  }
}
