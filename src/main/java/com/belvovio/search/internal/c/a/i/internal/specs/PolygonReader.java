/*
 * Reads polygon text and points into a PolygonSpec, one option at a time. On finish, it attaches
 * the fill settings, matrix and primary style that the drawing context holds at that moment, then
 * emits the spec. Those values come from earlier records: StyleReader stores the fill settings and
 * TextReader stores the matrix holder, so their records must be read before this one to apply.
 * readValue is rejected with NotSupportedException2.
 */
package com.belvovio.search.internal.c.a.i.internal.specs;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.shapes2.DrawingContext;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.PolygonSpec;

public class PolygonReader implements RecordReader<PolygonSpec> {
    @Override
    public final void readValue(RecordContext context, PolygonSpec handle) {
        throw new NotSupportedException2();
    }

    @Override
    public final void readOption(RecordContext context, PolygonSpec handle, byte option, int recordSize) {
        UnitAwareReader reader = context.getUnitReader();
        Encoding unicode = Encoding.getDefault();

        if (option == 1) {
            // The unsigned 16-bit count sizes both the text, read as 2 bytes per unit and decoded
            // with the default encoding, and the point array. For example, a count of 3 reads 6
            // text bytes, then 3 pairs of scaled x and y values.
            int pointCount = reader.readUInt16() & 0xFFFF;
            handle.setText(unicode.decode(reader.readBytes(pointCount * 2)));
            Point3[] points = new Point3[pointCount];
            handle.setPoints(points);
            for (int i = 0; i < pointCount; i++) {
                float x = reader.readScaledValue();
                float y = reader.readScaledValue();
                points[i] = new Point3(x, y);
            }
        } else if (option == 2) {
            // The 32-bit count is masked to unsigned and doubled as a long, so 0xFFFFFFFF gives
            // 8589934590 without overflow. A count of 40 needs 80 bytes, and with a recordSize of
            // 64 the option returns without reading text. The int cast below runs only once the
            // value fits within recordSize.
            long byteCount = (reader.readUInt32() & 0xFFFFFFFFL) * 2L;
            // the text lies inside the record, so it cannot be longer than the record
            if (byteCount > recordSize)
                return;
            handle.setText(unicode.decode(reader.readBytes((int) byteCount)));
        }
    }

    @Override
    public final void finish(RecordContext context, PolygonSpec handle, int recordSize) {
        DrawingContext drawing = context.getDrawingContext();
        handle.setFill(drawing.getFillSettings());
        handle.setMatrix(drawing.getMatrixHolder().getMatrix());
        handle.setStyle(drawing.getPrimaryStyle().toDescriptor());
        context.getOutput().emit(handle);
    }
}
