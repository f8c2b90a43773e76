/*
 * GPS altitude reference with two values whose raw value is the ordinal, AboveSeaLevel 0 and
 * BelowSeaLevel 1, looked up by raw value or by name through static maps.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum ExifGpsAltitudeRef implements IEnumValue {
   AboveSeaLevel,
   BelowSeaLevel;

   private static final HashMap<Integer, ExifGpsAltitudeRef> rawValueMap = new HashMap<>();
   private static final HashMap<String, ExifGpsAltitudeRef> nameMap = new HashMap<>();
   private final int rawValue = this.ordinal();

   public static ExifGpsAltitudeRef getByRawValue(int rawValue) {
      return rawValueMap.get(rawValue);
   }

   public static IEnumValue getFirst() {
      return values()[0];
   }

   @Override
   public Object[] getAllValues() {
      return values();
   }

   @Override
   public IEnumValue getEnumValueByRawValue(int rawValue) {
      return rawValueMap.get(rawValue);
   }

   @Override
   public IEnumValue getEnumValueByName(String name) {
      return nameMap.get(name);
   }

   @Override
   public RawIntegerType getRawValueType() {
      return RawIntegerType.SignedInt;
   }

   @Override
   public int getRawValue() {
      return this.rawValue;
   }

   static {
      // The maps are filled in a static block because enum constants are constructed before other
      // static fields. An unknown raw value such as 2, or an unknown name, yields null.
      for (ExifGpsAltitudeRef ref : values()) {
         rawValueMap.put(ref.rawValue, ref);
         nameMap.put(ref.name(), ref);
      }

   }
}
