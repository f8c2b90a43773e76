/*
 * Reads a TransformSpec and emits it on finish. The whole-value path runs the inherited applyFlags
 * and then reads the fields, which is the same work as option 1 followed by option 2. Other
 * options are ignored, and the recordSize argument is never used.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.c.a.i.internal.fills.AbstractFillHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.TransformSpec;

public class TransformReader extends AbstractFillHandler implements RecordReader<TransformSpec> {
    @Override
    public final void readValue(RecordContext context, TransformSpec handle) {
        applyFlags(context);
        readTransformFields(context, handle);
    }

    @Override
    public final void readOption(RecordContext context, TransformSpec handle, byte option, int unknownFlags) {
        if (option == 1) {
            applyFlags(context);
        } else if (option == 2) {
            readTransformFields(context, handle);
        }
    }

    @Override
    public final void finish(RecordContext context, TransformSpec handle, int recordSize) {
        context.getOutput().emit(handle);
    }

    private static void readTransformFields(RecordContext context, TransformSpec handle) {
        UnitAwareReader reader = context.getUnitReader();
        // Four scaled matrix values come first, then three angles from computeAngle, then a
        // trailing flag byte. This is the stream order, so changing it shifts every later field.
        handle.setMatrixA(reader.readScaledValue());
        handle.setMatrixB(reader.readScaledValue());
        handle.setMatrixC(reader.readScaledValue());
        handle.setMatrixD(reader.readScaledValue());
        handle.setAngleX(reader.computeAngle());
        handle.setAngleY(reader.computeAngle());
        handle.setAngleZ(reader.computeAngle());
        // Any nonzero byte sets the flag, so both 1 and 0xFF give true.
        handle.setFlag((reader.readByte() & 0xFF) != 0);
    }
}
