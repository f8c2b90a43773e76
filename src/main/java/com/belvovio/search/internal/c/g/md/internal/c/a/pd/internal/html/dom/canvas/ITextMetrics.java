/*
 * Result of measureText, exposed under the DOM name TextMetrics; its one member reports the
 * measured width of the text.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;

@DOMNameAttribute(name="TextMetrics")
public abstract interface ITextMetrics
{
  @DOMNameAttribute(name="width")
  public abstract double getWidth();
}
