/*
 * Font data and naming for a TrueType font, with ascent and descent scaled to a given font size.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

public interface ITrueTypeFont
{
    String getFamilyName();
    
    String getSubFamilyName();
    
    String getFullFontName();
    
    Stream getData();
    
    float getDataSize();
    
    float getDescent(float fontSize);
    
    float getAscent(float fontSize);
}
