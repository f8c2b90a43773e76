/*
 * Exposes thumbnail offset and length as long properties described by IfdPropertyTable, and keeps
 * a separate directory offset in a plain field.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

public final class RawIFD1Package
  extends RawDictionaryBasePackage
{
  /**
   * Kept outside the property dictionary: it starts at 0, is not read or written through
   * getPropertyValue or setValue, and changes only through its package-private setter.
   */
  private long ifdOffset;
  
  RawIFD1Package() {}
  
  RawIFD1Package(RawTag[] rawTags)
  {
    super(rawTags);
  }
  
  final long getIfdOffset()
  {
    return this.ifdOffset;
  }
  
  final void setIfdOffset(long value)
  {
    this.ifdOffset = value;
  }
  
  @Override
  PropertyList<PropertyDescriptor> createDescriptorList()
  {
    return new IfdPropertyTable().toPropertyList();
  }
  
  public final long getThumbnailOffset()
  {
    return getPropertyValue("ThumbnailOffset").getValueOrDefault(0L).longValue();
  }
  
  final void setThumbnailOffset(long value)
  {
    setValue("ThumbnailOffset", value);
  }
  
  /**
   * The key is spelled "ThumbnailLenght" in both accessors; the two must keep the same literal.
   */
  public final long getThumbnailLenght()
  {
    return getPropertyValue("ThumbnailLenght").getValueOrDefault(0L).longValue();
  }
  
  final void setThumbnailLenght(long value)
  {
    setValue("ThumbnailLenght", value);
  }
}
