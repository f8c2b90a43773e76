/*
 * Node that holds fill and stroke style points besides the inherited transform. render passes the
 * offset matrix to readFrom on the transform, then fill, then stroke, and deepCopy copies all
 * three into a new CompositeNode through the copy setters.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class CompositeNode extends GraphicsNode {

    private CdrPoint fillStyle = new CdrPoint();
    private CdrPoint strokeStyle = new CdrPoint();

    public final CdrPoint getFillStyle() {
        return fillStyle;
    }

    /**
     * The argument is the source of copyTo and the held fillStyle point is its target, so the
     * field itself is never reassigned; copyStrokeStyleTo works the same way.
     */
    public final void copyFillStyleTo(CdrPoint source) {
        source.copyTo(this.fillStyle);
    }

    public final CdrPoint getStrokeStyle() {
        return strokeStyle;
    }

    public final void copyStrokeStyleTo(CdrPoint source) {
        source.copyTo(this.strokeStyle);
    }

    @Override
    public void render(AffineMatrix offset) {

        this.transform.readFrom(offset);
        this.fillStyle.readFrom(offset);
        this.strokeStyle.readFrom(offset);

    }

    @Override
    public GraphicsNode deepCopy() {
        CompositeNode result = new CompositeNode();
        result.applyTransformTo(getTransform());
        result.copyFillStyleTo(this.fillStyle);
        result.copyStrokeStyleTo(this.strokeStyle);
        return result;
    }

}
