/*
 * Passes each write straight on to the next ByteSink with the same color bytes, adding no work of
 * its own; flush does nothing.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.ByteSink;

public class ByteSinkWrapper implements ByteSink
{
    
    @Override
    public final void write( IntRect e, byte[] colors, DrawParams p, DrawParams outParams )
    {
        // The colors array itself goes on to the next sink.
        next.write( e.copy(), colors, p.copy(), outParams.copy() );
    }

    
    public final void flush()
    {
        // Nothing is buffered here.
    }

    private ByteSink next;
}
