/*
 * Decodes primitives and strings from a byte array in sequence, using a cursor that starts at zero
 * and moves forward after each read. Multi-byte values are assembled little-endian, with the byte
 * at the cursor as the lowest-order one. Each read advances the cursor by the same expression that
 * ArrayWriter uses for the matching write, so a buffer is decoded correctly only when the reader
 * repeats the writer's calls in the same order. The class has no bounds check of its own: a
 * primitive read past the end throws ArrayIndexOutOfBoundsException before the cursor moves.
 */
package com.belvovio.search.common;

import com.belvovio.search.internal.c.a.ms.c.TypeCodeConversions;
import com.belvovio.search.internal.c.a.ms.d.StringFunctions;
import com.belvovio.search.internal.c.a.ms.d.BitConverter;

public class ArrayReader
{
  private final byte[] array;
  /**
   * Offset of the next unread byte; it starts at zero and only grows.
   */
  private int index;
  
  public ArrayReader(byte[] array)
  {
    this.array = array;
  }
  
  public final byte[] getArray()
  {
    return this.array;
  }
  
  public final int getIndex()
  {
    return this.index;
  }
  
  public final byte readByte()
  {
    byte value = this.array[this.index];
    this.index += TypeCodeConversions.sizeof(6);
    return value;
  }
  
  public final boolean readBoolean()
  {
    // The result is true only when the converted byte is above zero; ArrayWriter stores 1 or 0.
    int i = TypeCodeConversions.castToInt32(this.array[this.index], 6);
    boolean bool = i > 0;
    this.index += TypeCodeConversions.sizeof(6);
    return bool;
  }
  
  public final char readChar()
  {
    int i = TypeCodeConversions.castToInt32(this.array[this.index], 6);
    int j = TypeCodeConversions.castToInt32(this.array[(this.index + 1)], 6);
    // The byte at the cursor is the low half and the next byte is the high half, matching
    // ArrayWriter.write(char).
    char c = (char)(i | j << 8);
    this.index += TypeCodeConversions.castToInt32(TypeCodeConversions.sizeof(4), 6);
    return c;
  }
  
  public final int readInt32()
  {
    int i = TypeCodeConversions.castToInt32(this.array[this.index], 6);
    int j = TypeCodeConversions.castToInt32(this.array[(this.index + 1)], 6);
    int k = TypeCodeConversions.castToInt32(this.array[(this.index + 2)], 6);
    int m = TypeCodeConversions.castToInt32(this.array[(this.index + 3)], 6);
    int n = i | j << 8 | k << 16 | m << 24;
    this.index += TypeCodeConversions.sizeof(9);
    return n;
  }
  
  public final long readInt64()
  {
    long byte0 = TypeCodeConversions.castToInt64(this.array[this.index], 6);
    long byte1 = TypeCodeConversions.castToInt64(this.array[(this.index + 1)], 6);
    long byte2 = TypeCodeConversions.castToInt64(this.array[(this.index + 2)], 6);
    long byte3 = TypeCodeConversions.castToInt64(this.array[(this.index + 3)], 6);
    long byte4 = TypeCodeConversions.castToInt64(this.array[(this.index + 4)], 6);
    long byte5 = TypeCodeConversions.castToInt64(this.array[(this.index + 5)], 6);
    long byte6 = TypeCodeConversions.castToInt64(this.array[(this.index + 6)], 6);
    long byte7 = TypeCodeConversions.castToInt64(this.array[(this.index + 7)], 6);
    // The char literals '(', '0' and '8' serve as shift counts 40, 48 and 56, placing byte5 to
    // byte7 in the top three bytes.
    long value = byte0 | byte1 << 8 | byte2 << 16 | byte3 << 24 | byte4 << 32 | byte5 << '(' | byte6 << '0' | byte7 << '8';
    this.index += TypeCodeConversions.sizeof(11);
    return value;
  }
  
  public final double readDouble()
  {
    long l = readInt64();
    // Reinterprets the 64-bit pattern as a double instead of converting its value, which reverses
    // ArrayWriter.write(double).
    return BitConverter.int64BitsToDouble(l);
  }
  
  public final String readString()
  {
    // The layout is a 32-bit character count followed by that many two-byte chars; a negative
    // count makes the array allocation throw NegativeArraySizeException.
    int i = readInt32();
    char[] chars = new char[i];
    for (int j = 0; j < i; j++) {
      chars[j] = readChar();
    }
    return StringFunctions.newString(chars);
  }
}
