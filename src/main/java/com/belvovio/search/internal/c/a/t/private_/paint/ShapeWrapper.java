/*
 * Abstract Shape that forwards every geometry query (bounds, containment, intersection and path
 * iteration) to an inner Shape, which setShape can replace. Replacing it also sets the protected
 * modified flag. Nothing in this class reads or clears that flag, so handling it is left to
 * subclasses. dispose runs only a private hook that does nothing.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
* Shape that delegates to a wrapped shape which can be replaced.
* 
*/
public abstract class ShapeWrapper implements Closeable2, Shape
{
    /**
     * Never checked for null; each Shape method dereferences it, so a null passed here or to the
     * constructor shows up as a NullPointerException on the first query.
     */
    private Shape shape;
    protected boolean modified;

    protected ShapeWrapper(Shape shape)
    {
        this.shape = shape;
    }

    protected Shape getShape()
    {
        return shape;
    }

    public void setShape(Shape shape)
    {
        this.shape = shape;
        // Set on every call, even when the same shape is passed again.
        modified = true;
    }

    @Override
    public void dispose()
    {
        onDispose(true);
    }

    private void onDispose(boolean disposing)
    {
    }

    @Override
    public Rectangle getBounds()
    {
        return getShape().getBounds();
    }

    @Override
    public boolean contains(double x, double y)
    {
        return getShape().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p)
    {
        return getShape().contains(p);
    }

    @Override
    public boolean contains(double x, double y, double w, double h)
    {
        return getShape().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r)
    {
        return getShape().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at)
    {
        return getShape().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness)
    {
        return getShape().getPathIterator(at, flatness);
    }

    @Override
    public Rectangle2D getBounds2D()
    {
        return getShape().getBounds2D();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h)
    {
        return getShape().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r)
    {
        return getShape().intersects(r);
    }
}
