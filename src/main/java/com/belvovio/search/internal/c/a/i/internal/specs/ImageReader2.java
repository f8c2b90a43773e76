/*
 * Reads an image record into ShapeData and emits it on finish. The core fields are an id, a
 * timestamp, a placement, flags and a size. The placement comes from the stream, or from the
 * drawing context's transform when the unit reader is in rect mode. Options cover the core fields
 * (1), the container transform (2), a scale override (4) and an empty option (3). Any other option
 * code throws NotSupportedException2 carrying the formatted code, so an unknown option stops the
 * record instead of being skipped.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.BaseRecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ShapeData;
import com.belvovio.search.internal.colorspace.UnitAwareReader;

public class ImageReader2 extends BaseRecordReader implements RecordReader<ShapeData> {
    @Override
    public final void readValue(RecordContext context, ShapeData handle) {
        readImageFields(context, handle);
        handle.setContainer(context.getUnitReader().readTransform());
    }

    @Override
    public final void readOption(RecordContext context, ShapeData handle, byte option, int recordLength) {
        switch (option) {
            case 1:
                readImageFields(context, handle);
                break;
            case 2:
                handle.setContainer(context.getUnitReader().readTransform());
                break;
            case 3:
                break;
            case 4:
                readImageSize(context, handle);
                break;
            default:
                throw new NotSupportedException2(ByteParser.format(option));
        }
    }

    @Override
    public final void finish(RecordContext context, ShapeData handle, int doNotCare) {
        context.getOutput().emit(handle);
    }

    private static void readImageFields(RecordContext context, ShapeData handle) {
        UnitAwareReader reader = context.getUnitReader();

        handle.setId(reader.readUInt16());
        handle.setTimestamp(reader.readUInt32());

        // In rect mode, 8 bytes are skipped instead of reading a rectangle.
        if (reader.isRectMode()) {
            context.getStream().seek(8L, 1);

            // the scale is taken from the drawing context instead of the stream
            Rectangle3 transform = context.getDrawingContext().getTransform();
            handle.setScaleX(transform.getWidth());
            handle.setScaleY(transform.getHeight());
        } else {
            Rectangle3 transform = reader.readRectangle();
            handle.copyMatrixTo(transform);
        }
        // Both branches end here, and 4 more bytes are skipped in either mode before the flags and
        // size.
        context.getStream().seek(4L, 1);

        handle.setFlags(reader.readUInt16());
        handle.setSize(reader.readUInt32());
    }

    private static void readImageSize(RecordContext context, ShapeData handle) {
        UnitAwareReader reader = context.getUnitReader();
        // Option 4 replaces whatever scale option 1 set, so whichever of the two comes later in
        // the record wins.
        handle.setScaleX(reader.readScaledValue());
        handle.setScaleY(reader.readScaledValue());
    }
}
