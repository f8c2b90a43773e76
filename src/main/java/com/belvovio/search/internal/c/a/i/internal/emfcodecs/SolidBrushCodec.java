/*
 * Reads and writes a record whose payload is a single point, handled by WmfPointCodec and kept on
 * a SolidBrushRecord. Reading replaces slot 0 of the passed array with the typed record and
 * returns true. Writing emits only the point.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SolidBrushRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;

public class SolidBrushCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        SolidBrushRecord solidBrushRecord = new SolidBrushRecord(record[0]);
        // The point is the whole payload. writeRecord uses the same WmfPointCodec, so both
        // directions share one byte form.
        solidBrushRecord.setPoint(WmfPointCodec.readPoint(reader));
        record[0] = solidBrushRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        WmfPointCodec.writePoint(writer, TypeUtils.cast(record, SolidBrushRecord.class).getPoint());
    }
}
