/*
 * Base for EXIF tag dictionaries: tags live in the inherited property map under their tag ID
 * names, each paired with a TiffTagDescriptor in the descriptor map. Every typed setter funnels
 * into storeTag, which stores the tag, creates a full-access descriptor when the name has none,
 * links the tag to its descriptor and logs the change. Passing null to a typed setter deletes the
 * tag instead. Getters look a tag up by name and unwrap its raw array, returning null when the tag
 * is absent or its value has the wrong shape. The owner set through setOptions is handed to the
 * descriptors, including ones created later.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

import java.util.Iterator;

public abstract class ExifDictionaryBasePackage extends CustomPackage {
   /**
    * Owner given to each TiffTagDescriptor. It is null until setOptions runs, and descriptors made
    * in storeTag receive whatever value it holds at that time.
    */
   private PropertyOwner options;

   ExifDictionaryBasePackage() {
      this(new TiffTag[0]);
   }

   ExifDictionaryBasePackage(TiffTag[] tags) {
      super(MetadataType.Exif);
      // A null or empty array leaves the package without tags.
      if (tags != null && tags.length > 0) {
         this.addTags(ArrayHelper.toList(tags));
      }

   }

   void setOptions(PropertyOwner options) {
      // Compared by reference, so setting the same owner again skips the walk. Entries for which
      // the cast gives null are left untouched.
      if (options != this.options) {
         this.options = options;
         Iterator iterator = this.getDescriptorMap().getValues().iterator();
         try {
            while(iterator.hasNext()) {
               TiffTagDescriptor descriptor = TypeHelper.cast((PropertyDescriptor)iterator.next(), TiffTagDescriptor.class);
               if (descriptor != null) {
                  descriptor.setOwner(this.options);
               }
            }
         } finally {
            // The iterator is disposed in finally only when it implements IDisposable, so it is
            // released even if setOwner throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }
         }
      }
   }

   public final IReadOnlyList<TiffTag> toList() {
      return ArrayUtil.<TiffTag>toTypedList(this, TiffTag.class);
   }

   public final TiffTag getByTiffTagID(TiffTagID tagId) {
      // Tags are keyed by the enum constant's name, so TiffTagID.GpsLatitude is looked up under
      // "GpsLatitude".
      return (TiffTag)this.get_Item(tagId.name());
   }

   public final boolean remove(TiffTagID tagId) {
      // Goes through removeIfAllowed, whereas deleteTag below calls removePropertyByName directly.
      return this.removeIfAllowed(tagId.name());
   }

   public final void set(TiffTag tag) {
      ArgumentChecks.checkNotNull(tag, "tag");
      this.storeTag(tag);
   }

   public final void clear() {
      this.removeAllAllowed();
   }

   final void addTags(Iterable<TiffTag> tags) {
      Iterator iterator = tags.iterator();
      try {
         while(iterator.hasNext()) {
            this.storeTag((TiffTag)iterator.next());
         }
      } finally {
         if (TypeHelper.isInstance(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }
      }
   }

   @Override
   MetadataProperty createProperty(String name, PropertyValue value) {
      // Returns null when the name has no descriptor, when the cast gives null, or when createTag
      // yields null. Otherwise the new tag is bound to its descriptor before it is returned.
      if (this.getDescriptorMap().containsKey(name)) {
         TiffTagDescriptor descriptor = TypeHelper.cast(this.getDescriptorMap().get_Item(name), TiffTagDescriptor.class);
         if (descriptor != null) {
            TiffTag tag = descriptor.createTag(value);
            if (tag != null) {
               tag.setDescriptor(descriptor);
               return tag;
            }
         }
      }

      return null;
   }

   final String getAsciiTagValue(TiffTagID tagId) {
      TiffAsciiTag tag = TypeHelper.cast(this.getByTiffTagID(tagId), TiffAsciiTag.class);
      return tag != null ? tag.getTagValue() : null;
   }

   /**
    * Returns the raw value cast to T[] only when it is an array whose component type is assignable
    * to elementType. Any other shape, or an absent tag, gives null.
    */
   final <T> T[] getArrayTagValue(Class<T> elementType, TiffTagID tagId) {
      TiffTag tag = this.getByTiffTagID(tagId);
      if (tag != null) {
         Object rawValue = tag.getRawValue();
         Class rawValueClass = rawValue.getClass();
         if (!rawValueClass.isArray()) {
            return null;
         }

         if (!elementType.isAssignableFrom(rawValueClass.getComponentType())) {
            return null;
         }

         T[] values = (T[])rawValue;
         return values;
      } else {
         return null;
      }
   }

   final <T> T getFirstTagValue(Class<T> elementType, TiffTagID tagId) {
      Object[] values = this.<T>getArrayTagValue(elementType, tagId);
      // An empty array is treated like a missing tag and gives null; otherwise only element 0 is
      // returned.
      return values != null && values.length > 0 ? (T)values[0] : null;
   }

   final <T> T getSingleTagValue(Class<T> elementType, TiffTagID tagId) {
      Object[] values = this.<T>getArrayTagValue(elementType, tagId);
      // Same lookup as getFirstTagValue, used by callers that expect the tag to hold one value.
      return values != null && values.length > 0 ? (T)values[0] : null;
   }

   final void setLongTag(TiffTagID tagId, TiffTagType type, Long value) {
      // Null removes the tag rather than storing an empty one.
      if (value == null) {
         this.deleteTag(tagId);
         return;
      }

      TiffArrayTag tag;
      // The long is narrowed to the element type of the chosen tag, so out-of-range values wrap:
      // 300 as Byte becomes 44, and 70000 as SShort becomes 4464. As Short it stays 70000, because
      // Short tags hold int elements. Any other type, including the rational and floating types,
      // throws ArgumentOutOfRangeException.
      switch(type) {
      case Byte:
         tag = new TiffByteTag(tagId, new byte[]{value.byteValue()});
         break;
      case Short:
         tag = new TiffShortTag(tagId, new int[]{value.intValue()});
         break;
      case Long:
         tag = new TiffLongTag(tagId, new long[]{value.longValue()});
         break;
      case SByte:
         tag = new TiffSByteTag(tagId, new byte[]{value.byteValue()});
         break;
      case Undefined:
         tag = new TiffUndefinedTag(tagId, new byte[]{value.byteValue()});
         break;
      case SShort:
         tag = new TiffSShortTag(tagId, new short[]{value.shortValue()});
         break;
      case SLong:
         tag = new TiffSLongTag(tagId, new int[]{value.intValue()});
         break;
      default:
         throw new ArgumentOutOfRangeException("type", type, null);
      }

      this.storeTag(tag);
   }

   final void setRationalArrayTag(TiffTagID tagId, TiffRational[] rationals) {
      this.setArrayTag(tagId, TiffTagType.Rational, rationals);
   }

   final <T> void setArrayTag(TiffTagID tagId, TiffTagType type, T[] values) {
      if (values == null) {
         this.deleteTag(tagId);
         return;
      }

      TiffArrayTag tag;
      // values must be the boxed array type its case casts to, such as Integer[] for Short and
      // SLong or Byte[] for Byte, SByte and Undefined. A mismatched array fails that cast, and a
      // null element makes ArrayUtils.toPrimitive throw.
      switch(type) {
      case Byte:
         tag = new TiffByteTag(tagId, ArrayUtils.toPrimitive((Byte[])values));
         break;
      case Short:
         tag = new TiffShortTag(tagId, ArrayUtils.toPrimitive((Integer[])values));
         break;
      case Long:
         tag = new TiffLongTag(tagId, ArrayUtils.toPrimitive((Long[])values));
         break;
      case SByte:
         tag = new TiffSByteTag(tagId, ArrayUtils.toPrimitive((Byte[])values));
         break;
      case Undefined:
         tag = new TiffUndefinedTag(tagId, ArrayUtils.toPrimitive((Byte[])values));
         break;
      case SShort:
         tag = new TiffSShortTag(tagId, ArrayUtils.toPrimitive((Short[])values));
         break;
      case SLong:
         tag = new TiffSLongTag(tagId, ArrayUtils.toPrimitive((Integer[])values));
         break;
      case Rational:
         tag = new TiffRationalTag(tagId, TypeHelper.cast(values, TiffRational[].class));
         break;
      case SRational:
         tag = new TiffSRationalTag(tagId, TypeHelper.cast(values, TiffSRational[].class));
         break;
      case Float:
         tag = new TiffFloatTag(tagId, ArrayUtils.toPrimitive((Float[])values));
         break;
      case Double:
         tag = new TiffDoubleTag(tagId, ArrayUtils.toPrimitive((Double[])values));
         break;
      default:
         throw new ArgumentOutOfRangeException("type", type, null);
      }

      this.storeTag(tag);
   }

   final void setRationalTag(TiffTagID tagId, TiffRational rational) {
      if (rational == null) {
         this.deleteTag(tagId);
      } else {
         TiffRationalTag tag = new TiffRationalTag(tagId, new TiffRational[]{rational});
         this.storeTag(tag);
      }
   }

   final void setAsciiTag(TiffTagID tagId, String value) {
      if (value == null) {
         this.deleteTag(tagId);
      } else {
         TiffAsciiTag tag = new TiffAsciiTag(tagId, value);
         this.storeTag(tag);
      }
   }

   final boolean deleteTag(TiffTagID tagId) {
      return this.removePropertyByName(tagId.name());
   }

   private void storeTag(TiffTag tag) {
      // The tag replaces any earlier tag of the same name. A descriptor is created only the first
      // time a name is seen, so a later tag of another type keeps the first descriptor and its
      // type.
      this.getPropertyMap().set_Item(tag.getName(), tag);
      if (!this.getDescriptorMap().containsKey(tag.getName())) {
         TiffTagDescriptor descriptor = new TiffTagDescriptor(tag.getTagID(), tag.getTagType(), PropertyAccessLevels.Full);
         descriptor.setOwner(this.options);
         this.getDescriptorMap().addItem(tag.getName(), descriptor);
      }

      // The descriptor is read back from the map, so both new and existing names end up with the
      // tag linked to the descriptor stored there.
      tag.setDescriptor((PropertyDescriptor)this.getDescriptorMap().get_Item(tag.getName()));
      this.logAddOrUpdate(tag.getName());
   }
}
