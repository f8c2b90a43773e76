/*
 * Reads and writes a record whose whole payload is one point, handled by PointCodec and stored in
 * a ColorRecord. Reading replaces slot 0 of the passed array with the typed record and returns
 * true. Writing emits that one point and nothing else.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ColorRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.PointCodec;

public class ColorCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        ColorRecord colorRecord = new ColorRecord(record[0]);
        // The point is the only field, so reading stops right after it. writeRecord uses the same
        // PointCodec, which keeps the byte layout the same in both directions.
        colorRecord.setPoint(PointCodec.readPoint(reader));
        record[0] = colorRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        PointCodec.writePoint(writer, TypeUtils.cast(record, ColorRecord.class).getPoint());
    }
}
