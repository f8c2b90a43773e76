/*
 * Canvas path object that records figures into a private PathBuilder. Each path method narrows its
 * double arguments to float before passing them to the builder. A path can start empty, as the
 * deepClone of another Path2D's builder, or from SVG path data handed to Path2DSegmentWriter.
 * getPath returns a deepClone of the builder's geometry. addPath appends another path's cloned
 * geometry, transformed when a matrix is given, and then moves the builder to that geometry's end
 * point.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.PathBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.MatrixConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgparsing.SVGPathDataParser;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.curves.CurveSplitter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.PathGeometry;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

@DOMObjectAttribute()
@DOMNameAttribute(name="Path2D")
public class Path2D extends DOMObject
  implements ICanvasPathMethods, Disposable
{
  /**
   * Holds every recorded figure. The initializer gives the no-argument and string constructors an
   * empty builder, which the copy constructor then replaces.
   */
  private PathBuilder _pathBuilder = new PathBuilder();

  @DOMConstructorAttribute
  public Path2D()
  {
  }

  @DOMConstructorAttribute
  public Path2D(Path2D path)
  {
    // Replaces the initializer's builder with the deepClone of the source's builder. A null path
    // throws NullPointerException here.
    this._pathBuilder = ((PathBuilder)path._pathBuilder.deepClone());
  }

  @DOMConstructorAttribute
  public Path2D(String d)
  {
    // Parse the SVG path data and replay its segments into this path
    SVGPathDataParser parser = new SVGPathDataParser();
    SVGPathSegList list = new SVGPathSegList((IEnumerable2) parser.parse(null, d));
    // Passing this works because field initializers run before the constructor body, so
    // _pathBuilder already exists when the writer receives this object.
    new Path2DSegmentWriter(this).write(list);
  }

  public PathGeometry getPath()
  {
    // Returns the deepClone of the geometry cast back to PathGeometry, not the builder's geometry
    // object itself.
    return (PathGeometry)this._pathBuilder.getGeometry().deepClone();
  }

  @DOMNameAttribute(name="addPath")
  public void addPath(Path2D path, @DOMParameterAttribute(optional=true, name="transformation") SVGMatrix transformation)
  {
    // An empty source path adds nothing, and because the moveTo at the end is skipped as well, the
    // current point stays where it was.
    if (path._pathBuilder.isEmpty()) {
      return;
    }
    PathGeometry geometry = (PathGeometry)path._pathBuilder.getGeometry().deepClone();
    if (transformation != null) {
      // The matrix, converted from its Matrix field by MatrixConverter, is applied only to the
      // cloned geometry. When the matrix is omitted, the geometry is added unchanged.
      geometry.transform(MatrixConverter.convert(transformation.Matrix));
    }
    // The end point is read after the transformation so that the pen lands where the transformed
    // figure ends. For example, a path ending at (10, 0) added with a translation by (5, 5) leaves
    // the point at (15, 5).
    PointF endPoint = geometry.getEndPoint().toPointF();
    this._pathBuilder.getGeometry().addGeometry(geometry, false);
    // Moving to the captured end point means a following lineTo draws from where the added path
    // stopped.
    this._pathBuilder.moveTo(endPoint.toPointF());
  }

  @Override()
  public void closePath()
  {
    this._pathBuilder.closeFigure();
  }

  @Override()
  public void moveTo(double x, double y)
  {
    // This method and the other path methods narrow coordinates from double to float, so values
    // beyond float range become infinite and precision drops. For example, 16777217 becomes
    // 16777216.
    this._pathBuilder.moveTo(new PointF((float)x, (float)y));
  }

  @Override()
  public void lineTo(double x, double y)
  {
    this._pathBuilder.lineTo(new PointF((float)x, (float)y));
  }

  @Override()
  public void quadraticCurveTo(double cpx, double cpy, double x, double y)
  {
    PointF control = new PointF((float)cpx, (float)cpy);
    PointF end = new PointF((float)x, (float)y);

    // The quadratic curve is added as a cubic one with two derived control points
    PointF[] points = CurveSplitter.split(this._pathBuilder.getLastPoint().toPointF(), control.toPointF(), end.toPointF());
    this._pathBuilder.cubicTo(points[0].toPointF(), points[1].toPointF(), end.toPointF());
  }

  @Override()
  public void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y)
  {
    this._pathBuilder.cubicTo(new PointF((float)cp1x, (float)cp1y), new PointF((float)cp2x, (float)cp2y), new PointF((float)x, (float)y));
  }

  @Override()
  public void arcTo(double x1, double y1, double x2, double y2, double radius)
  {
    // The five narrowed values go straight to the builder, which builds the tangent arc from its
    // current point.
    this._pathBuilder.arcTo((float)x1, (float)y1, (float)x2, (float)y2, (float)radius);
  }

  @Override()
  public void rect(double x, double y, double w, double h)
  {
    // The rectangle is added as one RectangleF built from x, y, width and height.
    this._pathBuilder.addRectangle(new RectangleF((float)x, (float)y, (float)w, (float)h));
  }

  @Override()
  public void arc(double x, double y, double radius, double startAngle, double endAngle)
  {
    // The short form fixes the direction flag at false, so the arc runs clockwise as in the canvas
    // default.
    this._pathBuilder.addArc((float)x, (float)y, (float)radius, (float)startAngle, (float)endAngle, false);
  }

  @Override()
  public void arc(double x, double y, double radius, double startAngle, double endAngle, @DOMParameterAttribute(name="counterclockwise", optional=true) boolean counterclockwise)
  {
    // The caller's flag is forwarded as the last argument, after the centre, radius and angles are
    // narrowed to float.
    this._pathBuilder.addArc((float)x, (float)y, (float)radius, (float)startAngle, (float)endAngle, counterclockwise);
  }

  @Override()
  public void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle)
  {
    // Without the flag, false is passed, so the ellipse runs in the default direction. rotation
    // and both angles are narrowed to float like the other arguments.
    this._pathBuilder.addEllipse((float)x, (float)y, (float)radiusX, (float)radiusY, (float)rotation, (float)startAngle, (float)endAngle, false);
  }

  @Override()
  public void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle, boolean anticlockwise)
  {
    this._pathBuilder.addEllipse((float)x, (float)y, (float)radiusX, (float)radiusY, (float)rotation, (float)startAngle, (float)endAngle, anticlockwise);
  }

  /**
   * dispose does nothing: the builder is neither cleared nor released, so the path stays usable
   * afterwards.
   */
  @Override()
  public void dispose()
  {
  }
}
