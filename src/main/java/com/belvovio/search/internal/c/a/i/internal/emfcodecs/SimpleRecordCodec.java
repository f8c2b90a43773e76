/*
 * Reads and writes a record whose payload is one bounds rectangle, kept on a SimpleRecord. Reading
 * puts the typed record in place of the generic one in slot 0 of the passed array and returns
 * true. Writing emits only the rectangle.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.SimpleRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;

public class SimpleRecordCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        SimpleRecord s = new SimpleRecord(record[0]);
        // The rectangle is the only field. Reading and writing both go through ColorReader, which
        // keeps the byte layout the same in each direction.
        s.setBounds(ColorReader.readRect(reader));
        record[0] = s;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        ColorReader.writeRect(writer, TypeUtils.cast(record, SimpleRecord.class).getBounds());
    }
}
