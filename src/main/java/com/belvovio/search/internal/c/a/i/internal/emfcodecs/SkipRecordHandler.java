/*
 * Consumes a record by moving the stream past its body without parsing it, and leaves rec[0] as
 * the generic record. writeRecord emits no bytes and sets the write context's version to 2.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class SkipRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    // The 8-byte record header has already been consumed.
    int bytesToSkip = rec[0].getSize() - 8;
    // Example: a 24-byte record advances the position by 16.
    reader.getStream().setPosition(reader.getStream().getPosition() + bytesToSkip);
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter arg2, WriteContext ctx) {
    ctx.version = 2;
  }
}
