package com.belvovio.search.internal.c.a.i.internal.caps;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.GraphicsPath;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSegment;
import java.util.Iterator;

/**
 * Abstract class managing the basic parameters of an arrow like shape
 *
 */
public abstract class ArrowCap extends ShapeBase {
    protected PointF center;

    protected PointF leftPoint;

    protected PointF rightPoint;


    protected Intersection startHit;

    protected Intersection endHit;


    protected ArrowCap(float width, GraphicsPath path, PointF firstPoint,
                       PointF secondPoint, PointF thirdPoint, PointF fourthPoint) {
        super(width, path, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    /**
     * Builds an arrow head at secondPoint pointing away from firstPoint: an equilateral triangle
     * with side 2 * width. With width 1 the base sits h ≈ 1.732 back along the line. Equal points
     * make am zero and every result NaN.
     */
    protected void computeArrowPoints(PointF firstPoint, PointF secondPoint) {
        float w = 2 * width;
        float h = (float) Math.sqrt(3) * w / 2.0f;
        float ay = Math.abs(firstPoint.getY() - secondPoint.getY());
        float ax = Math.abs(firstPoint.getX() - secondPoint.getX());
        float am = (float) Math.sqrt(ax * ax + ay * ay);
        float sinb = ay / am;
        float cosb = ax / am;
        float ah = h;
        float adjx = ah * sinb;
        float adjy = ah * cosb;

        // now determine the ending points of the arrow
        float x = secondPoint.getX();
        float y = secondPoint.getY();
        // Steps back toward firstPoint. Where the two coordinates are equal the offset is zero, so
        // the branch taken does not matter.
        x = firstPoint.getX() < secondPoint.getX() ? x - adjy : x + adjy;
        y = firstPoint.getY() < secondPoint.getY() ? y - adjx : y + adjx;

        // this is the vector of the arrows directional
        PointF utag = new PointF(secondPoint.getX() - x, secondPoint.getY() - y);
        PointF perpendicular_utag;

        // there are two possible perpendicular lines
        // there is no need to draw two lines so choose the more
        // convenient one .. the more computer friendly one also
        if (utag.getY() == 0) {
            // A horizontal utag would divide by zero in the other form; here the perpendicular is
            // (0, 1).
            perpendicular_utag = new PointF(-utag.getY() / utag.getX(), 1.0f);
        } else {
            perpendicular_utag = new PointF(1.0f, -utag.getX() / utag.getY());
        }

        // make a line of length width
        perpendicular_utag = normalize(perpendicular_utag, width);
        float xdelta = (float) Math.abs(perpendicular_utag.getX());
        float ydelta = (float) Math.abs(perpendicular_utag.getY());

        // draw the line off the end appropriately
        // A     this line a     this side of line
        // |    /
        // |   /
        // |  /
        // |a/ a above line
        // |/
        // *------------ line
        // \  b
        // \ b 3rd case (same as first)
        // \
        // \ b below line
        // |\
        // |b\
        // |  \
        // |   \
        // |    \b
        // B     this line b   this side of line
        if (utag.getX() > 0 && utag.getY() > 0) {
            // In every quadrant, leftPoint is utag turned a quarter turn from +x toward +y and
            // rightPoint the opposite. Each lies width from the base centre (x, y).
            leftPoint = new PointF(x - xdelta, y + ydelta);
            rightPoint = new PointF(x + xdelta, y - ydelta);
        } else if (utag.getX() > 0 && !(utag.getY() > 0)) {
            leftPoint = new PointF(x + xdelta, y + ydelta);
            rightPoint = new PointF(x - xdelta, y - ydelta);
        } else if (!(utag.getX() > 0) && utag.getY() > 0) {
            leftPoint = new PointF(x - xdelta, y - ydelta);
            rightPoint = new PointF(x + xdelta, y + ydelta);
        } else {
            leftPoint = new PointF(x + xdelta,
                    y - ydelta);
            rightPoint = new PointF(x - xdelta, y + ydelta);
        }

        // center is the arrow tip, not the middle of the triangle.
        center = new PointF(secondPoint.getX(), secondPoint.getY());
    }

    /**
     * Looks for the path crossing the arrow's base line.
     */
    protected Intersection intersect(Iterator<PathSegment> iterator){
        return findIntersection(leftPoint, rightPoint, iterator);
    }
}
