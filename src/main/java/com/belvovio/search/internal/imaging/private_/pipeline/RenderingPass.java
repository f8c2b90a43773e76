/*
 * Runs a RenderingPassBase over a rectangle by handing it to TileProcessor with an adapter.
 * renderTo pairs the image with a TiffLoader for writing, and renderWith pairs it with a ByteSink
 * and RenderState for reading.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.ByteSink;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.RenderableFrame;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.TiffLoader;

public final class RenderingPass extends RenderingPassBase
{
    
    public RenderingPass( RasterImage image, RenderableFrame target )
    {
        super( image, target );
    }

    
    @Override
    void renderTo( IntRect e, TiffLoader ctx )
    {
        // A fresh adapter is built on every call, so no callback state carries over between
        // passes.
        WriteCallbackAdapter callback = new WriteCallbackAdapter( image, ctx );
        TileProcessor.process( e.copy(), callback );
    }

    
    @Override
    void renderWith( IntRect e, RenderState state, ByteSink pp )
    {
        ReadCallbackAdapter callback = new ReadCallbackAdapter( image, pp, state );
        TileProcessor.process( e.copy(), callback );
    }
}
