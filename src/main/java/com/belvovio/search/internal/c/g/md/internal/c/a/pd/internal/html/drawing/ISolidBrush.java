/*
 * Brush that fills with one color.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;

public interface ISolidBrush extends IBrush
{
    Color getColor();
}
