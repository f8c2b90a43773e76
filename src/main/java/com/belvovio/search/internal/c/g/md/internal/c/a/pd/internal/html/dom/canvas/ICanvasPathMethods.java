/*
 * Path-building operations shared by the rendering context, which extends this interface, and by
 * Path2D, which implements it. The same calls therefore build either the context's current path or
 * a standalone path. Coordinates and radii are doubles, and the angles in arc and ellipse are in
 * radians.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public abstract interface ICanvasPathMethods
{
  @DOMNameAttribute(name="closePath")
  public abstract void closePath();

  @DOMNameAttribute(name="moveTo")
  public abstract void moveTo(double x, double y);

  @DOMNameAttribute(name="lineTo")
  public abstract void lineTo(double x, double y);

  @DOMNameAttribute(name="quadraticCurveTo")
  public abstract void quadraticCurveTo(double cpx, double cpy, double x, double y);

  @DOMNameAttribute(name="bezierCurveTo")
  public abstract void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y);

  /**
   * arcTo adds a corner arc of the given radius that is tangent to the line from the current point
   * to (x1, y1) and to the line from there to (x2, y2). In the canvas model a negative radius is
   * an error.
   */
  @DOMNameAttribute(name="arcTo")
  public abstract void arcTo(double x1, double y1, double x2, double y2, double radius);

  @DOMNameAttribute(name="rect")
  public abstract void rect(double x, double y, double w, double h);

  /**
   * arc and ellipse each have a form without the direction flag that shares its DOM name with the
   * flagged form. Path2D passes false for the missing flag.
   */
  @DOMNameAttribute(name="arc")
  public abstract void arc(double x, double y, double radius, double startAngle, double endAngle);

  @DOMNameAttribute(name="arc")
  public abstract void arc(double x, double y, double radius, double startAngle, double endAngle, boolean counterclockwise);

  /**
   * rotation turns the ellipse's axes, so radiusX and radiusY are measured along the rotated axes
   * rather than along canvas x and y.
   */
  @DOMNameAttribute(name="ellipse")
  public abstract void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle);

  @DOMNameAttribute(name="ellipse")
  public abstract void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle, boolean anticlockwise);
}
