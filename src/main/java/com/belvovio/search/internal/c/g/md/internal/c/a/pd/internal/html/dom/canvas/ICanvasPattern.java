/*
 * Pattern object created by createPattern. setTransform applies an SVGMatrix to the pattern's own
 * fill, so the pattern can be scaled, rotated or shifted separately from the context's transform.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;

@DOMNoInterfaceObjectAttribute()
public abstract interface ICanvasPattern
{
  @DOMNameAttribute(name="setTransform")
  public abstract void setTransform(SVGMatrix transform);
}
