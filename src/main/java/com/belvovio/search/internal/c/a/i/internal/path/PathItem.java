/*
 * Represents one path segment as an int type code plus a float array of coordinates, with a
 * factory for each kind and a constructor that rejects any other code. Readers call getEndPoint to
 * find where a segment finishes and dispatchTo to replay it on a PathVisitor. PathCollector,
 * ClosedPathBuilder, ArcPathBuilder and PathItemList build and edit paths from these items.
 */
package com.belvovio.search.internal.c.a.i.internal.path;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathVisitor;

/**
 * A path segment. Types: 2 move, 4 line, 6 quad, 8 cubic, 10 close.
 */
public class PathItem {

    private int type;

    /**
     * Coordinates are stored in call order: moves and lines hold x, y; quads hold the control
     * point then the end point, four values; cubics hold both control points then the end point,
     * six values; close holds none. getCoords returns this array itself, so writes through it
     * change the item.
     */
    private float[] coords;

    public static PathItem moveTo(float x, float y) {
        return new PathItem(2, new float[]{x, y});
    }

    public static PathItem lineTo(float x, float y) {
        return new PathItem(4, new float[]{x, y});
    }

    public static PathItem quadTo(float cx1, float cy1, float x, float y) {
        return new PathItem(6, new float[]{cx1, cy1, x, y});
    }

    public static PathItem cubicTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
        return new PathItem(8, new float[]{cx1, cy1, cx2, cy2, x, y});
    }

    public static PathItem close() {
        return new PathItem(10, new float[]{});
    }

    /**
     * Only the five codes listed above are accepted, and because the constructor is private, the
     * factories are its only callers.
     */
    private PathItem(int type, float[] coords) {
        if (type != 10 && type != 8 && type != 4 && type != 2
                && type != 6) {
            throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
        }
        this.type = type;
        this.coords = coords;
    }

    public int getType() {
        return this.type;
    }

    public float[] getCoords() {
        return this.coords;
    }

    /**
     * Writes coords[0] and coords[1]. That is the end point for move and line items but the first
     * control point for quad and cubic items. On a close item the empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFirstPoint(PointF point) {
        coords[0] = point.getX();
        coords[1] = point.getY();
    }

    /**
     * Writes the point into the last two coordinates for each type. A close item has no end point
     * and is left unchanged.
     */
    public void setEndPoint(PointF point) {
        switch(type) {
            case 2:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;
            case 4:
                coords[0] = point.getX();
                coords[1] = point.getY();
                break;
            case 6:
                coords[2] = point.getX();
                coords[3] = point.getY();
                break;
            case 8:
                coords[4] = point.getX();
                coords[5] = point.getY();
                break;
            case 10:
                break;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * Returns a new PointF built from the stored values, so changing it does not change the item;
     * close items return null.
     */
    public PointF getEndPoint() {
        switch(type) {
            case 2:
                return new PointF(coords[0], coords[1]);
            case 4:
                return new PointF(coords[0], coords[1]);
            case 6:
                return new PointF(coords[2], coords[3]);
            case 8:
                return new PointF(coords[4], coords[5]);
            case 10:
                return null;
            default:
                throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
        }
    }

    /**
     * Each type calls the matching visitor method with its stored coordinates. The default branch
     * is never reached, because the type is set only by the constructor, which rejects other
     * codes.
     */
    public void dispatchTo(PathVisitor geometryFactory) {
        switch(type) {
            case 2:
                geometryFactory.moveTo(coords[0], coords[1]);
                break;
            case 4:
                geometryFactory.lineTo(coords[0], coords[1]);
                break;
            case 6:
                geometryFactory.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;
            case 8:
                geometryFactory.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                break;
            case 10:
                geometryFactory.close();
                break;
            default:
                break;
        }
    }
}
