/*
 * Reads and writes a record whose payload is two 32-bit integers, x then y, kept on a
 * WindowOrgRecord. Reading replaces slot 0 of the passed array with the typed record and returns
 * true. Writing emits the two values in the same order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.WindowOrgRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;

public class WindowOrgCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        WindowOrgRecord windowOrgRecord = new WindowOrgRecord(record[0]);
        // x is read before y, and writeRecord writes them in that same order. Swapping either side
        // would exchange the two coordinates.
        windowOrgRecord.setX(reader.readInt32());
        windowOrgRecord.setY(reader.readInt32());
        record[0] = windowOrgRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        WindowOrgRecord r = TypeUtils.cast(record, WindowOrgRecord.class);
        writer.writeInt(r.getX());
        writer.writeInt(r.getY());
    }
}
