/*
 * Reads and writes a chord record as bounds, a 32-bit point count and then that many points, with
 * WmfShortPointCodec handling the point encoding. Reading wraps the record found in container[0]
 * and puts the typed result back there, and writing follows the read order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfChordRecord;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfShortPointCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.util.TypeUtils;

/**
 * EMF Chord codec
 */
public class EmfChordCodec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        EmfChordRecord result = new EmfChordRecord(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        // The count is read as the call's argument, so it comes off the stream before the points
        // it counts.
        result.setPoints(WmfShortPointCodec.readShortPoints(reader.readInt32(), reader));
        container[0] = result;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        EmfChordRecord wmfRecord = TypeUtils.cast(record, EmfChordRecord.class);
        ColorReader.writeBounds(writer, wmfRecord.getBounds());
        // The count written is the length of the point array, so it always matches the number of
        // points written after it.
        writer.writeInt(wmfRecord.getPoints().length);
        WmfShortPointCodec.writeShortPoints(writer, wmfRecord.getPoints());
    }
}
