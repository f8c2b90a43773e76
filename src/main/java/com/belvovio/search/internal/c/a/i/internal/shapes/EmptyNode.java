/*
 * Node with an empty render; deepCopy returns a new EmptyNode without copying the transform.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class EmptyNode extends GraphicsNode {

    @Override
    public void render(AffineMatrix offset) {
    }

    @Override
    public GraphicsNode deepCopy() {
        return new EmptyNode();
    }

}
