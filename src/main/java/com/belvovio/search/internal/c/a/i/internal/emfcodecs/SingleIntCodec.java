/*
 * Reads and writes an IntRecord whose body is a single 32-bit table index.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.IntRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class SingleIntCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The concrete record is built from the generic one in slot 0 and put back in that slot.
    IntRecord concreteObject = new IntRecord(record[0]);
    concreteObject.setTableIndex(reader.readInt32());
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // A plain cast, so any record that is not an IntRecord raises ClassCastException here instead
    // of being converted.
    IntRecord concreteRecord = (IntRecord) record;
    writer.writeInt(concreteRecord.getTableIndex());
  }
}
