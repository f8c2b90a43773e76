/*
 * Builds a MatrixHolder from options and, on finish, installs it as the drawing context's matrix
 * holder instead of emitting it, so a later PolygonReader finish takes its matrix. readValue is
 * rejected, option 1 runs the inherited applyFlags, option 2 reads a transform, and other options
 * are ignored.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.fills.AbstractFillHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.c.a.i.internal.shapes2.MatrixHolder;

public class TextReader extends AbstractFillHandler implements RecordReader<MatrixHolder> {
    @Override
    public final void readValue(RecordContext context, MatrixHolder handle) {
        throw new NotSupportedException2();
    }

    @Override
    public final void readOption(RecordContext context, MatrixHolder handle, byte option, int recordSize) {
        if (option == 1) {
            applyFlags(context);
        } else if (option == 2) {
            handle.setMatrix(context.getUnitReader().readTransform());
        }
    }

    @Override
    public final void finish(RecordContext context, MatrixHolder handle, int recordSize) {
        context.getDrawingContext().setMatrixHolder(handle);
    }
}
