/*
 * Gradient brush with interpolation colors and parallel arrays of blend positions and factors.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

public interface IGradientBrush extends ITransformableBrush
{
    IInterpolationColor[] getInterpolationColors();
    
    float[] getBlendPositions();
    
    float[] getBlendFactors();
}
