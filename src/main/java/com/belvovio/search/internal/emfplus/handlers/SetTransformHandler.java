/*
 * Reads and writes records whose payload is a single 32-bit flag word. read stores the word on a
 * typed record placed in slot 0 of the caller's array, and write emits it again.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.SetTransformRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class SetTransformHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        SetTransformRecord rec = new SetTransformRecord(record[0]);
        // Only one 32-bit flag word is read; read and write each move exactly four bytes, which
        // keeps the two sides symmetric.
        rec.setFlags(reader.readInt32());
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        // The cast happens before getFlags(), so the record passed in must be of the transform
        // type that read produces.
        SetTransformRecord rec = TypeUtils.cast(record, SetTransformRecord.class);
        writer.writeInt(rec.getFlags());
    }
}
