/*
 * Reads and writes a record whose payload is a single point, handled by WmfPointCodec and kept on
 * a PatternBrushRecord. Reading replaces slot 0 of the passed array with the typed record and
 * returns true. Writing emits only that point.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PatternBrushRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;

public class PatternBrushCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        PatternBrushRecord patternBrushRecord = new PatternBrushRecord(record[0]);
        // The point is the only payload field. writeRecord uses the same WmfPointCodec, so both
        // directions agree on its byte form.
        patternBrushRecord.setPoint(WmfPointCodec.readPoint(reader));
        record[0] = patternBrushRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        WmfPointCodec.writePoint(writer, TypeUtils.cast(record, PatternBrushRecord.class).getPoint());
    }
}
