/*
 * Adapts a TiffLoader to the RenderTarget interface, so output that ImageRenderer emits reaches
 * the loader's processPixels.
 */
package com.belvovio.search.internal.c.a.t.private_.render;

import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.target.RenderTarget;
import com.belvovio.search.internal.c.a.t.private_.target.TiffLoader;

/**
 * Wraps a TiffLoader as a RenderTarget.
 */
class ForwardingSink implements RenderTarget {
    private final TiffLoader target;

    ForwardingSink(TiffLoader loader) {
        this.target = loader;
    }

    @Override
    public void emit(IntRect output, byte[] buffer, DrawParams state, DrawParams source) {
        // Passes a copy of the rectangle, null in place of the byte buffer, and the raw data of
        // both parameter sets.
        target.processPixels(output.copy(), null, state.getData(), source.getData());
    }
}
