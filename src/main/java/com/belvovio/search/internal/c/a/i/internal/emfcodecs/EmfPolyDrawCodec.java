/*
 * Reads and writes a poly-draw record: bounds, a graphics mode, two float scales, a 32-bit count,
 * and then that many text records decoded by EmfTextRecordCodec. The position eight bytes before
 * the body start is captured and handed to every text codec, so all their reads and writes use the
 * same base. Writing handles at most one text record; with more, it sets context.status to 2 and
 * writes nothing for this record.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.objects.EmfTextRecord;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfPolyDrawRecord;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.components.graphics.imaging.internal.objectcodecs.EmfTextRecordCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * EMF PolyDraw codec
 */
public class EmfPolyDrawCodec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        // The record base is taken before any field is read, because reading first would move the
        // stream and shift the base; with the body starting at 108, recordPos is 100.
        long recordPos = reader.getStream().getPosition() - 8;

        EmfPolyDrawRecord result = new EmfPolyDrawRecord(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        result.setGraphicsMode(reader.readInt32());
        result.setScaleX(reader.readSingle());
        result.setScaleY(reader.readSingle());

        int count = reader.readInt32();
        // A negative count would otherwise just skip the loop, so it is rejected with an exception
        // instead.
        if (count < 0) {
            throw new IllegalArgumentException("Invalid text record count: " + count);
        }

        List<EmfTextRecord> records = new ArrayList<EmfTextRecord>();

        for (int i = 0; i < count; i++) {
            records.add(new EmfTextRecordCodec(recordPos, 1).read(reader));
        }

        result.setTexts(records.toArray(new EmfTextRecord[0]));

        container[0] = result;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        EmfPolyDrawRecord wmfRecord = (EmfPolyDrawRecord) record;
        EmfTextRecord[] records = wmfRecord.getTexts();

        // Two or more texts are not encoded: only the status flag is set, and no bytes reach the
        // writer.
        if (records.length > 1) {
            context.status = 2;
        } else {

            long recordPos = writer.getBaseStream().getPosition() - 8;
            ColorReader.writeBounds(writer, wmfRecord.getBounds());
            writer.writeInt(wmfRecord.getGraphicsMode());
            writer.writeFloat(wmfRecord.getScaleX());
            writer.writeFloat(wmfRecord.getScaleY());
            writer.writeInt(records.length);
            EmfTextRecordCodec codec = new EmfTextRecordCodec(recordPos, 1);

            for (int i = 0; i < records.length; i++) {
                codec.write(writer, records[i]);
            }
        }
    }
}
