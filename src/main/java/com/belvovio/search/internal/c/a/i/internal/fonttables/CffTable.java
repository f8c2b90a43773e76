/*
 * Exposes the raw CFF bytes of a font. After load, getTable returns a stream source copied from
 * the font's own, given this table's offset. Reading the table also marks CFF as present in the
 * font's CffInfo.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

public class CffTable
  extends FontTable
{
  private StreamSource table;
  
  CffTable(FontFile parent, long offset, long size, long checksum)
  {
    super(parent, offset, size, checksum);
  }
  
  public static String getTag()
  {
    return "cff";
  }
  
  public StreamSource getTable()
  {
    load();
    return this.table;
  }
  
  @Override
  void readTable(TableReader reader)
  {
    super.readTable(reader);
  }
  
  @Override
  void readData(TableReader reader)
  {
    super.readData(reader);
    // The mask reads the stored offset as an unsigned 32-bit value.
    reader.seek(getOffset() & 0xFFFFFFFFL);
    this.table = ((StreamSource)getFontFile().getStreamSource().copy());
    this.table.setOffset(getOffset());
    getFontFile().getCffInfo().setPresent(true);
  }
}
