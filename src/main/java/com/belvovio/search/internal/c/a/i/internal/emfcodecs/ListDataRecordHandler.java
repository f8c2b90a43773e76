/*
 * Reads and writes a ListDataRecord whose whole body is a list handled by ListCodec. This handler
 * only wraps the generic record in the typed one and delegates both directions to ListCodec.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.ListDataRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.external.library.imaging.internal.objectcodecs.ListCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.library.imaging.internal.utils.TypeUtils;

public class ListDataRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    final ListDataRecord typedRecord = new ListDataRecord(rec[0]);
    // ListCodec.read consumes the list directly from the current stream position, so the record
    // header must already have been read.
    typedRecord.setItems(ListCodec.read(reader));
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord rec, BinaryWriter writer, WriteContext ctx) {
    ListDataRecord typedRecord = TypeUtils.cast(rec, ListDataRecord.class);
    // Writing relies on ListCodec.write producing the same layout that ListCodec.read consumes.
    ListCodec.write(writer, typedRecord.getItems());
  }
}
