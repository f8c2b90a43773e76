/*
 * One Matroska tag, giving its target level, target type name, target track UID and simple tag
 * package, each read from a named value. createDescriptorList declares TargetTypeValue as a
 * read-only long interpreted through the MatroskaTargetTypeValue enum.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;

public class MatroskaTag extends MatroskaBasePackage
{
  MatroskaTag()
  {
  }

  /**
   * An absent value defaults to Album's raw value (0x32). A stored number with no matching
   * constant makes getByRawValue return null.
   */
  public final MatroskaTargetTypeValue getTargetTypeValue()
  {
    return MatroskaTargetTypeValue.getByRawValue(getValue("TargetTypeValue").toValueOrDefault((long) MatroskaTargetTypeValue.Album.getRawValue()).intValue());
  }

  public final String getTargetType()
  {
    return getValue("TargetType").toClass(String.class);
  }

  /**
   * Returns 0 when the tag names no track UID.
   */
  public final long getTagTrackUid()
  {
    return getValue("TagTrackUID").toValueOrDefault(0L).longValue();
  }

  public final MatroskaSimpleTag getSimpleTags()
  {
    return getValue("SimpleTags").toClass(MatroskaSimpleTag.class);
  }

  final void setSimpleTags(MatroskaSimpleTag simpleTag)
  {
    setValue("SimpleTags", simpleTag);
  }

  @Override
  PropertyList<PropertyDescriptor> createDescriptorList()
  {
    // Double-brace initialization: an anonymous list subclass whose instance initializer adds the
    // single descriptor.
    PropertyList<PropertyDescriptor> descriptors = new PropertyArrayList<PropertyDescriptor>()
    {
      {
        add(new PropertyDescriptor("TargetTypeValue", MetadataPropertyType.Long,
          PropertyAccessLevels.Read,
          new PlatformEnumValueInterpreter(TypeHelper.toEnumType(MatroskaTargetTypeValue.class), PlatformEnumValueInterpreter.PreferredConversionType.Long)));
      }
    };
    return descriptors;
  }
}
