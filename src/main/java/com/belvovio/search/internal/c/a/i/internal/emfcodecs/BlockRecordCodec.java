/*
 * Decodes a record into an ExtRecord made of a table index, an extended header read by
 * WmfExtendedHeaderCodec, an options value and a data length. When that length is positive, that
 * many raw bytes follow. Encoding writes no bytes and only sets the write context status.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ExtRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.WmfExtendedHeaderCodec;

public class BlockRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    ExtRecord concreteObject = new ExtRecord(record[0]);
    concreteObject.setTableIndex(reader.readInt32());
    concreteObject.setExtendedHeader(WmfExtendedHeaderCodec.readExtendedHeader(reader));
    concreteObject.setOptions(reader.readInt32());
    concreteObject.setDataLength(reader.readInt32());
    // A zero or negative length leaves the data unset, and no bytes are consumed for it.
    if (concreteObject.getDataLength() > 0) {
      concreteObject.setData(reader.readBytes(concreteObject.getDataLength()));
    }
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    // Leaves 2 in context.status, the same value CommentRecordCodec sets for identifiers it has no
    // encoder for.
    context.status = 2;
  }
}
