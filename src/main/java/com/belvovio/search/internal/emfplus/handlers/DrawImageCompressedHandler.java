/*
 * Reads and writes image-drawing records made of a flag word followed by one rectangle.
 * isCompressed() selects whether the rectangle is in compact or full form. read checks it only
 * after the flags are stored on the record, and write checks it after emitting the flags, so the
 * check happens at the same point on each side.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawImageCompressedRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompactRectangleSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawImageCompressedHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawImageCompressedRecord rec = new DrawImageCompressedRecord(record[0]);
        // The flag word is stored on the record before isCompressed() is consulted below.
        rec.setFlags(reader.readInt32());
        if (rec.isCompressed()) {
            rec.setRect(CompactRectangleSerializer.readCompactRectangle(reader));
        } else {
            rec.setRect(RectangleSerializer.readRectangle(reader));
        }
        // Slot 0 of the caller's array now holds the typed record, and the method returns true on
        // every path that does not throw.
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawImageCompressedRecord rec = TypeUtils.cast(record, DrawImageCompressedRecord.class);
        // Flags come first on output, matching the order read expects.
        writer.writeInt(rec.getFlags());
        if (rec.isCompressed()) {
            CompactRectangleSerializer.writeCompactRectangle(rec.getRect(), writer);
        } else {
            RectangleSerializer.writeRectangle(rec.getRect(), writer);
        }
    }
}
