/*
 * Reads and writes a record whose payload is a single color reference, decoded and encoded by
 * ColorIO and stored through setColorRef on a SetWorldTransformRecord. Reading replaces slot 0 of
 * the passed array with the typed record and returns true. Writing emits only that value.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SetWorldTransformRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorIO;

public class SetWorldTransformCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        SetWorldTransformRecord setWorldTransformRecord = new SetWorldTransformRecord(record[0]);
        // This value is the whole payload. writeRecord uses the matching ColorIO.writeColorRef, so
        // the bytes read and written line up.
        setWorldTransformRecord.setColorRef(ColorIO.readColorRef(reader));
        record[0] = setWorldTransformRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        ColorIO.writeColorRef(writer, TypeUtils.cast(record, SetWorldTransformRecord.class).getColorRef());
    }
}
