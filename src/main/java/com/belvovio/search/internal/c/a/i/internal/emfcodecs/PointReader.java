/*
 * Reads and writes a record that carries one point as two 32-bit integers, x then y. readRecord
 * replaces records[0] with a PointRecord that wraps the base record. writeRecord writes the
 * coordinates in the same order, so a point read as (10, 20) is written back as 10 followed by 20.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.PointRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;

/**
 * EMF Point record reader
 */
public class PointReader extends RecordCodec {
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
        PointRecord rec = new PointRecord(records[0]);
        // Java evaluates constructor arguments left to right, so the first integer read becomes x
        // and the second becomes y.
        rec.setPoint(new Point2(reader.readInt32(), reader.readInt32()));
        records[0] = rec;

        return true;
    }

    /**
     * Writes record
     *
     * @param record EMF record instance to write
     * @param writer binary writer to use
     * @param context Write context
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        PointRecord rec = TypeUtils.cast(record, PointRecord.class);

        // The order must match readRecord, x first and then y, or the coordinates would swap on a
        // round trip.
        writer.writeInt(rec.getPoint().getX());
        writer.writeInt(rec.getPoint().getY());
    }
}
