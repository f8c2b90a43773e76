/*
 * Builds a HeaderRecord2 from a base record. The record and header sizes come from the caller, and
 * the version, attributes, flags and trailing size come from the stream. The reader is then moved
 * past the record's padding.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HeaderRecord2;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;

public final class HeaderRecordCodec {

  public static HeaderRecord2 readHeaderRecord(EmfRecord baseRecord, BinaryReader reader, int recordSize, long headerSize) {
    HeaderRecord2 header = new HeaderRecord2(baseRecord);
    // recordSize and headerSize are stored as given; no bytes are read for them.
    header.setRecordSize(recordSize);
    header.setHeaderSize(headerSize);
    header.setVersion(reader.readInt16());
    // the 16-bit value after the version is skipped
    reader.readInt16();
    header.setAttributes(reader.readInt32());
    header.setFlags(reader.readInt32());
    header.setTrailingSize(reader.readInt32());
    // origin 1: relative to the current position
    reader.getStream().seek(header.getPaddingSize(), 1);
    return header;
  }
}
