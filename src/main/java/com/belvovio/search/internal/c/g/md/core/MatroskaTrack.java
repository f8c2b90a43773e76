/*
 * Base track view that reads the generic Matroska track values from named properties, applying a
 * fallback where a value may be absent. It declares TrackType as a read-only long interpreted
 * through MatroskaTrackType. Subclasses such as the subtitle track add values for their kind, and
 * MatroskaPackage tells the kinds apart by runtime type.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;

public class MatroskaTrack extends MatroskaBasePackage
{
  MatroskaTrack()
  {
  }

  public final long getTrackNumber()
  {
    return getValue("TrackNumber").toValueOrDefault(0L).longValue();
  }

  public final long getTrackUid()
  {
    return getValue("TrackUID").toValueOrDefault(0L).longValue();
  }

  /**
   * The stored long defaults to Undefined's raw value 0, is narrowed to int and then mapped. A
   * code with no constant, such as 4, yields null.
   */
  public final MatroskaTrackType getTrackType()
  {
    return MatroskaTrackType.getByRawValue((int) getValue("TrackType").toValueOrDefault((long) MatroskaTrackType.Undefined.getRawValue()).longValue());
  }

  /**
   * An absent flag counts as enabled through the default of 1; any stored value above zero is true
   * and 0 is false.
   */
  public final boolean getFlagEnabled()
  {
    return getValue("FlagEnabled").toValueOrDefault(1L).longValue() > 0L;
  }

  /**
   * Returns null rather than a default when no value is stored.
   */
  public final Long getDefaultDuration()
  {
    return getValue("DefaultDuration").toClass(Long.class);
  }

  public final String getName()
  {
    return getValue("Name").toClass(String.class);
  }

  public final String getLanguage()
  {
    // An absent language is reported as "eng".
    String language = getValue("Language").toClass(String.class);
    if (language == null)
    {
      language = "eng";
    }
    return language;
  }

  public final String getLanguageIetf()
  {
    return getValue("LanguageIETF").toClass(String.class);
  }

  public final String getCodecID()
  {
    return getValue("CodecID").toClass(String.class);
  }

  public final String getCodecName()
  {
    return getValue("CodecName").toClass(String.class);
  }

  @Override
  PropertyList<PropertyDescriptor> createDescriptorList()
  {
    // Double-brace initialization: the instance initializer of an anonymous list subclass adds the
    // single descriptor.
    PropertyList<PropertyDescriptor> descriptors = new PropertyArrayList<PropertyDescriptor>()
    {
      {
        add(new PropertyDescriptor("TrackType", MetadataPropertyType.Long,
          PropertyAccessLevels.Read,
          new PlatformEnumValueInterpreter(
          TypeHelper.toEnumType(MatroskaTrackType.class), 
          PlatformEnumValueInterpreter.PreferredConversionType.Long)));
      }
    };
    return descriptors;
  }
}
