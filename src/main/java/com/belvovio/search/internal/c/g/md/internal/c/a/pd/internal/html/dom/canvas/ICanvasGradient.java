/*
 * Gradient object returned by createLinearGradient and createRadialGradient; addColorStop adds a
 * color at an offset along the gradient.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

@DOMNoInterfaceObjectAttribute()
public abstract interface ICanvasGradient
{
  @DOMNameAttribute(name="addColorStop")
  public abstract void addColorStop(double offset, String color);
}
