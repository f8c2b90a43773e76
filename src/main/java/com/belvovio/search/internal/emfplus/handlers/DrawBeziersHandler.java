/*
 * Reads and writes records that hold a counted list of rectangles. read takes a 32-bit count,
 * checks it against the record's data size, and then reads that many rectangles in compact or full
 * form, as isCompact() decides. write emits the array length and then the rectangles in the same
 * form. On both sides the count comes before the entries.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawBeziersRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompactRectangleSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawBeziersHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawBeziersRecord rec = new DrawBeziersRecord(record[0]);
        // The count is checked before it drives the rectangle read, so a negative or oversized
        // value stops here with an exception.
        int numPoints = checkCount(reader.readInt32(), rec.getDataSize());
        if (rec.isCompact()) {
            rec.setRectangles(CompactRectangleSerializer.readCompactRectangles(numPoints, reader));
        } else {
            rec.setRectangles(RectangleSerializer.readRectangles(numPoints, reader));
        }
        record[0] = rec;
        return true;
    }

    /**
     * Accepts counts from 0 up to and including dataSize. With a data size of 40, a count of 40
     * passes, while 41 or -1 throws IllegalArgumentException.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawBeziersRecord rec = TypeUtils.cast(record, DrawBeziersRecord.class);
        // The count comes from the array length, so it always matches the number of rectangles
        // written next.
        writer.writeInt(rec.getRectangles().length);
        if (rec.isCompact()) {
            CompactRectangleSerializer.writeCompactRectangles(rec.getRectangles(), writer);
        } else {
            RectangleSerializer.writeRectangles(rec.getRectangles(), writer);
        }
    }
}
