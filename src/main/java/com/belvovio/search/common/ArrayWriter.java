/*
 * Encodes primitives and strings into a caller-supplied byte array, using a cursor that starts at
 * zero and the little-endian layout that ArrayReader decodes. The array is never grown, so the
 * caller must size it for every value in advance. A write that runs past the end throws
 * ArrayIndexOutOfBoundsException, and calling checkIndex afterwards confirms that the writes
 * filled the array exactly.
 */
package com.belvovio.search.common;

import com.belvovio.search.internal.c.a.ms.c.TypeCodeConversions;
import com.belvovio.search.internal.c.a.ms.d.InvalidStateException;
import com.belvovio.search.internal.c.a.ms.d.BitConverter;

public class ArrayWriter
{
  private final byte[] array;
  private int index;
  
  public ArrayWriter(byte[] array)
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
  
  public final void checkIndex()
  {
    // Writing less than was allowed for, such as when the size was computed too large, leaves the
    // cursor short of the end and fails here.
    if (this.index != this.array.length) {
      throw new InvalidStateException("Byte count is invalid.");
    }
  }
  
  public final void write(byte value)
  {
    this.array[this.index] = value;
    this.index += TypeCodeConversions.sizeof(6);
  }
  
  public final void write(boolean value)
  {
    this.array[this.index] = ((byte)(value ? 1 : 0));
    this.index += TypeCodeConversions.sizeof(6);
  }
  
  public final void write(char value)
  {
    this.array[this.index] = ((byte)value);
    // '\b' is the shift count 8, so the high byte is stored after the low one.
    this.array[(this.index + 1)] = ((byte)(value >> '\b'));
    this.index += TypeCodeConversions.castToInt32(TypeCodeConversions.sizeof(4), 6);
  }
  
  public final void write(int value)
  {
    // The low byte goes first: writing 513 stores 1, 2, 0, 0.
    this.array[this.index] = ((byte)value);
    this.array[(this.index + 1)] = ((byte)(value >> 8));
    this.array[(this.index + 2)] = ((byte)(value >> 16));
    this.array[(this.index + 3)] = ((byte)(value >> 24));
    this.index += TypeCodeConversions.sizeof(9);
  }
  
  public final void write(long value)
  {
    // Narrowing through int and then byte keeps the low eight bits of each shifted value.
    this.array[this.index] = ((byte)(int)value);
    this.array[(this.index + 1)] = ((byte)(int)(value >> 8));
    this.array[(this.index + 2)] = ((byte)(int)(value >> 16));
    this.array[(this.index + 3)] = ((byte)(int)(value >> 24));
    this.array[(this.index + 4)] = ((byte)(int)(value >> 32));
    this.array[(this.index + 5)] = ((byte)(int)(value >> 40));
    this.array[(this.index + 6)] = ((byte)(int)(value >> 48));
    this.array[(this.index + 7)] = ((byte)(int)(value >> 56));
    this.index += TypeCodeConversions.sizeof(11);
  }
  
  public final void write(double value)
  {
    // Writes the 64-bit pattern from BitConverter as a long so that ArrayReader.readDouble can
    // reverse it.
    long l = BitConverter.doubleToInt64Bits(value);
    write(l);
  }
  
  public final void write(String value)
  {
    // Fills four bytes for the count and then two bytes per char; a null value throws
    // NullPointerException at length().
    write(value.length());
    for (int i = 0; i < value.length(); i++) {
      write(value.charAt(i));
    }
  }
}
