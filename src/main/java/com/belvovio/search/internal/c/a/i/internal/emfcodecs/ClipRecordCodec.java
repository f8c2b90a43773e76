/*
 * Decodes and encodes a clip record whose whole payload is one bounds rectangle. On read, the
 * typed ClipRecord replaces the generic record in slot 0 of the passed array, and true is
 * returned. On write, only that rectangle is emitted, through the same ColorReader helper.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ClipRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;

public class ClipRecordCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        // The typed record is built from the generic record already in slot 0 and put back into
        // the same slot, so the caller reads the result from the array and not from a return
        // value.
        ClipRecord c = new ClipRecord(record[0]);
        c.setBounds(ColorReader.readRect(reader));
        record[0] = c;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        ColorReader.writeRect(writer, TypeUtils.cast(record, ClipRecord.class).getBounds());
    }
}
