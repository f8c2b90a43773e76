/*
 * Implements Shape by forwarding every query and edit to one GeneralPath held in a final field,
 * giving subclasses such as MarkedPath a single place to override path building and iteration. The
 * no-argument constructor starts empty and the Shape constructor copies the geometry.
 */
package com.belvovio.search.internal.path;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Wrapper over GeneralPath for extension.
 */
public class PathWrapper implements java.awt.Shape, Cloneable {


    /**
     * Shared by reference through getPath and the GeneralPath constructor, so changes made through
     * either side affect the other.
     */
    private final java.awt.geom.GeneralPath path;

    public java.awt.geom.GeneralPath getPath() {
        return path;
    }

    public PathWrapper() {
        this.path = new java.awt.geom.GeneralPath();
    }

    public PathWrapper(java.awt.Shape s) {
        this.path = new java.awt.geom.GeneralPath(s);
    }

    public PathWrapper(java.awt.geom.GeneralPath s) {
        // Keeps the given object itself rather than a copy, so later edits through this wrapper
        // change the caller's path.
        this.path = s;
    }

    public boolean contains(double x, double y) {
        return path.contains(x, y);
    }

    public boolean contains(double x, double y, double w, double h) {
        return path.contains(x, y, w, h);
    }

    public boolean contains(Point2D p) {
        return path.contains(p);
    }

    public boolean contains(Rectangle2D r) {
        return path.contains(r);
    }

    public Rectangle getBounds() {
        return path.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return path.getBounds2D();
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path.getPathIterator(at, flatness);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return path.intersects(r);
    }


    public void appendIterator(PathIterator iterator, boolean connect) {
        // Appends straight to the GeneralPath; it bypasses appendShape, so MarkedPath's quadratic
        // conversion is not applied.
        path.append(iterator, connect);
    }

    public void appendShape(Shape shape, boolean connect) {
        path.append(shape, connect);
    }

    public Object clone() {
        // Always builds a plain PathWrapper over a copied GeneralPath, even when called on a
        // subclass, so a MarkedPath cloned this way carries no markers; MarkedPath.deepClone
        // builds a MarkedPath instead.
        return new PathWrapper((java.awt.geom.GeneralPath) path.clone());
    }

    public void closePath() {
        path.closePath();
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.curveTo(x1, y1, x2, y2, x3, y3);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
    }

    public void transform(AffineTransform xform) {
        path.transform(xform);
    }


    public int getWindingRule() {
        return path.getWindingRule();
    }

    public void setWindingRule(int rule) {
        path.setWindingRule(rule);
    }

    public void reset() {
        path.reset();
    }
}
