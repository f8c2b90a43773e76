/*
 * Turns a generic record into one of six typed records chosen by its type code, copying only the
 * size; no stream bytes are read. Any other type code makes readRecord return false and leaves
 * rec[0] untouched, so the caller can tell the record was not handled. writeRecord does nothing,
 * matching the read side, which consumes no body bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.BeginPathRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.CloseFigureRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EndPathRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.ExtSelectClipRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.FillPathRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.StrokePathRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.TypedRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public class RecordFactoryHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    TypedRecord typedRecord = null;
    // Each case maps one type code to a record class. A code with no case here falls to the
    // default and is reported as unhandled.
    switch (rec[0].getType()) {
      case 59:
        typedRecord = new BeginPathRecord();
        break;
      case 60:
        typedRecord = new EndPathRecord();
        break;
      case 61:
        typedRecord = new CloseFigureRecord();
        break;
      case 65:
        typedRecord = new FillPathRecord();
        break;
      case 66:
        typedRecord = new StrokePathRecord();
        break;
      case 68:
        typedRecord = new ExtSelectClipRecord();
        break;
      default:
        return false;
    }
    // The new record is built without the generic one, so its size has to be copied over
    // explicitly.
    typedRecord.setSize(rec[0].getSize());
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord arg1, BinaryWriter arg2, WriteContext ctx) {
  }
}
