/*
 * Reads a TextRecord whose items sit at an offset from the record start, given by a count and an
 * offset, followed by a four-byte-aligned trailing integer. Writing supports only records without
 * items: it emits a zero count and zero offset, then the trailing value.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.TextRecord;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfvalues.ObjectValueCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.wmf.io.StreamArrayUtils;

public class TextRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The record start is eight bytes before the entry position, and itemsOffset is measured from
    // it. A start of 200 and an offset of 16 put the items at 216.
    long recordStart = reader.getStream().getPosition() - 8;
    TextRecord concreteObject = new TextRecord(record[0]);
    int itemCount = reader.readInt32();
    int itemsOffset = reader.readInt32();
    // With a zero or negative count, the reader is not moved and no items are set.
    if (itemCount > 0) {
      // origin 0: from the beginning of the stream
      reader.getStream().seek(recordStart + itemsOffset, 0);
      concreteObject.setItems(ObjectValueCodec.readArray(reader, itemCount));
    }
    StreamArrayUtils.alignReader(reader, 4);
    concreteObject.setTrailingValue(reader.readInt32());
    record[0] = concreteObject;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    TextRecord concreteRecord = TypeUtils.cast(record, TextRecord.class);
    // Any non-null items, even an empty array, end the write with NotSupportedException before a
    // byte is written.
    if (concreteRecord.getItems() != null) {
      throw new NotSupportedException();
    }
    writer.writeInt(0);
    writer.writeInt(0);
    writer.writeInt(concreteRecord.getTrailingValue());
  }
}
