/*
 * Visits an element tree and records it into one GraphicsPath. Each clip element starts a fresh
 * path with its fill rule, figures start and optionally close subpaths, polygons become polylines
 * and Bezier segments become curves or lines. The path lives in a shared field, so a clip element
 * must be visited before its figures and segments, and each new clip element replaces the current
 * path.
 */
package com.belvovio.search.internal.rendering;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;

public class PathRecorder extends ElementVisitor
{
    @Override
    public void visit(ClipElement e)
    {
        canvas = new GraphicsPath(e.getFillRule());
    }

    @Override
    public void visit(Figure e)
    {
        canvas.markNewFigure();
    }

    @Override
    public void leave(Figure f)
    {
        if (f.isClosed())
        {
            canvas.close();
        }
    }

    @Override
    public void visit(Polygon g)
    {
        // Working on an array lets the last point be replaced without touching the polygon's own
        // list.
        PointF[] ps = g.getPoints().toArray(new PointF[0]);

        if (ps.length > 1)
        {
            boolean allSame = true;
            PointF p0 = ps[0];

            for (int i = 1; i < ps.length; i++)
            {
                if (PointF.isNotEqual(p0, ps[i]))
                {
                    allSame = false;
                    break;
                }
            }

            // All points coincide: shift the last one by half a unit along x.
            if (allSame)
            {
                // For three points at (2,3) the last becomes (2.5,3), giving the polyline a
                // nonzero length; a single-point polygon is appended unchanged.
                ps[ps.length - 1] = new PointF(p0.getX() + 0.5f, p0.getY());
            }
        }

        canvas.appendPolylinePoints(ps);
    }

    @Override
    public void visit(BezierSegment w)
    {
        CurvePoints points = w.getPoints();
        PointF p1 = points.getControl1();
        PointF p2 = points.getControl2();
        PointF start = points.getStart();
        PointF end = points.getEnd();
        // When all four points coincide to two decimals, append a straight line instead of a curve.
        if (MathUtil.roundTo(start.getX(), 2) == MathUtil.roundTo(p1.getX(), 2) && MathUtil.roundTo(start.getY(), 2) == MathUtil.roundTo(p1.getY(), 2) && (MathUtil.roundTo(p1.getX(), 2) == MathUtil.roundTo(p2.getX(), 2) && MathUtil.roundTo(p1.getY(), 2) == MathUtil.roundTo(p2.getY(), 2)) && MathUtil.roundTo(p2.getX(), 2) == MathUtil.roundTo(end.getX(), 2) && MathUtil.roundTo(p2.getY(), 2) == MathUtil.roundTo(end.getY(), 2))
        {
            // Only neighbouring points are compared, so start (1.001,2) and end (1.004,2) with
            // matching controls give a line between their unrounded positions.
            canvas.appendLineBetween(start, end);
        }
        else
        {
            canvas.appendBezier(start, p1, p2, end);
        }
    }

    public final GraphicsPath getCanvas()
    {
        // Null until a clip element is visited or setCanvas is called.
        return canvas;
    }

    public void setCanvas(GraphicsPath value)
    {
        canvas = value;
    }

    private GraphicsPath canvas;
}
