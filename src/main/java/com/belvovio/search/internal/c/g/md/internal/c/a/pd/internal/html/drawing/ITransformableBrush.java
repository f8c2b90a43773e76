/*
 * Brush whose fill can be transformed by a matrix and tiled according to a wrap mode.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing2d.Matrix;

public interface ITransformableBrush extends IBrush
{
    Matrix getTransformationMatrix();
    
    int getWrapMode();
}
