/*
 * Linear gradient brush that describes its area, its two end colors and its direction, given
 * either as start and end points or as an angle.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.RectangleF;

public interface ILinearGradientBrush extends IGradientBrush
{
    RectangleF getRect();
    
    Color getStartColor();
    
    Color getEndColor();
    
    PointF getStartPoint();
    
    PointF getEndPoint();
    
    float getAngle();
}
