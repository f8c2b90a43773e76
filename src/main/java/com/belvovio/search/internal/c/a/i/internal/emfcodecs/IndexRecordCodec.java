/*
 * Converts a record to an IndexRecord carrying one 32-bit index read from the stream, and writes
 * that index back as the whole body.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.IndexRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;

public class IndexRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // Slot 0 of the array is both input and output: the generic record is wrapped, and the
    // IndexRecord replaces it.
    IndexRecord indexRecord = new IndexRecord(record[0]);
    indexRecord.setIndex(reader.readInt32());
    record[0] = indexRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // The record passed in has to convert to IndexRecord through TypeUtils.cast before its index
    // can be written.
    IndexRecord indexRecord = TypeUtils.cast(record, IndexRecord.class);
    writer.writeInt(indexRecord.getIndex());
  }
}
