/*
 * Brush that fills with an image held as bytes, with opacity, the image area to use and a color
 * map.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.RectangleF;

public interface ITextureBrush extends ITransformableBrush
{
    byte[] getImage();
    
    float getOpacity();
    
    RectangleF getImageArea();
    
    Color[] getColorMap();
}
