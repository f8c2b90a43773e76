package com.belvovio.search.internal.c.a.i.internal.caps;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.GraphicsPath;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSegment;
import java.util.Iterator;

/**
 * Abstract class managing the basic parameters of a rectangular like shape
 *
 */
public abstract class RectangleCap extends ShapeBase {
    protected PointF topLeft;

    protected PointF topRight;

    protected PointF bottomLeft;

    protected PointF bottomRight;

    protected Intersection startHit;
    protected Intersection lastHit;

    protected RectangleCap(float width, GraphicsPath path, PointF firstPoint,
                           PointF secondPoint, PointF thirdPoint, PointF fourthPoint) {
        super(width, path, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    /**
     * Builds a box centred on secondPoint with side 1.5 * width and half-side w. Example: width 4
     * gives w = 3 and a 6 × 6 box. The st corners lie 3 back toward firstPoint and the end corners
     * 3 forward.
     */
    protected void computeCorners(PointF firstPoint, PointF secondPoint) {
        float clength = 1.5f;
        // based on the cap size we will select an ouline of this size
        // to make the rectangle
        float w = (clength * width) / 2;
        float ay = Math.abs(firstPoint.getY() - secondPoint.getY());
        float ax = Math.abs(firstPoint.getX() - secondPoint.getX());
        // Equal points make am zero and every corner NaN.
        float am = (float) Math.sqrt(ax * ax + ay * ay);
        float sinb = ay / am;
        float cosb = ax / am;
        float ah = w;
        float adjx = ah * sinb;
        float adjy = ah * cosb;

        // now determine the ending points of the square cap
        float x = secondPoint.getX();
        float y = secondPoint.getY();
        // st steps back toward firstPoint and end steps forward. An equal coordinate has zero
        // offset, so its branch does not matter.
        float xst = firstPoint.getX() < secondPoint.getX() ? x - adjy : x + adjy;
        float yst = firstPoint.getY() < secondPoint.getY() ? y - adjx : y + adjx;
        float xend = firstPoint.getX() < secondPoint.getX() ? x + adjy : x - adjy;
        float yend = firstPoint.getY() < secondPoint.getY() ? y + adjx : y - adjx;

        // this is the vector of the squars directional
        PointF perpendicularUtag;

        // there are two possible perpendicular lines
        // there is no need to draw two lines so choose the more
        // convenient one .. the more computer friendly one also
        PointF utag = new PointF(secondPoint.getX() - xst, secondPoint.getY() - yst);
        // For a horizontal utag this yields (0, 1) instead of dividing by a zero y.
        if (utag.getY() == 0) {
            perpendicularUtag = new PointF(-utag.getY() / utag.getX(), 1.0f);
        } else {
            perpendicularUtag = new PointF(1.0f, -utag.getX() / utag.getY());
        }

        // make a line of length w
        perpendicularUtag = normalize(perpendicularUtag, w);

        float xdelta = (float) Math.abs(perpendicularUtag.getX());
        float ydelta = (float) Math.abs(perpendicularUtag.getY());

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
            // The top corners always lie utag turned a quarter turn from +x toward +y, and the
            // bottom corners the opposite. Left is the st end and Right is the end past
            // secondPoint.
            topLeft = new PointF(xst - xdelta, yst + ydelta);
            topRight = new PointF(xend - xdelta, yend + ydelta);
            bottomLeft = new PointF(xst + xdelta, yst - ydelta);
            bottomRight = new PointF(xend + xdelta, yend - ydelta);
        } else if (utag.getX() > 0 && !(utag.getY() > 0)) {
            topLeft = new PointF(xst + xdelta, yst + ydelta);
            topRight = new PointF(xend + xdelta, yend + ydelta);
            bottomLeft = new PointF(xst - xdelta, yst - ydelta);
            bottomRight = new PointF(xend - xdelta, yend - ydelta);
        } else if (!(utag.getX() > 0) && utag.getY() > 0) {
            topLeft = new PointF(xst - xdelta, yst - ydelta);
            topRight = new PointF(xend - xdelta, yend - ydelta);
            bottomLeft = new PointF(xst + xdelta, yst + ydelta);
            bottomRight = new PointF(xend + xdelta, yend + ydelta);
        } else {
            topLeft = new PointF(xst + xdelta, yst - ydelta);
            topRight = new PointF(xend + xdelta, yend - ydelta);
            bottomLeft = new PointF(xst - xdelta, yst + ydelta);
            bottomRight = new PointF(xend - xdelta, yend + ydelta);
        }
    }

    /**
     * Searches for the path crossing the box edge on the firstPoint side.
     */
    protected Intersection intersect(Iterator<PathSegment> iterator) {
        return findIntersection(topLeft, bottomLeft, iterator);
    }
}
