/*
 * Reads and writes path records made of a point count and a point list. The list has three
 * encodings, chosen in a fixed priority: compressed if isCompressed() holds, else short if
 * isShort() holds, else full precision. read checks the count against the record's data size
 * before reading any points. write takes the count from the array length and uses the same
 * priority, so a written record is read back with the matching encoding.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawPathRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompressedPointSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.PointSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.ShortPointSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawPathHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawPathRecord rec = new DrawPathRecord(record[0]);
        // A count outside the range 0 to dataSize throws before any point is read.
        int pointsNumber = checkCount(reader.readInt32(), rec.getDataSize());
        // Compressed wins when both checks are true; the short form is used only when compression
        // is off.
        if (rec.isCompressed()) {
            rec.setPoints(CompressedPointSerializer.readCompressedPoints(pointsNumber, reader));
        } else if (rec.isShort()) {
            rec.setPoints(ShortPointSerializer.readShortPoints(pointsNumber, reader));
        } else {
            rec.setPoints(PointSerializer.readPoints(pointsNumber, reader));
        }
        record[0] = rec;
        return true;
    }

    /**
     * With a data size of 24, counts from 0 through 24 pass, and 25 throws
     * IllegalArgumentException with the count in its message.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawPathRecord rec = TypeUtils.cast(record, DrawPathRecord.class);
        // Writing the array length keeps the count and the payload consistent even if the points
        // array was replaced after reading.
        writer.writeInt(rec.getPoints().length);
        if (rec.isCompressed()) {
            CompressedPointSerializer.writeCompressedPoints(rec.getPoints(), writer);
        } else if (rec.isShort()) {
            ShortPointSerializer.writeShortPoints(rec.getPoints(), writer);
        } else {
            PointSerializer.writePoints(rec.getPoints(), writer);
        }
    }
}
