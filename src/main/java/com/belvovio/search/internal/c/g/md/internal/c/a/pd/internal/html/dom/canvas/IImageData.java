/*
 * Pixel block with a width and height in pixels and a data array. In the canvas model the array
 * holds four RGBA bytes per pixel, so a 2 by 3 block has 24 bytes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

@DOMNoInterfaceObjectAttribute()
public abstract interface IImageData
{
  @DOMNameAttribute(name="width")
  public abstract long getWidth();

  @DOMNameAttribute(name="height")
  public abstract long getHeight();

  @DOMNameAttribute(name="data")
  public abstract byte[] getData();
}
