/*
 * Reads and writes an EmbeddedDataRecord made of a color, a byte length and a payload handled by
 * PayloadCodec. Writing first serializes the payload into a memory buffer, because its length must
 * be written before the payload bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmbeddedDataRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.external.library.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.external.library.imaging.internal.codecs.RecordCodec;
import com.belvovio.search.internal.external.library.imaging.internal.objectcodecs.PayloadCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.library.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.system.io.ByteStream;
import com.belvovio.search.internal.wmf.io.ColorReader;

public class EmbeddedDataRecordHandler extends RecordCodec {
  @Override
  public boolean readRecord(EmfRecord[] rec, BinaryReader reader, ReadContext ctx) {
    final EmbeddedDataRecord typedRecord = new EmbeddedDataRecord(rec[0]);
    typedRecord.setColor(ColorReader.readColor(reader));
    typedRecord.setDataLength(reader.readInt32());
    // The payload is read with the mode the typed record reports. The length just read is stored
    // on the record but is not passed to PayloadCodec.
    typedRecord.setPayload(PayloadCodec.read(reader, typedRecord.getMode()));
    rec[0] = typedRecord;
    return true;
  }

  @Override
  public void writeRecord(EmfRecord rec, BinaryWriter writer, WriteContext ctx) {
    EmbeddedDataRecord typedRecord = TypeUtils.cast(rec, EmbeddedDataRecord.class);
    byte[] data;
    // The nested try/finally blocks dispose the writer before the stream, and dispose both even if
    // PayloadCodec.write throws.
    ByteStream byteStream = new ByteStream();
    try {
      BinaryWriter byteWriter = new BinaryWriter(byteStream);
      try {
        PayloadCodec.write(byteWriter, typedRecord.getPayload());
        // Flushing before toArray makes sure any bytes still buffered in the writer reach the
        // stream.
        byteWriter.flush();
        data = byteStream.toArray();
      } finally {
        byteWriter.dispose();
      }
    } finally {
      byteStream.dispose();
    }

    // The stored length is refreshed so the record object agrees with the bytes actually written.
    typedRecord.setDataLength(data.length);
    ColorReader.writeColor(writer, typedRecord.getColor());
    writer.writeInt(data.length);
    writer.writeBytes(data, 0, data.length);
  }
}
