/*
 * Root of the brush contracts; getType returns one of the BrushType constants.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

public interface IBrush
{
    int getType();
}
