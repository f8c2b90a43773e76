/*
 * Stores an optional clip transform and clip paint element behind the ClipPaintSource accessors,
 * and folds the clip transform into any bounds computation before handing it to the container's
 * computeBounds.
 */
package com.belvovio.search.internal.render3;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.vendor.drawing.engine.internal.render.ClipPaintSource;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;

public abstract class AbstractClippedRenderer extends ElementContainer implements ClipPaintSource
{
    @Override
    public AffineMatrix getClip()
    {
        return this.clip;
    }
    public void setClip(AffineMatrix value)
    {
        this.clip = value;
    }
    protected AffineMatrix clip;
    @Override
    public ClipElement getPaint()
    {
        return this.paint;
    }
    public void setPaint(ClipElement value)
    {
        this.paint = value;
    }
    protected ClipElement paint;
    @Override
    public void computeBounds(PointF[] outer, PointF[] inner, AffineMatrix transform)
    {
        // Combine the given transform with this element's clip transform, or use whichever one is set.
        AffineMatrix m = transform;
        if (transform != null && this.clip != null)
        {
            // Copying first means prepending the clip does not alter the matrix the caller passed
            // in.
            m = transform.copy();
            m.prepend(this.clip);
        }
        else
        {
            if (m == null)
            {
                // With no transform the clip alone is used; if neither is set, super receives
                // null.
                m = this.clip;
            }
        }
        super.computeBounds(outer, inner, m);
    }
}
