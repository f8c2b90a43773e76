/*
 * Wraps a RasterImage as a RenderableFrame, forwarding emptiness checks, rendering and writing to
 * it, and tying its disposal to this object's dispose step.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.ByteSink;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.RenderableFrame;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.TiffLoader;

public class FrameWrapper extends DisposableResource implements RenderableFrame
{
    
    public final RasterImage getDelegate()
    {
        return delegate;
    }

    
    @Override
    public final boolean isEmpty()
    {
        return delegate.isEmpty();
    }

    
    @Override
    public final void render( IntRect e, RenderState state, ByteSink lossy )
    {
        delegate.render( e.copy(), state, lossy );
    }

    
    @Override
    public final void write( IntRect e, TiffLoader lossy )
    {
        delegate.write( e.copy(), lossy );
    }

    
    @Override
    protected void onDispose()
    {
        // The delegate is disposed only while pending is set; otherwise it stays live.
        // super.onDispose runs last in both cases.
        if ( pending )
        {
            delegate.dispose();
        }

        super.onDispose();
    }

    private RasterImage delegate;
    /**
     * Decides in onDispose whether the delegate is disposed along with this wrapper.
     */
    private boolean pending;
}
