/*
 * Builds the path geometry for metafile shape records as ClipElement objects. Each method creates
 * a new ClipElement holding one Figure, or one Figure per point array for poly-polygons. Those
 * figures are filled with point polygons and ArcSegment pieces made by ArcFactory. The class keeps
 * no state, so each result belongs to its caller.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile.render;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.render.ArcFactory;
import com.belvovio.search.internal.c.a.i.internal.render.ArcSegment;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;

final class PathFactory {
    static ClipElement createPolygonPath(PointF[] points, boolean closeFigure) {
        ClipElement clip = new ClipElement();
        // The figure is closed only when closeFigure is true.
        clip.addFigure(Figure.create(points, closeFigure));
        return clip;
    }

    static ClipElement createPolyPolygonPath(PointF[][] points, boolean closeFigure) {
        ClipElement clip = new ClipElement();
        // Every figure gets the same close flag, and an empty outer array yields an element with
        // no figures.
        for (PointF[] pf : points) clip.addFigure(Figure.create(pf, closeFigure));
        return clip;
    }

    static ClipElement createPolylinePath(PointF[] points) {
        ClipElement clip = new ClipElement();
        // The figure stays open whatever the points are.
        clip.addFigure(Figure.createOpen(points));
        return clip;
    }

    static ClipElement createArcPath(RectangleF bounds, PointF start, PointF end) {
        ClipElement clip = new ClipElement();
        Figure fig = new Figure();
        clip.addFigure(fig);
        ArcFactory af = new ArcFactory();
        // The figure holds only the arc from start to end, with no straight segments.
        ArcSegment arc = af.create(bounds, start, end);
        fig.addSegment(arc);
        return clip;
    }

    /**
     * The arc is built from a start point and a sweep point, not an end point. After it, a polygon
     * holding the arc's end point, the ellipse centre and the arc's start point follows in the same figure.
     */
    static ClipElement createPiePath(RectangleF rc, PointF start, PointF sweep) {
        ClipElement clip = new ClipElement();
        Figure fig = new Figure();
        clip.addFigure(fig);
        ArcSegment arc = ArcFactory.createArc(rc, start, sweep, 1);
        fig.addSegment(arc);
        Polygon poly = new Polygon();
        poly.getPoints().addItem(arc.getEndPoint());
        // The centre is the midpoint of the bounds, so bounds from (0,0) to (100,50) give (50,25).
        poly.getPoints().addItem(new PointF((rc.getLeft() + rc.getRight()) / 2, (rc.getTop() + rc.getBottom()) / 2));
        poly.getPoints().addItem(arc.getStartPoint());
        fig.addPolygon(poly);
        return clip;
    }

    /**
     * Uses the same arc as createPiePath, but the polygon after it holds only the arc's end point,
     * so no centre vertex is added.
     */
    static ClipElement createChordPath(RectangleF rc, PointF start, PointF sweep) {
        ClipElement clip = new ClipElement();
        Figure fig = new Figure();
        clip.addFigure(fig);
        ArcSegment arc = ArcFactory.createArc(rc, start, sweep, 1);
        fig.addSegment(arc);
        Polygon poly = new Polygon();
        poly.getPoints().addItem(arc.getEndPoint());
        fig.addPolygon(poly);
        return clip;
    }

    static ClipElement createEllipsePath(RectangleF rc) {
        ClipElement clip = new ClipElement();
        Figure fig = new Figure();
        clip.addFigure(fig);
        // The whole ellipse is a single arc segment built from the bounds alone.
        ArcSegment arc = new ArcSegment(rc);
        fig.addSegment(arc);
        return clip;
    }

    static ClipElement createRoundedRectPath(RectangleF rc, SizeF sizeF) {
        ClipElement clip = new ClipElement();
        Figure fig = new Figure();
        clip.addFigure(fig);
        // sizeF is the full size of each corner's ellipse box and offset is half of it. With rc
        // (0,0,100,60) and sizeF (20,10), offset is (10,5), the top edge runs from (10,0) to
        // (90,0), and the first arc lies in box (80,0,20,10) from (90,0) to (100,5).
        SizeF offset = new SizeF(sizeF.getWidth() / 2, sizeF.getHeight() / 2);
        Polygon poly = new Polygon();
        poly.getPoints().addItem(new PointF(rc.getLeft() + offset.getWidth(), rc.getTop()));
        poly.getPoints().addItem(new PointF(rc.getRight() - offset.getWidth(), rc.getTop()));
        fig.addPolygon(poly);
        // One ArcFactory instance serves all four corners.
        ArcFactory af = new ArcFactory();
        fig.addSegment(af.create(
                new RectangleF(rc.getRight() - sizeF.getWidth(), rc.getTop(), sizeF.getWidth(), sizeF.getHeight()),
                new PointF(rc.getRight() - offset.getWidth(), rc.getTop()),
                new PointF(rc.getRight(), rc.getTop() + offset.getHeight())
        ));
        // Each later polygon holds a single point, the far end of the straight side after the
        // previous arc, so points and arcs alternate down the right side, along the bottom and up
        // the left.
        poly = new Polygon();
        poly.getPoints().addItem(new PointF(rc.getRight(), rc.getBottom() - offset.getHeight()));
        fig.addPolygon(poly);
        fig.addSegment(af.create(
                new RectangleF(rc.getRight() - sizeF.getWidth(), rc.getBottom() - sizeF.getHeight(), sizeF.getWidth(), sizeF.getHeight()),
                new PointF(rc.getRight(), rc.getBottom() - offset.getHeight()),
                new PointF(rc.getRight() - offset.getWidth(), rc.getBottom())
        ));
        poly = new Polygon();
        poly.getPoints().addItem(new PointF(rc.getLeft() + offset.getWidth(), rc.getBottom()));
        fig.addPolygon(poly);
        fig.addSegment(af.create(
                new RectangleF(rc.getLeft(), rc.getBottom() - sizeF.getHeight(), sizeF.getWidth(), sizeF.getHeight()),
                new PointF(rc.getLeft() + offset.getWidth(), rc.getBottom()),
                new PointF(rc.getLeft(), rc.getBottom() - offset.getHeight())
        ));
        poly = new Polygon();
        poly.getPoints().addItem(new PointF(rc.getLeft(), rc.getTop() + offset.getHeight()));
        fig.addPolygon(poly);
        fig.addSegment(af.create(
                new RectangleF(rc.getLeft(), rc.getTop(), sizeF.getWidth(), sizeF.getHeight()),
                new PointF(rc.getLeft(), rc.getTop() + offset.getHeight()),
                new PointF(rc.getLeft() + offset.getWidth(), rc.getTop())
        ));
        return clip;
    }
}
