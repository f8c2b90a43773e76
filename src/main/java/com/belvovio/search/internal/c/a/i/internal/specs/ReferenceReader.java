/*
 * Skips 4 leading bytes, reads a rectangle into a ValueHolder, and passes the held value to the
 * output's emitReference on finish. The whole-value path and option 1 read the same layout, every
 * other option is ignored, and nothing reaches the output before finish.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.values.ValueHolder;
import com.belvovio.search.internal.imaging.Rectangle3;

public class ReferenceReader implements RecordReader<ValueHolder<Rectangle3>> {
    @Override
    public final void readValue(RecordContext context, ValueHolder<Rectangle3> handle) {
        context.getStream().seek(4L, 1);
        handle.setValue(context.getUnitReader().readRectangle());
    }

    @Override
    public final void readOption(RecordContext context, ValueHolder<Rectangle3> handle, byte option, int recordSize) {
        if (option == 1) {
            context.getStream().seek(4L, 1);
            handle.setValue(context.getUnitReader().readRectangle());
        }
    }

    @Override
    public final void finish(RecordContext context, ValueHolder<Rectangle3> handle, int recordSize) {
        context.getOutput().emitReference(handle.getValue());
    }
}
