/*
 * Implements the Shape interface by forwarding each of its queries (bounds, containment,
 * intersection and path iteration) to a wrapped Shape, which subclasses supply through the
 * constructor and may replace with setShape. Every forwarding method reads the shape through
 * getShape at call time, so a replacement applies from the next query on.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.drawing.core.system.Disposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class ShapeWrapper implements Disposable, Shape {

    private Shape shape;

    /**
     * A null shape is accepted here, but each forwarding query then throws NullPointerException.
     */
    protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

    protected Shape getShape() {
        return shape;
    }

    /**
     * The reference is stored without a copy, so later changes to the passed Shape also show in
     * bounds and hit tests.
     */
    protected void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void dispose() {
	// Disposal changes no field; the wrapped shape stays in place and queries keep working
	// afterwards.
	disposeInternal(true);
    }

    private void disposeInternal(boolean disposing)
    {
    }

    @Override
    public Rectangle getBounds() {
        return getShape().getBounds();
    }

    @Override
    public boolean contains(double x, double y) {
        return getShape().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return getShape().contains(p);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return getShape().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return getShape().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return getShape().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getShape().getPathIterator(at, flatness);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getShape().getBounds2D();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return getShape().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return getShape().intersects(r);
    }
}
