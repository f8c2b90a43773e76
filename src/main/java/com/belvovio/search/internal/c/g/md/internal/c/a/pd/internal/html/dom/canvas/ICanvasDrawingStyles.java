/*
 * Declares the line, dash and text style properties of a canvas drawing context as getter and
 * setter pairs. In most pairs both methods carry the same DOMNameAttribute name, so they form a
 * single named property. Line widths, limits and offsets are doubles, and the caps, joins, fonts
 * and alignments are strings.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public abstract interface ICanvasDrawingStyles
{
  @DOMNameAttribute(name="lineWidth")
  public abstract double getLineWidth();

  @DOMNameAttribute(name="lineWidth")
  public abstract void setLineWidth(double lineWidth);

  @DOMNameAttribute(name="lineCap")
  public abstract String getLineCap();

  @DOMNameAttribute(name="lineCap")
  public abstract void setLineCap(String lineCap);

  @DOMNameAttribute(name="lineJoin")
  public abstract String getLineJoin();

  @DOMNameAttribute(name="lineJoin")
  public abstract void setLineJoin(String lineJoin);

  @DOMNameAttribute(name="miterLimit")
  public abstract double getMiterLimit();

  @DOMNameAttribute(name="miterLimit")
  public abstract void setMiterLimit(double miterLimit);

  /**
   * The dash pattern breaks the pairing. Its getter and setter carry the distinct names
   * getLineDash and setLineDash, so it appears as two methods rather than one property.
   */
  @DOMNameAttribute(name="getLineDash")
  public abstract double[] getLineDash();

  @DOMNameAttribute(name="setLineDash")
  public abstract void setLineDash(double[] segments);

  /**
   * The dash offset uses one shared name again. It shifts where along the path the dash pattern
   * starts.
   */
  @DOMNameAttribute(name="lineDashOffset")
  public abstract double getLineDashOffset();

  @DOMNameAttribute(name="lineDashOffset")
  public abstract void setLineDashOffset(double offset);

  /**
   * font takes a CSS font shorthand string such as 12px sans-serif, which the text drawing and
   * measuring calls use.
   */
  @DOMNameAttribute(name="font")
  public abstract String getFont();

  @DOMNameAttribute(name="font")
  public abstract void setFont(String font);

  @DOMNameAttribute(name="textAlign")
  public abstract String getTextAlign();

  @DOMNameAttribute(name="textAlign")
  public abstract void setTextAlign(String textAlign);

  @DOMNameAttribute(name="textBaseline")
  public abstract String getTextBaseline();

  @DOMNameAttribute(name="textBaseline")
  public abstract void setTextBaseline(String textBaseline);
}
