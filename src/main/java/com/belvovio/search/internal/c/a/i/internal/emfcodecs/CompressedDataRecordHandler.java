/*
 * Parses a CompressedDataRecord body. It reads three integer fields, then a description whose byte
 * length is checked against the record size and decoded to text, then a data block whose length
 * the typed record supplies.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.CompressedDataRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;

public class CompressedDataRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    final CompressedDataRecord typedRecord = new CompressedDataRecord(rec[0]);
    typedRecord.setOffset(reader.readInt32());
    typedRecord.setDescriptionLength(reader.readInt32());
    typedRecord.setDataOffset(reader.readInt32());
    int descriptionLength = typedRecord.getDescriptionLength();
    // Header (8 bytes) plus the three fields above.
    if (descriptionLength < 0 || descriptionLength > (long) rec[0].getSize() - 20) {
      throw new IllegalArgumentException("Description length exceeds record size.");
    }
    byte[] ascii = reader.readBytes(descriptionLength);
    typedRecord.setDescription(Encoding.getDefault().decode(ascii));
    // getDataLength is asked of the typed record only after the fields above have been set on it.
    typedRecord.setData(reader.readBytes(typedRecord.getDataLength()));
    rec[0] = typedRecord;
    return true;
  }
}
