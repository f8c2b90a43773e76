/*
 * Reads and writes filled-path records made of a brush id, a miter-limit float, a point count and
 * the points. read checks the count against the record's data size, then reads the points in
 * compressed, short or full form, testing for those in that order. write emits the brush id and
 * the miter limit, then the array length and the points in the same chosen form. Keeping both
 * sides in this field order is what lets a written record be read back.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.FillPathRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompressedPointSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.PointSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.ShortPointSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class FillPathHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        FillPathRecord rec = new FillPathRecord(record[0]);
        rec.setBrushId(reader.readInt32());
        // The miter limit sits between the brush id and the point count, and is read as a 32-bit
        // float.
        rec.setMiterLimit(reader.readSingle());
        int pointNumber = checkCount(reader.readInt32(), rec.getDataSize());
        // Compressed takes priority; short is used only when compressed is false, and full
        // precision is used otherwise.
        if (rec.isCompressed()) {
            rec.setPoints(CompressedPointSerializer.readCompressedPoints(pointNumber, reader));
        } else if (rec.isShort()) {
            rec.setPoints(ShortPointSerializer.readShortPoints(pointNumber, reader));
        } else {
            rec.setPoints(PointSerializer.readPoints(pointNumber, reader));
        }
        record[0] = rec;
        return true;
    }

    /**
     * Rejects a count below 0 or above dataSize with IllegalArgumentException. With a data size of
     * 100, a count of 100 passes and 101 throws.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        FillPathRecord rec = TypeUtils.cast(record, FillPathRecord.class);
        writer.writeInt(rec.getBrushId());
        writer.writeFloat(rec.getMiterLimit());
        // The count written comes from the points array, so it always agrees with the points
        // emitted next.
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
