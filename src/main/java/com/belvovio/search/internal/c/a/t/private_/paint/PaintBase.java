/*
 * Abstract AWT Paint that keeps its own ImageTransform and gets the actual Paint from subclasses
 * through createPaint. createContext passes the device transform and the stored matrix to
 * ImageTransform.applyTo when the stored transform is valid, then asks the subclass paint for its
 * context. The getter returns a copy and the setter copies into the private field, so no caller
 * ever holds the stored instance. cloneWithTransform combines a shallow clone with a fresh
 * transform copy, and disposal is tracked by a protected flag.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.ICopyable;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
* Base class for AWT paints that carry their own transform.
* 
*/
public abstract class PaintBase implements ICopyable, Closeable2, Paint, Cloneable
{
    private ImageTransform transform = new ImageTransform();
    protected boolean disposed = false;

    public abstract Paint createPaint();

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        if (getTransform().isValid())
        {
            // Reads the field's matrix directly, while the validity check above works on a copy
            // from getTransform.
            ImageTransform.applyTo(xform, transform.getMatrix(), 1);
        }
        return createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public abstract Object copy();

    @Override
    public void dispose()
    {
        onDispose(true);
    }

    protected void onDispose(boolean disposing)
    {
    }

    protected PaintBase cloneWithTransform()
    {
        PaintBase copy = (PaintBase)cloneShallow();
        // Without this step the shallow clone would share one transform object with the original,
        // so setTransform on either would change both.
        copy.transform = transform.copy();
        return copy;
    }

    public ImageTransform getTransform()
    {
        return transform.copy();
    }

    public void setTransform(ImageTransform trg)
    {
        if (trg == null) throw new ArgumentNullException("Value cannot be null");
        if (!trg.isValid()) throw new ArgumentException2("Value is not valid");
        trg.copyTo(transform);
    }

    protected Object cloneShallow()
    {
        try
        {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // matters if a subclass overrides clone to throw.
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected boolean isDisposed()
    {
        return disposed;
    }

    protected void markDisposed()
    {
        disposed = true;
    }
}
