/*
 * Converts arc-drawing records between the binary stream and typed record objects. read takes the
 * start angle, the sweep angle and a bounding rectangle in that order, folds the start angle into
 * one turn, and puts the typed record into the caller's one-slot array. write emits the same three
 * fields in the same order, so the two methods must change together.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawArcRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompactRectangleSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawArcHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        // The caller passes a one-element array, and slot 0 is replaced with this typed record
        // once every field has been read.
        DrawArcRecord rec = new DrawArcRecord(record[0]);
        float startAngle = reader.readSingle();
        rec.setSweepAngle(reader.readSingle());

        // normalize the start angle into [0, 360)
        startAngle %= 360;
        // Java's float remainder keeps the sign of the dividend, so -90 stays -90 after the
        // remainder and this branch lifts it to 270. A start angle of 450 becomes 90 and skips the
        // branch.
        if (startAngle < 0) {
            startAngle += 360;
        }
        rec.setStartAngle(startAngle);

        // write makes the same isCompact() choice, which keeps the rectangle bytes in the same
        // form on both sides.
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
        DrawArcRecord rec = TypeUtils.cast(record, DrawArcRecord.class);
        // The stored angle is the normalized one, so a record read with -90 is written back as
        // 270.
        writer.writeFloat(rec.getStartAngle());
        writer.writeFloat(rec.getSweepAngle());
        if (rec.isCompact()) {
            CompactRectangleSerializer.writeCompactRectangle(rec.getRect(), writer);
        } else {
            RectangleSerializer.writeRectangle(rec.getRect(), writer);
        }
    }
}
