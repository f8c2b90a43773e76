/*
 * Reads a SetDataRecord as two integer fields followed by a data block. writeRecord emits no bytes
 * and only sets the write context's version to 2.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.SetDataRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class SetDataRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    // Built from the generic record so its header values carry over.
    final SetDataRecord typedRecord = new SetDataRecord(rec[0]);
    typedRecord.setOffset(reader.readInt32());
    typedRecord.setDataOffset(reader.readInt32());
    // The byte count comes from getDataLength on the typed record, asked only after the two
    // offsets have been set.
    typedRecord.setData(reader.readBytes(typedRecord.getDataLength()));
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter arg2, WriteContext ctx) {
    ctx.version = 2;
  }
}
