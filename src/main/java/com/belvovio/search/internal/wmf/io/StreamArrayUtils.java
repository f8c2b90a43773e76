/*
 * Static stream helpers. Arrays of shorts, ints and floats are read or written one element per
 * reader or writer call. The alignment helpers pad to a multiple of a boundary. Strings go through
 * l.MME() at two bytes per character. Each reader call moves the stream on, so calls must follow
 * the stream's field order.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.am;
import com.belvovio.search.internal.c.a.i.internal.encoding.l;

public final class StreamArrayUtils {
   /**
    * A count of 0 gives an empty array. A negative count throws NegativeArraySizeException before
    * anything is read.
    */
   public static short[] readShortArray(int count, com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      short[] values = new short[count];

      for(int index = 0; index < values.length; ++index) {
         values[index] = reader.d();
      }

      return values;
   }

   public static void writeShortArray(short[] values, com.belvovio.search.internal.c.a.i.internal.ls.f writer) {
      for(int index = 0; index < values.length; ++index) {
         writer.a(values[index]);
      }

   }

   public static int[] readIntArray(int count, com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      int[] values = new int[count];

      for(int index = 0; index < values.length; ++index) {
         values[index] = reader.b();
      }

      return values;
   }

   public static int countPoints(am[][] groups) {
      int total = 0;

      for(am[] group : groups) {
         total += group.length;
      }

      return total;
   }

   /**
    * Writes only each group's length, one per group in order. The coordinates are not written
    * here.
    */
   public static void writePointGroups(com.belvovio.search.internal.c.a.i.internal.ls.f writer, am[][] groups) {
      for(am[] group : groups) {
         writer.b(group.length);
      }

   }

   /**
    * At position 10 with alignment 4 the remainder is 2, so seek gets 2 with origin argument 1. An
    * aligned position makes no call.
    */
   public static void alignReader(com.belvovio.search.internal.c.a.i.internal.ls.e reader, int alignment) {
      com.belvovio.search.internal.c.a.i.system.io.e stream = reader.MVe();
      int remainder = (int)(stream.getPosition() % alignment);
      if(remainder > 0) {
         stream.seek(alignment - remainder, 1);
      }

   }

   /**
    * The padding is zero bytes, because a new byte array is zero-filled. Position 10 with
    * alignment 4 writes 2 bytes.
    */
   public static void alignWriter(com.belvovio.search.internal.c.a.i.internal.ls.f writer, int alignment) {
      int remainder = (int)(writer.KSp().getPosition() % alignment);
      if(remainder > 0) {
         writer.a(new byte[alignment - remainder]);
      }

   }

   public static void writePadding(com.belvovio.search.internal.c.a.i.internal.ls.f writer, int count) {
      if(count > 0) {
         writer.a(new byte[count]);
      }

   }

   /**
    * Position 6, offset 3 and alignment 4 give 9 % 4 = 1, so 3 bytes. A sum that is already a
    * multiple gives 0.
    */
   public static int paddingForOffset(com.belvovio.search.internal.c.a.i.internal.ls.f writer, int offset, int alignment) {
      int padding = (int)((writer.KSp().getPosition() + offset) % alignment);
      if(padding != 0) {
         padding = alignment - padding;
      }
      return padding;
   }

   /**
    * Size 10 with alignment 4 gives 2. Size 8 gives 0.
    */
   public static int paddingForSize(int size, int alignment) {
      int padding = size % alignment;
      if(padding != 0) {
         padding = alignment - padding;
      }
      return padding;
   }

   public static float[] readFloatArray(int count, com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      float[] values = new float[count];

      for(int index = 0; index < values.length; ++index) {
         values[index] = reader.F();
      }

      return values;
   }

   public static void writeFloatArray(float[] values, com.belvovio.search.internal.c.a.i.internal.ls.f writer) {
      for(int index = 0; index < values.length; ++index) {
         writer.a(values[index]);
      }

   }

   /**
    * Reads length << 1 bytes, two per character.
    */
   public static String readString(int length, com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      byte[] bytes = reader.i(length << 1);
      return l.MME().c(bytes);
   }

   public static void writeString(String value, com.belvovio.search.internal.c.a.i.internal.ls.f writer) {
      byte[] bytes = l.MME().c(value);
      writer.a(bytes, 0, bytes.length);
   }

   public static byte[] encodeString(String value) {
      return l.MME().c(value);
   }

   // Decodes up to the first two-byte null terminator
   public static String decodeString(byte[] bytes) {
      int length = bytes.length - 1;

      // Only pairs that start at even offsets are tested, so [0x41, 0, 0, 0] stops at index 2.
      // With no such pair the length stays bytes.length - 1.
      for(int index = 0; index < bytes.length - 1; index += 2) {
         if((bytes[index] & 0xff) == 0 && (bytes[index + 1] & 0xff) == 0) {
            length = index;
            break;
         }
      }

      return l.MME().c(bytes, 0, length);
   }

   public static byte[] encodeToFixedBuffer(String value) {
      // At most 32 characters, at two bytes each, fill the 64-byte buffer, and any unused tail
      // stays zero.
      com.belvovio.search.internal.c.a.i.internal.lk.a_2.a(value.length() <= 32);
      byte[] buffer = new byte[64];
      int byteCount = l.MME().a(value, 0, value.length(), buffer, 0);
      com.belvovio.search.internal.c.a.i.internal.lk.a_2.a(value.length() * 2 == byteCount);
      return buffer;
   }
}
