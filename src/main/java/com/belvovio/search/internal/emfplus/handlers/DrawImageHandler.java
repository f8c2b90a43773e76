/*
 * Reads and writes image-drawing records that hold an attributes id, a source unit, a source
 * rectangle and a destination rectangle. Only the destination rectangle changes form, compact or
 * full, as isCompact() decides. The source rectangle is always read and written in full form.
 * write mirrors read field for field, so the byte layout on both sides stays aligned.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawImageRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.CompactRectangleSerializer;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawImageHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawImageRecord rec = new DrawImageRecord(record[0]);
        rec.setImageAttributesId(reader.readInt32());
        rec.setSrcUnit(reader.readInt32());
        // The source rectangle ignores the compact setting; only the destination rectangle below
        // switches form.
        rec.setSrcRect(RectangleSerializer.readRectangle(reader));

        if (rec.isCompact()) {
            rec.setDestRect(CompactRectangleSerializer.readCompactRectangle(reader));
        } else {
            rec.setDestRect(RectangleSerializer.readRectangle(reader));
        }
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawImageRecord rec = TypeUtils.cast(record, DrawImageRecord.class);
        // Both integers are written as raw 32-bit values, in the same order read took them.
        writer.writeInt(rec.getImageAttributesId());
        writer.writeInt(rec.getSrcUnit());
        RectangleSerializer.writeRectangle(rec.getSrcRect(), writer);

        if (rec.isCompact()) {
            CompactRectangleSerializer.writeCompactRectangle(rec.getDestRect(), writer);
        } else {
            RectangleSerializer.writeRectangle(rec.getDestRect(), writer);
        }
    }
}
