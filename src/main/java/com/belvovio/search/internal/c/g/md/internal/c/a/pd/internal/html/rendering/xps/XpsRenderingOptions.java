package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.xps;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.RenderingOptions;

/**
* Represents options for rendering Html into XPS image.
* 
*/
public class XpsRenderingOptions extends RenderingOptions
{
}
