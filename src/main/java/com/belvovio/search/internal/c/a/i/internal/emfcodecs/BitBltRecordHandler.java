/*
 * Decodes and encodes one bitmap-transfer record. readRecord fills a BitBltRecord field by field
 * from the stream, then passes the four offset/size values, the record's start and its size to
 * WmfBitmapCodec to read the bitmap. writeRecord emits the same fields in the same order, asks
 * WmfBitmapCodec to compute offsets and sizes for the bitmap, writes those, then writes the
 * bitmap. Both methods expect the caller to have handled the 8-byte record header already, and the
 * two field orders must stay identical for a record to survive a round trip.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.BitBltRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.external.library.imaging.internal.objectcodecs.ColorRefCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.library.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorIO;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;

public class BitBltRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    // The 8-byte header has already been read, so stepping back 8 gives the record's own start,
    // which the bitmap offsets below are measured from; e.g. a stream position of 208 gives 200.
    final long recordStart = reader.getStream().getPosition() - 8;
    final BitBltRecord typedRecord = new BitBltRecord(rec[0]);
    typedRecord.setBkColor(ColorReader.readColor(reader));
    typedRecord.setDestX(reader.readInt32());
    typedRecord.setDestY(reader.readInt32());
    typedRecord.setDestWidth(reader.readInt32());
    typedRecord.setDestHeight(reader.readInt32());
    typedRecord.setSrcX(reader.readInt32());
    typedRecord.setSrcY(reader.readInt32());
    typedRecord.setSrcWidth(reader.readInt32());
    typedRecord.setXform(ColorRefCodec.read(reader));
    typedRecord.setBkColorRef(ColorIO.readColorRef(reader));
    typedRecord.setUsage(reader.readInt32());
    // These four values stay local rather than being stored on the record; their only use is to
    // locate the bitmap header and bits inside this record.
    int offBmiSrc = reader.readInt32();
    int cbBmiSrc = reader.readInt32();
    int offBmSrc = reader.readInt32();
    int cbBmSrc = reader.readInt32();
    WmfBitmapCodec bitmapCodec = new WmfBitmapCodec(recordStart, typedRecord.getSize(), offBmiSrc, cbBmiSrc, offBmSrc, cbBmSrc, typedRecord.getUsage());
    typedRecord.setBitmap(bitmapCodec.readBitmap(reader));
    // Replacing the array's only element is how the caller receives the typed record in place of
    // the generic one.
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter writer, WriteContext ctx) {
    final BitBltRecord typedRecord = TypeUtils.cast(arg1, BitBltRecord.class);
    ColorReader.writeColor(writer, typedRecord.getBkColor());
    writer.writeInt(typedRecord.getDestX());
    writer.writeInt(typedRecord.getDestY());
    writer.writeInt(typedRecord.getDestWidth());
    writer.writeInt(typedRecord.getDestHeight());
    writer.writeInt(typedRecord.getSrcX());
    writer.writeInt(typedRecord.getSrcY());
    writer.writeInt(typedRecord.getSrcWidth());
    ColorRefCodec.write(writer, typedRecord.getXform());
    ColorIO.writeColorRef(writer, typedRecord.getBkColorRef());
    writer.writeInt(typedRecord.getUsage());
    // One-element arrays act as out parameters that computeSizes fills in.
    int[] offBmiSrc = {0};
    int[] cbBmiSrc = {0};
    int[] offBmSrc = {0};
    int[] cbBmSrc = {0};
    // Header, current position and the four offset/size fields still to be written.
    int recordStart = (8 + (int) writer.getBaseStream().getPosition() + 16);
    // Example: with the writer at position 100, the value passed is 8 + 100 + 16 = 124.
    WmfBitmapCodec.computeSizes(recordStart, typedRecord.getBitmap(), offBmiSrc, cbBmiSrc, offBmSrc, cbBmSrc);
    final int offBmiSrcValue = offBmiSrc[0];
    final int cbBmiSrcValue = cbBmiSrc[0];
    final int offBmSrcValue = offBmSrc[0];
    final int cbBmSrcValue = cbBmSrc[0];
    writer.writeInt(offBmiSrcValue);
    writer.writeInt(cbBmiSrcValue);
    writer.writeInt(offBmSrcValue);
    writer.writeInt(cbBmSrcValue);
    WmfBitmapCodec.writeBitmap(writer, typedRecord.getBitmap(), offBmiSrcValue, offBmSrcValue);
  }
}
