/*
 * Reads a bounds record into an Annotation2 and emits it to the context output when the record
 * finishes. readValue reads everything in one pass: the bounds fields, then the owner transform.
 * readOption reads one tagged part at a time, so option 1 followed by option 2 fills the same
 * fields. Option 5 can then override the locked state that the bounds fields always switch on.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.BaseRecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.c.a.i.internal.shapes2.Annotation2;
import com.belvovio.search.internal.colorspace.UnitAwareReader;

public class BoundsReader extends BaseRecordReader implements RecordReader<Annotation2> {
    @Override
    public final void readValue(RecordContext context, Annotation2 handle) {
        readBoundsFields(context, handle);
        handle.setOwner(context.getUnitReader().readTransform());
    }

    @Override
    public final void readOption(RecordContext context, Annotation2 handle, byte option, int recordSize) {
        // Options other than 1, 2 and 5 have no case and are ignored without reading any bytes.
        switch (option) {
            case 1:
                readBoundsFields(context, handle);
                break;
            case 2:
                handle.setOwner(context.getUnitReader().readTransform());
                break;
            case 5:
                readBoundsFlag(context, handle);
                break;
        }
    }

    @Override
    public final void finish(RecordContext context, Annotation2 handle, int recordSize) {
        context.getOutput().emit(handle);
    }

    private static void readBoundsFields(RecordContext context, Annotation2 handle) {
        UnitAwareReader reader = context.getUnitReader();
        // The fields follow a fixed stream order: 16-bit row and column, 32-bit start and end
        // offsets, then the label. Reordering these calls would shift every later field.
        handle.setRowIndex(reader.readUInt16());
        handle.setColumnIndex(reader.readUInt16());
        handle.setStartOffset(reader.readUInt32());
        handle.setEndOffset(reader.readUInt32());
        handle.setLabel(reader.readString3());
        // Reading the bounds fields always marks the handle locked; only a later option 5 can
        // clear it.
        handle.setLocked(true);
    }

    private static void readBoundsFlag(RecordContext context, Annotation2 handle) {
        // Masking makes the byte unsigned, so 0x80 reads as 128 > 0 and gives true. The raw signed
        // byte, -128, would compare false.
        handle.setLocked((context.getUnitReader().readByte() & 0xFF) > 0);
    }

}
