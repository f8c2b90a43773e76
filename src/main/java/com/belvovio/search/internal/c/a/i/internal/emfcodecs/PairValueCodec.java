/*
 * Reads and writes a PenRecord2 consisting of a 32-bit object index followed by a pen value
 * encoded by PenValueCodec. Read and write use the same field order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PenRecord2;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfvalues.PenValueCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;

public class PairValueCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The concrete record wraps the generic one from slot 0 and is stored back there, which is how
    // the caller receives it.
    PenRecord2 concreteObject = new PenRecord2(record[0]);
    concreteObject.setObjectIndex(reader.readInt32());
    concreteObject.setPen(PenValueCodec.read(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // The index is written before the pen, matching the order in readRecord.
    PenRecord2 concreteRecord = TypeUtils.cast(record, PenRecord2.class);
    writer.writeInt(concreteRecord.getObjectIndex());
    PenValueCodec.write(writer, concreteRecord.getPen());
  }
}
