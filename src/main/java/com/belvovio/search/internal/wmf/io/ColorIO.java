package com.belvovio.search.internal.wmf.io;

/**
 * Converts between a four-byte color reference and an int. Reading packs the first three bytes
 * into bits 16 to 23, 8 to 15 and 0 to 7 and sets alpha to 0xff, so 12 34 56 gives 0xFF123456.
 * Writing emits those three bytes and then a zero.
 */
public final class ColorIO {
   // Reads a 4-byte color reference as an opaque ARGB value
   public static int readColorRef(com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      int first = reader.z() & 0xff;
      int second = reader.z() & 0xff;
      int third = reader.z() & 0xff;
      // The fourth byte is read only to move past it.
      reader.z();
      return 0xff000000 | first << 16 | second << 8 | third;
   }

   public static void writeColorRef(com.belvovio.search.internal.c.a.i.internal.ls.f writer, int color) {
      writer.a((byte)(color >> 16 & 0xff));
      writer.a((byte)(color >> 8 & 0xff));
      writer.a((byte)(color & 0xff));
      writer.a((byte)0);
   }
}
