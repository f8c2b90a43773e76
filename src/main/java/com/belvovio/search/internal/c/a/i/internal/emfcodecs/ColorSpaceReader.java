/*
 * Reads and writes a record whose only payload is one color value, kept as the record's color
 * space. readRecord replaces records[0] with a ColorSpaceRecord built from the base record.
 * writeRecord emits the same value through ColorReader.writeColor, the counterpart of the
 * readColor call used on read, so both directions use the same payload layout.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.ColorSpaceRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;

/**
 * Color space record reader
 */
public class ColorSpaceReader extends RecordCodec {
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
        // Element 0 brings in the base record, which is wrapped so that the typed record keeps
        // what the base already holds.
        ColorSpaceRecord rec = new ColorSpaceRecord(records[0]);
        rec.setColorSpace(ColorReader.readColor(reader));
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
        // The cast expects a ColorSpaceRecord such as readRecord produces; only the color value is
        // written here.
        ColorReader.writeColor(writer, TypeUtils.<ColorSpaceRecord>cast(record, ColorSpaceRecord.class).getColorSpace());
    }
}
