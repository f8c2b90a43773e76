/*
 * Builds the outline geometry for an ellipse record. The result is either a closed full ellipse
 * or, when the record is flagged as an arc, a closed wedge made from the stored angles. The shape
 * is laid out in a rectangle at the origin and returned from createShape for the ShapeRenderer
 * base. restore has nothing to undo.
 */
package com.belvovio.search.internal.thirdparty.graphics.imaging.internal.renderers;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.c.a.i.internal.render.ArcSegment;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class ArcRenderer
  extends ShapeRenderer
{
  @Override
  protected ClipElement createShape(CdrRecord drawable, RenderContext context)
  {
    CdrEllipse arc = (CdrEllipse)TypeUtils.cast(drawable, CdrEllipse.class);
    if (arc == null) {
      return null;
    }
    // angles are stored in radians
    float startAngle = (float)(arc.getStartAngle() * 57.29577951308232D);
    float sweepAngle = (float)(arc.getEndAngle() * 57.29577951308232D) - startAngle;
    // A sweep under 0.1 degree either way, such as equal start and end angles, is drawn as a full
    // 360-degree turn instead of an empty arc.
    if (MathUtil.abs(sweepAngle) < 0.1D) {
      sweepAngle = 360.0F;
    }
    // The negated height flips the vertical axis, as TransformRenderer does when it negates a
    // page's top and bottom.
    Rectangle3 rect = new Rectangle3(0.0F, 0.0F, CdrFontUtils.convertLength(arc.getWidth()), -CdrFontUtils.convertLength(arc.getHeight()));
    if (arc.isArc()) {
      return arcPath(rect, startAngle, sweepAngle);
    }
    return rectanglePath(rect);
  }
  
  /**
   * Wraps an ArcSegment built from the whole rectangle, with no angles, in a single closed figure.
   */
  private static ClipElement rectanglePath(Rectangle3 rect)
  {
    Figure figure = new Figure();
    figure.addSegment(new ArcSegment(GeometryConverter.toFloatRectangle(rect)));
    
    ClipElement pathGeometry = new ClipElement();
    figure.setClosed(true);
    pathGeometry.addFigure(figure);
    
    return pathGeometry;
  }
  
  private static ClipElement arcPath(Rectangle3 rect, float startAngle, float sweepAngle)
  {
    Figure figure = new Figure();
    
    // This is the centre of the rectangle. With a negative height its y is negative: for example,
    // height -40 gives y = -20.
    float x = rect.getX() + rect.getWidth() / 2.0F;
    float y = rect.getY() + rect.getHeight() / 2.0F;
    
    figure.addSegment(new ArcSegment(GeometryConverter.toFloatRectangle(rect), startAngle, sweepAngle));
    
    // line from the centre to the first point of the arc
    Point3 lastPoint = figure.getSegmentCount() > 0 ? 
      GeometryConverter.toPoint(((BezierSegment)figure.getSegment(0)).getCurve().getEndPoint()) : 
      Point3.empty();
    // Joins the centre to the end point of the first segment's curve; with no segment the line
    // would go to an empty point. Closing the figure then completes the wedge.
    figure.addLine(GeometryConverter.toPointF(new Point3(x, y)), 
      GeometryConverter.toPointF(lastPoint));
    figure.setClosed(true);
    
    ClipElement pathGeometry = new ClipElement();
    pathGeometry.addFigure(figure);
    
    return pathGeometry;
  }
  
  @Override
  public void restore(RenderContext context, CdrRecord record) {}
}
