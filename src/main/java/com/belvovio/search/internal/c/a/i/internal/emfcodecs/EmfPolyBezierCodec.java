/*
 * Reads and writes a Bezier record whose points go through WmfShortPointCodec, followed by a byte
 * block sized by the point count. Reading wraps container[0] in the typed record and stores it
 * back. Writing emits bounds, the point count, the points and then the raw data bytes, matching
 * the read order. The static readBytes helper is shared with EmfPolyBezier16Codec.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezierRecord;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfShortPointCodec;

/**
 * EMF PolyBezier codec
 */
public class EmfPolyBezierCodec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        EmfPolyBezierRecord result = new EmfPolyBezierRecord(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        int count = reader.readInt32();
        result.setPoints(WmfShortPointCodec.readShortPoints(count, reader));
        // The data length equals the point count read above; with count 3, three points are read
        // and then three bytes.
        result.setData(readBytes(count, reader));

        container[0] = result;

        return true;
    }

    /**
     * Reads as many bytes as there are points
     *
     * @param count  number of points
     * @param reader the stream reader.
     * @return the bytes read
     */
    public static byte[] readBytes(int count, BinaryReader reader)
    {
        return reader.readBytes(count);
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        // A plain cast is used here rather than TypeUtils.cast, so a record of any other type
        // fails with ClassCastException.
        EmfPolyBezierRecord wmfRecord = (EmfPolyBezierRecord) record;
        ColorReader.writeBounds(writer, wmfRecord.getBounds());
        writer.writeInt(wmfRecord.getPoints().length);
        WmfShortPointCodec.writeShortPoints(writer, wmfRecord.getPoints());
        writer.writeBytes(wmfRecord.getData());
    }
}
