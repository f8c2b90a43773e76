/*
 * Keeps a record of unrecognised type as raw bytes. The size becomes the data size, and the
 * identifier the caller already consumed is restored as the first four bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SizedRecord;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;

public final class UnknownRecordCodec {

  public static boolean readUnknownRecord(EmfRecord[] record, BinaryReader reader, int size, int type) {
    // The size includes the identifier's four bytes, so size minus 4 must fit in the bytes left in
    // the stream.
    if (size < 4 || size - 4 > reader.getStream().getLength() - reader.getStream().getPosition()) {
      throw new IllegalArgumentException("Invalid comment record size: " + size);
    }
    SizedRecord unknownConcreteObject = new SizedRecord(record[0]);
    unknownConcreteObject.setDataSize(size);
    byte[] recordData = new byte[size];
    // the identifier that was already read goes back in front of the raw data
    recordData[0] = (byte)(type & 255);
    recordData[1] = (byte)(type >> 8);
    recordData[2] = (byte)(type >> 16);
    recordData[3] = (byte)(type >> 24);
    // For example, a size of 12 reads 8 more bytes into indices 4 to 11.
    reader.getStream().read(recordData, 4, recordData.length - 4);
    unknownConcreteObject.setRawData(recordData);
    record[0] = unknownConcreteObject;
    return true;
  }
}
