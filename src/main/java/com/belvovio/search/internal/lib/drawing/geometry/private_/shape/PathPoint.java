package com.belvovio.search.internal.lib.drawing.geometry.private_.shape;

import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;

/**
 * Point of a geometric path that wraps either a PointF or a DrawParams value.
 */
public final class PathPoint {

    /**
     * The underlying point
     */
    private final Object value;

    /**
     * Only PointF or DrawParams can be stored. Every conversion below branches on which one it is.
     */
    public PathPoint(PointF point) {
        value = point;
    }

    public PathPoint(DrawParams point) {
        value = point;
    }

    /**
     * Creates PathPoint using passed point.
     *
     * @param point Point to be used as underlying point.
     */
    public static PathPoint of(PointF point) {
        return new PathPoint(point);
    }

    /**
     * Creates PathPoint using passed point.
     *
     * @param point Point to be used as underlying point.
     */
    public static PathPoint of(DrawParams point) {
        return new PathPoint(point);
    }

    /**
     * Creates array of PathPoint using passed array of points.
     *
     * @param points Points to be used as underlying points.
     */
    public static PathPoint[] ofPoints(PointF[] points) {
        // Null gives null, and an empty array gives a new empty array. Otherwise each element is
        // wrapped one to one.
        if (points == null) {
            return null;
        }
        if (points.length == 0) {
            return new PathPoint[0];
        }
        final PathPoint[] result = new PathPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = PathPoint.of(points[i]);
        }
        return result;
    }

    /**
     * Creates array of PathPoint using passed array of points.
     *
     * @param points DrawParams to be used as underlying points.
     */
    public static PathPoint[] ofDrawParamsArray(DrawParams[] points) {
        if (points == null) {
            return null;
        }
        if (points.length == 0) {
            return new PathPoint[0];
        }
        final PathPoint[] result = new PathPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = PathPoint.of(points[i]);
        }
        return result;
    }

    /**
     * Gets underlying point
     *
     * @return Underlying point
     */
    private Object getValue() {
        return this.value;
    }

    /**
     * Gets the X coordinate of the point
     *
     */
    public Number getX() {
        // A DrawParams coordinate is narrowed to float, so both branches give float values.
        return isDrawParams() ? (float) ((DrawParams) value).getX() :  ((PointF) value).getX();
    }

    /**
     * Gets the Y coordinate of the point
     *
     */
    public Number getY() {
        // The same float narrowing as getX applies to DrawParams here.
        return isDrawParams() ? (float) ((DrawParams) value).getY() : ((PointF) value).getY();
    }

    /**
     * Determines whether the point is PointF
     *
     * @param point The point
     */
    public static boolean isPointF(PathPoint point) {
        return point.getValue() instanceof PointF;
    }

    /**
     * Determines whether the point is DrawParams
     *
     * @param point The point
     */
    public static boolean isDrawParams(PathPoint point){
        return point.getValue() instanceof DrawParams;
    }

    /**
     * Creates PointF from passed PathPoint
     *
     * @param point The point
     */
    public static PointF toPointF(PathPoint point) {
        if (point == null) {
            return null;
        }

        // A wrapped PointF is returned as the same instance. A DrawParams value is converted by
        // PointF.fromPoint.
        return isPointF(point) ? (PointF) point.getValue() : PointF.fromPoint((DrawParams) point.getValue());
    }

    /**
     * Creates DrawParams from passed PathPoint
     *
     * @param point The point
     */
    public static DrawParams toDrawParams(PathPoint point) {
        if (point == null) {
            return null;
        }
        // A wrapped DrawParams is returned as the same instance. A PointF is converted by
        // DrawParams.toDrawParams.
        return isDrawParams(point) ? (DrawParams) point.getValue() : DrawParams.toDrawParams((PointF) point.getValue());
    }

    /**
     * Creates DrawParams from passed PathPoint using the local conversion
     *
     * @param point The point
     */
    public static DrawParams toDrawParamsLocal(PathPoint point) {
        if (point == null) {
            return null;
        }
        // This differs from toDrawParams only in the factory used for PointF values.
        return isDrawParams(point) ? (DrawParams) point.getValue() : DrawParams.toDrawParamsLocal((PointF) point.getValue());
    }

    /**
     * Determines whether this point is DrawParams
     *
     */
    public boolean isDrawParams(){
        return isDrawParams(this);
    }

    /**
     * Compares point using value equality
     *
     * @param other The other point
     */
    public boolean equalsValue(PathPoint other) {
        // Delegates to the wrapped objects' equals. A null other throws NullPointerException.
        return this.getValue().equals(other.getValue());
    }
}
