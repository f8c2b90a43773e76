/*
 * Holds one Bezier knot as three control points and a linked flag, and converts it to and from a
 * BezierKnotRecord in page units. The record constructor divides each page coordinate by the
 * constant 1.677696E07F over a page dimension, and toPath multiplies by the same factor and
 * rounds. Reading and writing with one page size therefore gives back the same points up to
 * rounding. Both directions swap axes: local X pairs with the record's Y and the page width, and
 * local Y pairs with the record's X and the page height.
 */
package com.belvovio.search.internal.imaging.internal.layerpaths;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.runtime.TypeUtils;

public class BezierSegment {
    private Point3 controlPoint1;
    private Point3 controlPoint2;
    private Point3 controlPoint3;
    private boolean linked;

    // The first argument becomes the second control point and the second argument the first one.
    public BezierSegment(Point3 controlPoint2, Point3 controlPoint1, Point3 controlPoint3, boolean linked) {
        this.controlPoint1 = new Point3();
        this.controlPoint2 = new Point3();
        this.controlPoint3 = new Point3();
        this.setControlPoint2(controlPoint2);
        this.setControlPoint1(controlPoint1);
        this.setControlPoint3(controlPoint3);
        this.linked = linked;
    }

    /**
     * Copies record points 0, 1 and 2 into control points 1, 2 and 3 in that order, so the
     * record's point array must hold at least three entries.
     */
    public BezierSegment(final BezierKnotRecord segment, final ImageSize pageSize) {
        this.controlPoint1 = new Point3();
        this.controlPoint2 = new Point3();
        this.controlPoint3 = new Point3();
        this.linked = segment.isLinked();
        this.setControlPoint1(toLocalPoint(segment.getPoints()[0], pageSize));
        this.setControlPoint2(toLocalPoint(segment.getPoints()[1], pageSize));
        this.setControlPoint3(toLocalPoint(segment.getPoints()[2], pageSize));
    }

    /**
     * All three control points start from the one point, and each setter calls copy() on it.
     */
    public BezierSegment(Point3 controlPoint, boolean linked) {
        this(controlPoint, controlPoint, controlPoint, linked);
    }

    /**
     * Getters hand back the stored instance, while setters store value.copy(), so passing a null
     * value throws NullPointerException.
     */
    public final Point3 getControlPoint1() {
        return this.controlPoint1;
    }

    public final void setControlPoint1(Point3 value) {
        this.controlPoint1 = value.copy();
    }

    public final Point3 getControlPoint2() {
        return this.controlPoint2;
    }

    public final void setControlPoint2(Point3 value) {
        this.controlPoint2 = value.copy();
    }

    public final Point3 getControlPoint3() {
        return this.controlPoint3;
    }

    public final void setControlPoint3(Point3 value) {
        this.controlPoint3 = value.copy();
    }

    /**
     * Every knot takes the closed flag of its owning figure rather than keeping one of its own.
     */
    public final BezierKnotRecord toPath(boolean closedPath, final ImageSize pageSize) {
        final BezierKnotRecord result = new BezierKnotRecord();
        result.setPoints(new Point2[] {
                toPagePoint(this.controlPoint1, pageSize),
                toPagePoint(this.controlPoint2, pageSize),
                toPagePoint(this.controlPoint3, pageSize)
        });
        result.setLinked(this.linked);
        result.setClosed(closedPath);
        return result;
    }

    /**
     * Example: on a page 1000 wide and 500 high, the factors are 16776.96 for width and 33553.92
     * for height, so record point (8388480, 8388480) becomes local (500, 250), and toPagePoint
     * multiplies it back to (8388480, 8388480).
     */
    private static Point3 toLocalPoint(final Point2 pagePoint, final ImageSize pageSize) {
        return new Point3(pagePoint.getY() / (1.677696E07F / pageSize.getWidth()),
                pagePoint.getX() / (1.677696E07F / pageSize.getHeight()));
    }

    private static Point2 toPagePoint(final Point3 localPoint, final ImageSize pageSize) {
        return new Point2(TypeUtils.castToInt(MathUtil.round(localPoint.getY() * (1.677696E07F / pageSize.getHeight()))),
                TypeUtils.castToInt(MathUtil.round(localPoint.getX() * (1.677696E07F / pageSize.getWidth()))));
    }
}
