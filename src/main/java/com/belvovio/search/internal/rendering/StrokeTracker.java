/*
 * Extends path recording to nested clip elements: entering one saves the current path on a stack,
 * and leaving one applies its clip transform to the finished path. It then merges that path into
 * an accumulated ClipPath region and restores the saved path.
 */
package com.belvovio.search.internal.rendering;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.vendor.drawing.engine.internal.collections.EventSource;

public class StrokeTracker extends PathRecorder
{
    private final EventSource<GraphicsPath> pendingPaths = new EventSource<GraphicsPath>();

    public ClipPath getRegion()
    {
        return region;
    }

    private ClipPath region;

    @Override
    public void visit(ClipElement e)
    {
        if (getCanvas() != null)
        {
            // pendingPaths works as a stack through add and removeLast, one entry per enclosing
            // clip element.
            pendingPaths.add(getCanvas());
        }

        super.visit(e);
    }

    @Override
    public void leave(ClipElement e)
    {
        GraphicsPath path = getCanvas();

        if (e.getClip() != null)
        {
            Matrix matrix = TransformFactory.toMatrix(e.getClip());

            try
            {
                path.transform(matrix);
            }

            finally
            {
                // The matrix is released even if the transform throws.
                matrix.dispose();
            }
        }

        if (region == null)
        {
            // The first path seeds the region even when empty; later paths with empty bounds are
            // skipped.
            region = new ClipPath(path);
        }

        else if (!path.getBounds().isEmpty())
        {
            region.include(path);
        }

        // Restore the enclosing element's path, if any.
        if (pendingPaths.size() != 0)
        {
            setCanvas(pendingPaths.removeLast());
        }
    }
}
