/*
 * Reads and writes a HandleRecord as a 32-bit handle index followed by handle data whose layout
 * belongs to HandleValueCodec. Writing emits the same two parts in the same order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HandleRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfvalues.HandleValueCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;

public class HandleRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The new HandleRecord is built from the generic record already in slot 0 and replaces it
    // there, so the caller receives the concrete type through the same array.
    HandleRecord concreteObject = new HandleRecord(record[0]);
    concreteObject.setHandleIndex(reader.readInt32());
    concreteObject.setHandleData(HandleValueCodec.read(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    HandleRecord concreteRecord = TypeUtils.cast(record, HandleRecord.class);
    writer.writeInt(concreteRecord.getHandleIndex());
    HandleValueCodec.write(writer, concreteRecord.getHandleData());
  }
}
