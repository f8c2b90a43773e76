/*
 * Reads and writes a ColorUsageRecord made of a color reference followed by a 32-bit usage value.
 * readRecord replaces the base record in records[0] with the typed record. writeRecord writes the
 * same two fields in the same order through ColorRefCodec, the codec readRecord uses for the
 * color, so the layout stays consistent in both directions.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.ColorUsageRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.objectio.ColorRefCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;

/**
 * Rectangle record reader
 */
public class RectangleReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context ReadContext
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        ColorUsageRecord rec = new ColorUsageRecord(records[0]);
        // The color is read before the usage because the fields occur in that order in the stream;
        // writeRecord has to keep the same order.
        rec.setColor(ColorRefCodec.readColorRef(reader));
        rec.setUsage(reader.readInt32());
        records[0] = rec;

        return true;
    }

    /**
     * Writes a record
     *
     * @param record EMF record instance to write
     * @param writer Binary writer to use
     * @param context Write context
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        // The cast expects a ColorUsageRecord such as readRecord produces; only the color and the
        // usage are written.
        ColorUsageRecord rec = TypeUtils.cast(record, ColorUsageRecord.class);
        ColorRefCodec.writeColorRef(writer, rec.getColor());
        writer.writeInt(rec.getUsage());
    }
}
