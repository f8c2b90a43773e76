/*
 * Uses the same layout as the bounds codec, for BoundsVariantRecord: an object index, a usage
 * value, four placement integers and a bitmap. Reading passes the base position, record size,
 * placement values and usage to a WmfBitmapCodec instance. Writing gets the placement values from
 * WmfBitmapCodec.computeSizes, writes them, then writes the bitmap.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.BoundsVariantRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;

public class BoundsRecordVariantCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // Steps back eight bytes from the entry position, so 208 gives 200, as the base from which the
    // bitmap codec measures.
    long bitmapReaderPosition = reader.getStream().getPosition() - 8;
    BoundsVariantRecord concreteObject = new BoundsVariantRecord(record[0]);
    concreteObject.setObjectIndex(reader.readInt32());
    concreteObject.setUsage(reader.readInt32());
    int x = reader.readInt32();
    int y = reader.readInt32();
    int cx = reader.readInt32();
    int cy = reader.readInt32();
    concreteObject.setBitmap(new WmfBitmapCodec(bitmapReaderPosition, concreteObject.getSize(),
        x, y, cx, cy, concreteObject.getUsage()).readBitmap(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // A record of another type is not rejected; a new BoundsVariantRecord is built from it, and
    // its getters supply whatever that constructor sets.
    BoundsVariantRecord concreteRecord = record instanceof BoundsVariantRecord
        ? (BoundsVariantRecord) record : new BoundsVariantRecord(record);
    writer.writeInt(concreteRecord.getObjectIndex());
    writer.writeInt(concreteRecord.getUsage());
    int targetX = 0;
    int targetY = 0;
    int widthSrc = 0;
    int heightSrc = 0;
    // Expected bitmap start is the writer position after index and usage, plus 16 for the four
    // integers below, plus 8. A position of 52 yields 76.
    int bitmapPos = 8 + (int)writer.getBaseStream().getPosition() + 16;
    int[] outX = { targetX };
    int[] outY = { targetY };
    int[] outW = { widthSrc };
    int[] outH = { heightSrc };
    WmfBitmapCodec.computeSizes(bitmapPos, concreteRecord.getBitmap(), outX, outY, outW, outH);
    targetX = outX[0];
    targetY = outY[0];
    widthSrc = outW[0];
    heightSrc = outH[0];
    writer.writeInt(targetX);
    writer.writeInt(targetY);
    writer.writeInt(widthSrc);
    writer.writeInt(heightSrc);
    WmfBitmapCodec.writeBitmap(writer, concreteRecord.getBitmap(), targetX, widthSrc);
  }
}
