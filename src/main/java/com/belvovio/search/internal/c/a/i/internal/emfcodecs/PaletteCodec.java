/*
 * Reads and writes a palette record whose payload is one color, decoded and encoded by
 * ColorRefCodec. readRecord puts the typed PaletteRecord in place of the generic record in slot 0
 * of the array and returns true. writeRecord emits only that color.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.PaletteRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfobjects.ColorRefCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;

public class PaletteCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        PaletteRecord paletteRecord = new PaletteRecord(record[0]);
        // The color is the only field. Both directions use ColorRefCodec, so its byte form is the
        // same on read and write.
        paletteRecord.setColor(ColorRefCodec.readColor(reader));
        record[0] = paletteRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        ColorRefCodec.writeColor(writer, TypeUtils.cast(record, PaletteRecord.class).getColor());
    }
}
