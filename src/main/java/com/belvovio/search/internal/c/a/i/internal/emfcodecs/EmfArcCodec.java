/*
 * Reads and writes an arc record as a bounds value, then a 32-bit point count, then that many
 * points through WmfPointCodec. Reading replaces the generic record in container[0] with the typed
 * record. Writing emits the same three fields in the same order, so a record that is read and then
 * written keeps its layout.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfArcRecord;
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
 * EMF Arc codec
 */
public class EmfArcCodec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        // The typed record is built from container[0], the record already in the slot on entry,
        // and is later stored back into that slot.
        EmfArcRecord result = new EmfArcRecord(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        result.setPoints(WmfPointCodec.readPoints(reader.readInt32(), reader));
        container[0] = result;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        EmfArcRecord wmfRecord = TypeUtils.cast(record, EmfArcRecord.class);
        ColorReader.writeBounds(writer, wmfRecord.getBounds());
        writer.writeInt(wmfRecord.getPoints().length);
        WmfPointCodec.writePoints(writer, wmfRecord.getPoints());
    }
}
