/*
 * Reads and writes a pen object record in this order: record header, 32-bit type, pen, then path
 * point types. When reading, the caller's record size limits how much is left for the point types.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PenRecord;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.common.graphics.imaging.internal.output.WriteContext;

public final class ObjectSerializer {
    public static PenRecord readObject(int recordSize, BinaryReader binaryReader) {
        PenRecord penRecord = new PenRecord();

        // The position is taken before the header, so the subtraction below counts the header,
        // type and pen bytes together.
        final long startPos = binaryReader.getStream().getPosition();
        penRecord.setHeader(RecordHeaderIo.readHeader(binaryReader));
        penRecord.setType(binaryReader.readInt32());
        penRecord.setPen(PenSerializer.readPen(binaryReader));
        // What remains of the record size goes to the point-type reader; for example, a record
        // size of 100 with 40 bytes already consumed leaves 60. The caller's size must include the
        // header, or the remainder is too small.
        recordSize -= (int)(binaryReader.getStream().getPosition()-startPos);
        penRecord.setPathPointTypes(PathPointTypesIo.read(recordSize, binaryReader));
        return penRecord;
    }

    /**
     * Writes the same fields in the same order as readObject, but writes no size; any record size
     * must be handled around this call.
     */
    public static void writeObject(PenRecord EmfPlusObjectRecord, BinaryWriter binaryWriter, WriteContext writeContext) {
        RecordHeaderIo.writeHeader(EmfPlusObjectRecord.getHeader(), binaryWriter);
        binaryWriter.writeInt(EmfPlusObjectRecord.getType());
        PenSerializer.writePen(EmfPlusObjectRecord.getPen(), binaryWriter);
        PathPointTypesIo.write(EmfPlusObjectRecord.getPathPointTypes(), binaryWriter, writeContext);
    }
}
