/*
 * Collects geometry into a PathOptions: each clip element starts a new current path, each figure a
 * new GraphicsPath to which polygons and bezier segments add shapes, and leaving a figure appends
 * its GraphicsPath to the current path when it has points. GraphicsRenderer drives it for drawing,
 * and PathClipHandler extends it to build clip brushes.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.GraphicsPath;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.conversion.RenderConverter;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.shapes.BezierShape;
import com.belvovio.search.internal.c.a.i.shapes.PolylineShape;

public class PathBuilder extends ElementVisitor
{
    /**
     * Replaced, not reset, on every ClipElement visit; null until the first one.
     */
    private PathOptions currentPath;

    public PathOptions getCurrentPath()
    {
        return currentPath;
    }

    protected void setCurrentPath(PathOptions value)
    {
        currentPath = value;
    }

    private GraphicsPath geometry;

    /**
     * Starting with an empty path lets polygons and segments be added before any figure is
     * visited.
     */
    public PathBuilder()
    {
        geometry = new GraphicsPath();
    }

    @Override
    public void visit(ClipElement element)
    {
        setCurrentPath(new PathOptions(element.getClipData()));
    }

    @Override
    public void visit(Figure figure)
    {
        geometry = new GraphicsPath();
    }

    /**
     * Needs a current path from an earlier ClipElement visit; a figure with no points is dropped
     * and adds nothing to the fill or clip.
     */
    @Override
    public void leave(Figure figure)
    {
        if (geometry == null)
        {
            return;
        }
        if ((geometry.getPoints()).length == 0)
        {
            return;
        }

        geometry.setClosed(figure.isClosed());
        getCurrentPath().add(geometry);
    }

    /**
     * Example: (0, 0), (10, 0), (10, 10) has no later point equal to the first, so the last
     * becomes (0.5, 0).
     */
    @Override
    public void visit(Polygon polygon)
    {
        final Point3[] points = RenderConverter.toPoints(polygon.getPoints().toArray(new PointF[0]));
        if (points.length > 1)
        {
            // when no later point coincides with the first one, the last point is moved next to the first
            boolean needsAdjust = true;
            Point3 first = points[0];
            for (int index = 1; index < points.length; index++)
            {
                if (Point3.equalsPoint(first, points[index]))
                {
                    needsAdjust = false;
                    break;
                }
            }

            if (needsAdjust)
            {
                points[points.length - 1] = new Point3(first.getX() + 0.5f, first.getY());
            }
        }

        geometry.add(new PolylineShape(points));
    }

    /**
     * Example: start (1.001, 2), controls (1.004, 2) and (1, 2) and end (1.003, 2) all round to
     * (1, 2), so a two-point polyline is added instead of a curve.
     */
    @Override
    public void visit(BezierSegment segment)
    {
        final CurvePoints curve = segment.getPoints();
        // a curve whose points all coincide (to two decimals) is added as a straight line
        if (MathUtil.roundTo(curve.getStart().getX(), 2) == MathUtil.roundTo(curve.getControl1().getX(), 2)
                && MathUtil.roundTo(curve.getStart().getY(), 2) == MathUtil.roundTo(curve.getControl1().getY(), 2)
                && MathUtil.roundTo(curve.getControl1().getX(), 2) == MathUtil.roundTo(curve.getControl2().getX(), 2)
                && MathUtil.roundTo(curve.getControl1().getY(), 2) == MathUtil.roundTo(curve.getControl2().getY(), 2)
                && MathUtil.roundTo(curve.getControl2().getX(), 2) == MathUtil.roundTo(curve.getEnd().getX(), 2)
                && MathUtil.roundTo(curve.getControl2().getY(), 2) == MathUtil.roundTo(curve.getEnd().getY(), 2))
        {
            Point3[] points = RenderConverter.toPoints(new PointF[] { curve.getStart(), curve.getEnd() });
            geometry.add(new PolylineShape(points));
        }
        else
        {
            Point3[] points = RenderConverter.toPoints(new PointF[] { curve.getStart(), curve.getControl1(), curve.getControl2(), curve.getEnd() });
            geometry.add(new BezierShape(points));
        }

    }
}
