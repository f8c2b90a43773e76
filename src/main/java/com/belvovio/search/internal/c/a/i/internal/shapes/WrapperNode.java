/*
 * Node whose render passes the offset matrix to readFrom on its transform, and whose deepCopy
 * copies only that transform into a new WrapperNode.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class WrapperNode extends GraphicsNode {

    @Override
    public void render(AffineMatrix offset) {

        this.transform.readFrom(offset);

    }

    @Override
    public GraphicsNode deepCopy() {
        WrapperNode result = new WrapperNode();
        result.applyTransformTo(getTransform());
        return result;
    }

}
