/*
 * Base type for one cmap subtable, holding the platform and encoding ids and the owning CmapTable.
 * Its read, addMapping and setWriter do nothing, write yields empty data with offset 0, and
 * getGlyphIndex returns glyph 0, until a format subclass overrides them.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;

public class CmapSubtable
{
  private CmapTable table;
  private int platformId;
  private int encodingId;
  
  CmapTable getTable()
  {
    return this.table;
  }
  
  CmapSubtable(CmapTable table)
  {
    this.table = table;
  }
  
  CmapSubtable(int platformId, int encodingId, CmapTable table)
  {
    this(table);
    this.platformId = platformId;
    this.encodingId = encodingId;
  }
  
  public int getPlatformId()
  {
    return this.platformId;
  }
  
  public int getEncodingId()
  {
    return this.encodingId;
  }
  
  void read(TableReader reader) {}
  
  void write(byte[][] data, long[] offset)
  {
    data[0] = new byte[0];
    offset[0] = 0L;
  }

  /**
   * True for every platform and encoding pair except platform 3 with encoding 4; both ids are
   * masked to their unsigned 16-bit value before comparing.
   */
  boolean isNotUnicodeFull()
  {
    return (getPlatformId() & 0xFFFF) != 3 || (getEncodingId() & 0xFFFF) != 4;
  }
  
  byte[] encodeChar(char c)
  {
    // Platform 3, encoding 4 is Big5
    if ((getPlatformId() & 0xFFFF) == 3 && (getEncodingId() & 0xFFFF) == 4)
    {
      Encoding big5 = Encoding.getEncoding("big5");
      byte[] bytes = Encoding.getUnicode().getBytes(new char[]{c});
      return Encoding.convert(Encoding.getUnicode(), big5, bytes);
    }
    // Any other pair gets the char's 16-bit value as two bytes from BitConverter.
    return BitConverter.toBytes((short)c);
  }
  
  void addMapping(long code, long glyph) {}
  
  public long getGlyphIndex(long code)
  {
    return 0L;
  }
  
  void setWriter(CmapTable.CmapEntry writer) {}
}
