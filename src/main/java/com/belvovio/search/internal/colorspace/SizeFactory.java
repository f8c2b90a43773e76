/*
 * Turns a CmxSize spec into a PointF by passing its width and height as the first and second
 * constructor arguments.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.core.adapter.imaging.fileformats.cmx.objectmodel.specs.CmxSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;

public final class SizeFactory {
    public static PointF create(CmxSize spec) {
        return new PointF(
                spec.getWidth(),
                spec.getHeight()
        );
    }
}
