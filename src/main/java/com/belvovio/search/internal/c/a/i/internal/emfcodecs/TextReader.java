/*
 * Reads and writes a record that holds a single point, stored on a PointValueRecord, through
 * WmfPointCodec. readRecord swaps the base record in records[0] for the typed one. writeRecord
 * hands the point back to the same codec's writePoint, so the byte layout in both directions is
 * whatever that codec defines.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.PointValueRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;

/**
 * Text reader
 */
public class TextReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context read context
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        PointValueRecord rec = new PointValueRecord(records[0]);
        // The point's width and order of coordinates are left to WmfPointCodec rather than read
        // here as fixed 32-bit fields.
        rec.setPoint(WmfPointCodec.readPoint(reader));
        records[0] = rec;

        return true;
    }

    /**
     * Writes a record
     *
     * @param record EMF record instance to write
     * @param writer the binary writer to use
     * @param context Write context
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        // The cast expects a PointValueRecord such as readRecord produces; only the point is
        // written, not the base record's fields.
        WmfPointCodec.writePoint(writer, TypeUtils.<PointValueRecord>cast(record, PointValueRecord.class).getPoint());
    }
}
