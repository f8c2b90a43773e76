/*
 * Holds one ClipPath by reference, with no copying on get or set.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.ClipPath;

public class MatrixHolder {
    private ClipPath matrix;

    public final ClipPath getMatrix() {
        return matrix;
    }

    public final void setMatrix(ClipPath value) {
        matrix = value;
    }
}
