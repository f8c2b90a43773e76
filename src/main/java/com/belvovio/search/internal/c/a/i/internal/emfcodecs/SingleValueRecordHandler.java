/*
 * Reads and writes a SingleValueRecord whose body is exactly one point. WmfPointCodec handles the
 * encoding in both directions, so the two layouts stay matched.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.SingleValueRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.library.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;

public class SingleValueRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    // The typed record takes over the generic record's header values and then replaces it in
    // rec[0] for the caller.
    final SingleValueRecord typedRecord = new SingleValueRecord(rec[0]);
    typedRecord.setPoint(WmfPointCodec.readPoint(reader));
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord rec, BinaryWriter writer, WriteContext ctx) {
    // Writes only the point; nothing else from the record is emitted by this handler.
    SingleValueRecord typedRecord = TypeUtils.cast(rec, SingleValueRecord.class);
    WmfPointCodec.writePoint(writer, typedRecord.getPoint());
  }
}
