/*
 * Reads and writes ellipse records made of a flag word, a start angle, a sweep angle and a
 * bounding rectangle. read stores each value on a typed record, folds the start angle into one
 * turn, and replaces the caller's array slot. write emits the fields in the same order, with the
 * rectangle in compact or full form as isCompact() reports.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawEllipseRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompactRectangleSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawEllipseHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawEllipseRecord rec = new DrawEllipseRecord(record[0]);
        // The flag word is the first 32 bits of the payload, and it is stored before the angles
        // are read.
        rec.setFlags(reader.readInt32());

        float startAngle = reader.readSingle();
        rec.setSweepAngle(reader.readSingle());

        // normalize the start angle into [0, 360)
        startAngle %= 360;
        // Example: a start angle of -30 is still -30 after the remainder and becomes 330 here,
        // while 720 becomes 0 and skips this step.
        if (startAngle < 0) {
            startAngle += 360;
        }
        rec.setStartAngle(startAngle);

        if (rec.isCompact()) {
            rec.setRect(CompactRectangleSerializer.readCompactRectangle(reader));
        } else {
            rec.setRect(RectangleSerializer.readRectangle(reader));
        }
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawEllipseRecord rec = TypeUtils.cast(record, DrawEllipseRecord.class);
        // The field order mirrors read exactly: flags, start angle, sweep angle, then the
        // rectangle.
        writer.writeInt(rec.getFlags());
        writer.writeFloat(rec.getStartAngle());
        writer.writeFloat(rec.getSweepAngle());

        if (rec.isCompact()) {
            CompactRectangleSerializer.writeCompactRectangle(rec.getRect(), writer);
        } else {
            RectangleSerializer.writeRectangle(rec.getRect(), writer);
        }
    }
}
