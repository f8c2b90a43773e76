/*
 * Holds a labelled target point and writes it as a PDF explicit destination array, formatting both
 * coordinates through NumberFormatter.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.core.api.imaging.internal.raster.NumberFormatter;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;

public class Destination {

    private final String label;

    private final PointF point = PointF.empty.deepCopy();

    Destination(String label, PointF source) {
        this.label = label;
        source.copyTo(point);
    }

    public void writeTo(ObjectWriter writer) {
        final String x = NumberFormatter.format(TypeUtils.toDouble(point.getX()));
        final String y = NumberFormatter.format(TypeUtils.toDouble(point.getY()));
        // Produces, for example, [label /XYZ x y 0]; in the PDF /XYZ form, a trailing zoom of 0
        // keeps the viewer's current zoom.
        writer.writeFormat("[{0} /XYZ {1} {2} 0]", label, x, y);
    }
}
