/*
 * Pairs an SvgElement with an id, an index and an optional transform matrix. copy duplicates the
 * matrix when present and deep-copies the element through SvgElement.copy.
 */
package com.belvovio.search.internal.c.a.i.internal.svg;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class SvgElementRef {
    private String id;
    SvgElement element;
    private int index;
    private AffineMatrix transformMatrix;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    public SvgElement getElement() {
        return element;
    }

    public void setElement(SvgElement value) {
        element = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public final AffineMatrix getTransformMatrix() {
        return transformMatrix;
    }

    public final void setTransformMatrix(AffineMatrix value) {
        transformMatrix = value;
    }

    public final SvgElementRef copy() {
        SvgElementRef clone = new SvgElementRef();
        clone.id = this.id;
        clone.index = this.index;
        clone.transformMatrix = this.transformMatrix != null ? this.transformMatrix.copy() : null;
        // Requires a non-null element; the no-argument constructor leaves it null, so copy throws
        // NullPointerException until setElement is called.
        clone.element = (SvgElement) this.element.copy();
        return clone;
    }

    /**
     * Starts with an empty id, index 0, and both the element and the matrix null.
     */
    public SvgElementRef() {
        this.id = StringHelper.EMPTY;
        this.index = 0;
    }
}
