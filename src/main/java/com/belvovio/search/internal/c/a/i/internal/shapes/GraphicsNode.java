/*
 * Abstract base that owns one transform point, read through getTransform and overwritten through
 * applyTransformTo by copying the argument into it; render and deepCopy are left to subclasses.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public abstract class GraphicsNode {

    protected CdrPoint transform = new CdrPoint();

    public final CdrPoint getTransform() {
        return transform;
    }

    public final void applyTransformTo(CdrPoint source) {
        source.copyTo(this.transform);
    }


    public abstract void render(AffineMatrix offset);

    public abstract GraphicsNode deepCopy();

}
