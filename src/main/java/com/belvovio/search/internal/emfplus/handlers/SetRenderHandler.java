/*
 * Reads and writes records whose payload is one 32-bit flag word. The word is stored on a typed
 * record on read and emitted as-is on write.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.SetRenderRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class SetRenderHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        SetRenderRecord rec = new SetRenderRecord(record[0]);
        // read takes exactly these four bytes, and it places the typed record in slot 0 before
        // returning true.
        rec.setFlags(reader.readInt32());
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        SetRenderRecord rec = TypeUtils.cast(record, SetRenderRecord.class);
        // Writes the same four bytes that read took, so a record whose flags are unchanged
        // produces the same payload bytes.
        writer.writeInt(rec.getFlags());
    }
}
