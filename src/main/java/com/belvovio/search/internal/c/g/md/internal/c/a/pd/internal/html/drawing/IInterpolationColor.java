/*
 * One color stop of a gradient, pairing a color with its position along the gradient.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;

public interface IInterpolationColor
{
    Color getColor();
    
    float getPosition();
}
