/*
 * Reads a rectangle record into a ValueHolder and, on finish, passes its unwrapped value to the
 * output's emitLong. The class implements the raw RecordReader, so the three interface methods
 * take Object handles, cast them to ValueHolder and forward to the typed methods. A handle of any
 * other type fails with ClassCastException.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.values.ValueHolder;

public class ListReader implements RecordReader {
    public final void readListValue(RecordContext context, ValueHolder<Rectangle3> handle) {
        handle.setValue(context.getUnitReader().readRectangle());
        // Ten bytes after the rectangle are skipped; the whole-value path and option 1 read
        // exactly the same layout.
        context.getStream().seek(10L, 1);
    }

    public final void readListOption(RecordContext context, ValueHolder<Rectangle3> handle, byte action, int reserved) {
        // Only option 1 is read; every other option leaves the holder untouched.
        if (action == 1) {
            handle.setValue(context.getUnitReader().readRectangle());
            context.getStream().seek(10L, 1);
        }
    }

    public final void finishList(RecordContext context, ValueHolder<Rectangle3> handle, int doNotCare) {
        context.getOutput().emitLong(ValueHolder.unwrap(handle));
    }

    @Override
    public void finish(RecordContext context, Object handle, int recordSize) {
        finishList(context, (ValueHolder) handle, recordSize);
    }

    @Override
    public void readOption(RecordContext context, Object handle, byte option, int recordSize) {
        readListOption(context, (ValueHolder) handle, option, recordSize);
    }

    @Override
    public void readValue(RecordContext context, Object handle) {
        readListValue(context, (ValueHolder) handle);
    }
}
