/*
 * Reads and writes records whose payload is a single 32-bit region id. read stores the id on a
 * typed record that replaces slot 0 of the caller's array, and write emits it back unchanged.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.SetClipRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class SetClipHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        SetClipRecord rec = new SetClipRecord(record[0]);
        // Exactly four bytes are taken, and no check is applied to the id value.
        rec.setRegionId(reader.readInt32());
        record[0] = rec;
        return true;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        // TypeUtils.cast converts the generic record to the clip type before the id is taken from
        // it.
        SetClipRecord rec = TypeUtils.cast(record, SetClipRecord.class);
        writer.writeInt(rec.getRegionId());
    }
}
