package com.belvovio.search.internal.c.a.i.internal.caps;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.GraphicsPath;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSegment;
import java.util.Iterator;

/**
 * Abstract class managing the basic parameters of a square like shape
 *
 */
public abstract class SquareCap extends ShapeBase {

    /**
     * The two ending points of the square-ended line cap.
     */
    protected PointF tipA;

    protected PointF tipB;


    /**
     * The two points that define the square cornered end of the line cap.
     */
    protected PointF cornerA;

    protected PointF cornerB;

    protected Intersection endHit;


    protected Intersection lastHit;

    protected SquareCap(float width, GraphicsPath path, PointF firstPoint,
                        PointF secondPoint, PointF thirdPoint, PointF fourthPoint) {
        super(width, path, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    /**
     * tipB lies w back toward firstPoint and tipA lies w forward past secondPoint. cornerA and
     * cornerB lie w to either side of secondPoint itself.
     */
    protected void computeSquareCorners(PointF firstPoint, PointF secondPoint) {
        // if width <= one then scale the width by sqrt(4.5)
        // else keep the width as it is
        float clength = 1.0f;
        // The test is inclusive, so width 1 gets the factor too. Example: width 1 gives w ≈ 2.121,
        // while width 2 keeps w = 2.
        if (width <= 1.0f) {
            clength = (float) Math.sqrt(4.5);
        }
        // based on the cap size we will select an ouline of this size
        float w = clength * width;
        float ay = Math.abs(firstPoint.getY() - secondPoint.getY());
        float ax = Math.abs(firstPoint.getX() - secondPoint.getX());
        float am = (float) Math.sqrt(ax * ax + ay * ay);
        // Equal first and second points make am zero and the results NaN.
        float sinb = ay / am;
        float cosb = ax / am;
        float ah = w;
        float adjx = ah * sinb;
        float adjy = ah * cosb;

        // now determine the ending points of the square cap
        float x = secondPoint.getX();
        float y = secondPoint.getY();
        // The b point steps back toward firstPoint and the a point steps forward. An equal
        // coordinate has zero offset, so its branch does not matter.
        float xb = firstPoint.getX() < secondPoint.getX() ? x - adjy : x + adjy;
        float yb = firstPoint.getY() < secondPoint.getY() ? y - adjx : y + adjx;
        float xa = firstPoint.getX() < secondPoint.getX() ? x + adjy : x - adjy;
        float ya = firstPoint.getY() < secondPoint.getY() ? y + adjx : y - adjx;

        // this is the vector of the squars directional
        PointF utag = new PointF(secondPoint.getX() - xb, secondPoint.getY() - yb);
        PointF perpendicular_utag;

        // there are two possible perpendicular lines
        // there is no need to draw two lines so choose the more
        // convenient one .. the more computer friendly one also
        if (utag.getY() == 0) {
            // For a horizontal utag this gives (0, 1) without dividing by a zero y.
            perpendicular_utag = new PointF(-utag.getY() / utag.getX(), 1.0f);
        } else {
            perpendicular_utag = new PointF(1.0f, -utag.getX() / utag.getY());
        }

        // make a line of length width * clength
        perpendicular_utag = normalize(perpendicular_utag, width * clength);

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
        if ((utag.getX() > 0) && (utag.getY() > 0)) {
            // cornerA is always utag turned a quarter turn from +x toward +y and cornerB the
            // opposite, the same sides as leftPoint and rightPoint in ArrowCap.
            cornerA = new PointF(x - xdelta, y + ydelta);
            cornerB = new PointF(x + xdelta, y - ydelta);
        } else if (utag.getX() > 0 && !(utag.getY() > 0)) {
            cornerA = new PointF(x + xdelta, y + ydelta);
            cornerB = new PointF(x - xdelta, y - ydelta);
        } else if (!(utag.getX() > 0) && utag.getY() > 0) {
            cornerA = new PointF(x - xdelta, y - ydelta);
            cornerB = new PointF(x + xdelta, y + ydelta);
        } else {
            cornerA = new PointF(x + xdelta, y - ydelta);
            cornerB = new PointF(x - xdelta, y + ydelta);
        }

        tipA = new PointF(xa, ya);
        tipB = new PointF(xb, yb);
    }

    protected Intersection intersectFrom(PointF from, Iterator<PathSegment> iterator) {
        // Searches along the line from tipB to the given point, not between the corners.
        return findIntersection(tipB, from, iterator);
    }
}
