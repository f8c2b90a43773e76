/*
 * Handles records that carry no payload. read takes nothing from the stream and replaces slot 0 of
 * the caller's array with a typed record built from the generic one, and write emits no bytes.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.ResetRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;

public class ResetHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        // No stream access happens here; the only effect is the type change in slot 0.
        ResetRecord rec = new ResetRecord(record[0]);
        record[0] = rec;
        return true;
    }

    /**
     * Output stays empty so that it matches read, which reads nothing for this record.
     */
    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
    }
}
