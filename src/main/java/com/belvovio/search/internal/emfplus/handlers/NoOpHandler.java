/*
 * Handles records that have no payload. read takes no bytes from the stream and only swaps the
 * generic record in the caller's one-slot array for a typed one, and write emits nothing.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.NoOpRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;

public class NoOpHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        // The typed record is built from the generic one in slot 0 and placed back into the same
        // slot.
        NoOpRecord rec = new NoOpRecord(record[0]);
        record[0] = rec;
        return true;
    }

    /**
     * An empty body mirrors read, which takes no bytes; any bytes written here would have no
     * matching read step.
     */
    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
    }
}
