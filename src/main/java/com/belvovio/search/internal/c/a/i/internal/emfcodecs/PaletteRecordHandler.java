/*
 * Reads a palette-entries record: three integer fields, then a run of 4-byte entries turned into
 * opaque ARGB ints after a bound check against the record size. writeRecord writes no bytes and
 * only sets the write context's version to 2.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.PaletteEntriesRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class PaletteRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    final PaletteEntriesRecord typedRecord = new PaletteEntriesRecord(rec[0]);
    typedRecord.setReserved(reader.readInt32());
    typedRecord.setStart(reader.readInt32());
    typedRecord.setCount(reader.readInt32());
    int entryCount = typedRecord.getEntryCount();
    // Header (8 bytes) plus the three fields above; each entry occupies 4 bytes.
    long maxEntries = ((long) rec[0].getSize() - 20) / 4;
    if (entryCount < 0 || entryCount > maxEntries) {
      throw new IllegalArgumentException("Palette entry count exceeds record size.");
    }
    int[] colors = new int[entryCount];
    // Example: entry bytes 00 10 20 30 give b=0x10, g=0x20, r=0x30 and the color 0xFF302010.
    for (int i = 0; i < colors.length; i++) {
      // The first byte of each entry is read and discarded; the next three are taken as blue,
      // green and red.
      reader.readByte();
      byte b = reader.readByte();
      byte g = reader.readByte();
      byte r = reader.readByte();
      // Opaque ARGB from the entry's bytes.
      colors[i] = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
    typedRecord.setColors(colors);
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter arg2, WriteContext ctx) {
    ctx.version = 2;
  }
}
