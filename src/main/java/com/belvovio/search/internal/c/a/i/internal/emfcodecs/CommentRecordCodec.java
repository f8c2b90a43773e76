/*
 * Reads and writes comment records chosen by a 32-bit identifier. Reading takes a size and an
 * identifier and hands both to the codec picked by the identifier; any other value is kept as raw
 * bytes by UnknownRecordCodec. Writing first serializes the body into a memory buffer. Only when
 * context.status ends up 0 does it emit the size, an identifier value, the buffer and zero padding
 * to a four-byte boundary.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.HeaderInfoRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ModeRecord;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.codeccontext.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

public class CommentRecordCodec extends com.belvovio.search.internal.c.a.i.internal.codecbase.RecordCodec {

  @Override
  public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context) {
    // The size comes before the identifier, and both are passed on to whichever codec handles the
    // identifier.
    int size = reader.readInt32();
    int type = reader.readInt32();
    boolean returnValue;
    switch (type) {
    case 726027589:
      returnValue = EmfPlusCommentCodec.read(record, reader, size, type, context);
      break;
    case 0:
      returnValue = SpoolCommentCodec.read(record, reader, size, type);
      break;
    case 1128875079:
      returnValue = GdiCommentCodec.read(record, reader, size, type);
      break;
    default:
      returnValue = UnknownRecordCodec.readUnknownRecord(record, reader, size, type);
      break;
    }
    return returnValue;
  }

  @Override
  public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
    ModeRecord modeRecord = TypeUtils.cast(record, ModeRecord.class);
    int unknownHeaderSize = 0;
    ByteStream headerWriterStream = new ByteStream();
    BinaryWriter headerWriter = new BinaryWriter(headerWriterStream);
    try {
      switch (modeRecord.getIdentifier()) {
      case 726027589:
        EmfPlusCommentCodec.write(record, headerWriter, context);
        unknownHeaderSize = TypeUtils.cast(record, HeaderInfoRecord.class).getIdentifier();
        // Only this branch clears the status. The other non-zero identifiers set 2, so nothing is
        // written for them. Identifier 0 keeps whatever status the caller left.
        context.status = 0;
        break;
      case 1128875079:
        context.status = 2;
        break;
      case 0:
        break;
      default:
        context.status = 2;
        break;
      }
    }
    finally {
      headerWriter.dispose();
    }
    // Padding rounds the body up to a multiple of four. A 10-byte body gets 2 zero bytes and a
    // size field of 16, where the extra 4 covers the identifier integer written next.
    if (context.status == 0) {
      byte[] headerBuffer = headerWriterStream.toArray();
      int zeroPaddingSize = headerBuffer.length % 4;
      if (zeroPaddingSize != 0) {
        zeroPaddingSize = 4 - zeroPaddingSize;
      }
      writer.writeInt(headerBuffer.length + zeroPaddingSize + 4);
      writer.writeInt(unknownHeaderSize);
      writer.writeBytes(headerBuffer, 0, headerBuffer.length);
      if (zeroPaddingSize != 0) {
        writer.writeBytes(new byte[zeroPaddingSize]);
      }
    }
  }
}
