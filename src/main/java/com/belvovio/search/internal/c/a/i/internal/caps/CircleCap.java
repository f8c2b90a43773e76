/*
 * Builds a round line cap: a circle of radius width centred on the line's end point. computeCircle
 * must run first, because draw and intersect both read the center and topPoint it sets. draw adds
 * the closed circle to the shared path. intersect walks outline segments until one crosses the
 * circle and reports the hit with a count of points walked.
 */
package com.belvovio.search.internal.c.a.i.internal.caps;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.GraphicsPath;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSegment;
import java.util.Iterator;

/**
 * Abstract class managing the basic parameters of a circle like shape
 *
 */
public abstract class CircleCap extends ShapeBase {
    /**
     * The center of the circle cap
     */
    protected PointF center;

    /**
     * The top of the circle, where its outline starts
     */
    protected PointF topPoint;

    protected Intersection endHit;

    protected Intersection startHit;

    protected CircleCap(float width, GraphicsPath path, PointF firstPoint,
                        PointF secondPoint, PointF thirdPoint, PointF fourthPoint) {
        super(width, path, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    protected void computeCircle(PointF firstPoint, PointF secondPoint) {
        // the top of the circle lies width away from the end point on the y axis
        float xb = secondPoint.getX();
        // The top lies width above the end point, so the circle spans that far on each side. For
        // example, end (10,10) with width 2 gives top (10,8) and y from 8 to 12.
        float yb = secondPoint.getY() - width;
        center = new PointF(secondPoint.getX(), secondPoint.getY());
        topPoint = new PointF(xb, yb);
    }

    @Override
    public void draw() {
        // This is the well-known Bezier handle ratio for approximating a quarter circle with one
        // cubic curve.
        float kappa = 0.5522848f;
        float ox = width * kappa;
        float oy = width * kappa;
        float xb = topPoint.getX();
        float yb = topPoint.getY();

        // draw the circle as four bezier quarters starting at the top point
        path.moveTo(xb, yb);

        // The quarters run top, right, bottom, left, and the last one closes at the start point.
        path.addBezier(xb, yb,
                xb + ox, yb,
                xb + width, yb + width - oy,
                xb + width, yb + width);
        path.addBezier(xb + width, yb + width,
                xb + width, yb + width + oy,
                xb + ox, yb + 2 * width,
                xb, yb + 2 * width);
        path.addBezier(
                xb, yb + 2 * width,
                xb - ox, yb + 2 * width,
                xb - width, yb + width + oy,
                xb - width, yb + width
        );
        path.addBezier(xb - width, yb + width,
                xb - width, yb + width - oy,
                xb - ox, yb,
                xb, yb);
    }

    protected Intersection intersect(Iterator<PathSegment> iterator) {
        // walk the segments until one of them crosses the circle
        PointF intersection = null;
        PointF prev = null;
        PointF next;
        int count = 0;
        while (intersection == null && iterator.hasNext()) {
        	++count;
            next =  iterator.next().getPoint();
            // A segment without a point still counts, but prev keeps the last real point so the
            // next one pairs with it.
            if (next == null) {
                continue;
            }
            if (prev != null) {
                // intersect the segment (prev, next) with the circle
                PointF[] points = circleLineIntersections(prev, next, center, width);
                if (points.length > 0) {
                    // This takes the second root when there are two, which lies farther along prev
                    // to next. A zero-length segment makes A zero and yields NaN points, which are
                    // rejected here.
                    intersection = points[points.length - 1];
                    if (Float.isNaN(intersection.getX()) || Float.isNaN(intersection.getX())) {
                        intersection = null;
                    }
                }
            }
            prev = next;
        }
        // On a hit, the point that closed the crossing segment is left out. A crossing between the
        // 2nd and 3rd points gives count 3, so 2 is returned.
        return new Intersection(intersection, intersection==null?count:count-1);
    }

    /**
     * This solves for the infinite line, with no clamp to the segment. For example, r1 (0,0), r2
     * (4,0), c (2,0), r 1 gives B 0.5, det 0.25, and points (1,0) and (3,0).
     */
    private static PointF[] circleLineIntersections(
            PointF r1, PointF r2, PointF c, float r)
    {
        float dx, dy, A, B, C, det, t;

        dx = r2.getX() - r1.getX();
        dy = r2.getY() - r1.getY();

        A = dx * dx + dy * dy;
        B = (dx * (c.getX() - r1.getX()) + dy * (c.getY() - r1.getY())) / A;
        C = ((c.getX() - r1.getX()) * (c.getX() - r1.getX()) + (c.getY() - r1.getY()) * (c.getY() - r1.getY()) - r * r) / A;

        det = B * B - C;

        if (det < 0) return new PointF[0];

        det = (float) Math.sqrt(det);
        t = -B + det;
        PointF i1 = new PointF(r1.getX() - dx * t, r1.getY() - dy * t);

        // A zero discriminant means the line touches the circle, so there is one tangent point.
        if (det == 0) return new PointF[]{i1};

        t = -B - det;
        PointF i2 = new PointF(r1.getX() - dx * t, r1.getY() - dy * t);

        return new PointF[]{i1, i2};
    }
}
