/*
 * Reads and writes an ObjectRefRecord as a 32-bit reference index followed by an object value
 * whose layout belongs to ObjectValueCodec.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ObjectRefRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfvalues.ObjectValueCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class ObjectRefCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // Returns true after replacing slot 0 with the concrete record; anything thrown inside
    // ObjectValueCodec is not caught here.
    ObjectRefRecord concreteObject = new ObjectRefRecord(record[0]);
    concreteObject.setRefIndex(reader.readInt32());
    concreteObject.setObject(ObjectValueCodec.read(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // Any other record type is accepted by building a new ObjectRefRecord from it before the index
    // and object are written.
    ObjectRefRecord concreteRecord = record instanceof ObjectRefRecord
        ? (ObjectRefRecord) record
        : new ObjectRefRecord(record);
    writer.writeInt(concreteRecord.getRefIndex());
    ObjectValueCodec.write(writer, concreteRecord.getObject());
  }
}
