/*
 * Reads and writes a 16-suffixed Bezier record: bounds, one 32-bit count, that many points through
 * WmfPointCodec, and then a byte block of the same count. The byte read is delegated to
 * EmfPolyBezierCodec.readBytes, so both Bezier codecs share the rule of one byte per point.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezier16Record;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.util.TypeUtils;

/**
 * EMF PolyBezier16 codec
 */
public class EmfPolyBezier16Codec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        EmfPolyBezier16Record result = new EmfPolyBezier16Record(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        // The count is kept in a local because it sizes two reads, the points and the bytes after
        // them; with count 4, four points are read and then four bytes.
        int count = reader.readInt32();
        result.setPoints(WmfPointCodec.readPoints(count, reader));
        result.setData(EmfPolyBezierCodec.readBytes(count, reader));

        container[0] = result;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        EmfPolyBezier16Record wmfRecord = TypeUtils.cast(record,
            EmfPolyBezier16Record.class);
        ColorReader.writeBounds(writer, wmfRecord.getBounds());
        // Only the point count is written. The data bytes follow with no length of their own, so
        // reading them back depends on their length matching the point count.
        writer.writeInt(wmfRecord.getPoints().length);
        WmfPointCodec.writePoints(writer, wmfRecord.getPoints());
        writer.writeBytes(wmfRecord.getData());
    }
}
