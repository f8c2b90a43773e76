/*
 * Reads and writes a record whose whole payload is one point, handled by PointCodec and kept on a
 * PenRecord. Reading swaps the typed record into slot 0 of the passed array and returns true.
 * Writing emits only the point.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PenRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.PointCodec;

public class PenCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        PenRecord penRecord = new PenRecord(record[0]);
        // Nothing else is read after the point. writeRecord uses the same PointCodec, which keeps
        // the two directions in step.
        penRecord.setPoint(PointCodec.readPoint(reader));
        record[0] = penRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        PointCodec.writePoint(writer, TypeUtils.cast(record, PenRecord.class).getPoint());
    }
}
