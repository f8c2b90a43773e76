/*
 * Holds the result of a path conversion: the path items, a pair of transforms and four points, all
 * read and written through plain getters and setters. Every setter stores the reference it
 * receives without copying it. Nothing here checks the fields or relates them to one another.
 * PathConverter's closed route fills only the path and sets the end point and second control point
 * to null.
 */
package com.belvovio.search.internal.c.a.i.internal.path;

import com.belvovio.search.internal.c.a.i.internal.brush.Transform;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;

public class PathInfo {

    private PathItemList path;

    /**
     * Nothing in this class derives one transform from the other; each is stored exactly as given.
     */
    private Transform transform;

    private Transform inverseTransform;

    /**
     * All four points start as null and stay null until a setter is called.
     */
    private PointF startPoint;

    private PointF endPoint;

    private PointF controlPoint1;

    private PointF controlPoint2;

    public PathInfo() {
    }

    public PathItemList getPath() {
        return path;
    }

    public void setPath(PathItemList path) {
        this.path = path;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public PointF getControlPoint1() {
        return controlPoint1;
    }

    public void setControlPoint1(PointF controlPoint1) {
        this.controlPoint1 = controlPoint1;
    }

    public PointF getControlPoint2() {
        return controlPoint2;
    }

    public void setControlPoint2(PointF controlPoint2) {
        this.controlPoint2 = controlPoint2;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    public Transform getInverseTransform() {
        return inverseTransform;
    }

    public void setInverseTransform(Transform inverseTransform) {
        this.inverseTransform = inverseTransform;
    }
}
