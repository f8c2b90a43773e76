/*
 * Reads and writes a ThreeIntRecord as three integers followed by a fourth integer. On input that
 * fourth value is read and thrown away; on output it is always written as 0, so whatever that slot
 * held is not kept across a round trip.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.ThreeIntRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class ThreeIntRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    final ThreeIntRecord typedRecord = new ThreeIntRecord(rec[0]);
    typedRecord.setValue1(reader.readInt32());
    typedRecord.setValue2(reader.readInt32());
    typedRecord.setValue3(reader.readInt32());
    // Consumes the fourth integer so the stream ends up past the whole body.
    reader.readInt32();
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord rec, BinaryWriter writer, WriteContext ctx) {
    // A plain cast, so a record of another class throws ClassCastException.
    ThreeIntRecord typedRecord = (ThreeIntRecord) rec;
    writer.writeInt(typedRecord.getValue1());
    writer.writeInt(typedRecord.getValue2());
    writer.writeInt(typedRecord.getValue3());
    writer.writeInt(0);
  }
}
