/*
 * Reads and writes a BrushRecord made of a 32-bit table index followed by a header that
 * WmfHeaderCodec parses and writes.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.BrushRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.WmfHeaderCodec;

public class IntValueCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The index is read before the header, and writeRecord keeps the same order so the output
    // follows the input layout.
    BrushRecord concreteObject = new BrushRecord(record[0]);
    concreteObject.setTableIndex(reader.readInt32());
    concreteObject.setHeader(WmfHeaderCodec.readHeader(reader));
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // A record that is not already a BrushRecord is not rejected; a new BrushRecord is built from
    // it, and that record's table index and header are written.
    BrushRecord concreteRecord = record instanceof BrushRecord ? (BrushRecord) record : new BrushRecord(record);
    writer.writeInt(concreteRecord.getTableIndex());
    WmfHeaderCodec.writeHeader(writer, concreteRecord.getHeader());
  }
}
