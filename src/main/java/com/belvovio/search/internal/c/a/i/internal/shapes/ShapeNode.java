/*
 * Node with an effects point besides the inherited transform; render passes the offset matrix to
 * readFrom on the transform and then effects, and deepCopy copies both into a new ShapeNode.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class ShapeNode extends GraphicsNode {

    private CdrPoint effects = new CdrPoint();

    public final CdrPoint getEffects() {
        return effects;
    }

    /**
     * The argument is the copyTo source and the held effects point is the target.
     */
    public final void copyEffectsTo(CdrPoint source) {
        source.copyTo(this.effects);
    }

    @Override
    public void render(AffineMatrix offset) {

        this.transform.readFrom(offset);
        this.effects.readFrom(offset);

    }

    @Override
    public GraphicsNode deepCopy() {
        ShapeNode result = new ShapeNode();
        result.applyTransformTo(getTransform());
        result.copyEffectsTo(this.effects);
        return result;
    }

}
