/*
 * Reads and writes a ColorPointsRecordD body of one color followed by two points, with the same
 * field order in both directions so records round-trip unchanged.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.ColorPointsRecordD;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;

public class ColorPointsRecordDHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    // The typed record inherits header values from the generic record in rec[0] and then replaces
    // it there for the caller.
    final ColorPointsRecordD typedRecord = new ColorPointsRecordD(rec[0]);
    typedRecord.setColor(ColorReader.readColor(reader));
    typedRecord.setPoint1(WmfPointCodec.readPoint(reader));
    typedRecord.setPoint2(WmfPointCodec.readPoint(reader));
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter writer, WriteContext ctx) {
    // A plain cast is used, so a record of another class fails here with a ClassCastException
    // before anything is written.
    final ColorPointsRecordD typedRecord = (ColorPointsRecordD) arg1;
    ColorReader.writeColor(writer, typedRecord.getColor());
    WmfPointCodec.writePoint(writer, typedRecord.getPoint1());
    WmfPointCodec.writePoint(writer, typedRecord.getPoint2());
  }
}
