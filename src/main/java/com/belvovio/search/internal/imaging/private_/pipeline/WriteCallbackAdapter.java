/*
 * Tile callback that reads each tile rectangle from a render target into the loader given at
 * construction. This lets a tile processor drive a region read one block at a time.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.render.RenderTarget;
import com.belvovio.search.internal.imaging.private_.render.TiffLoader;
import com.belvovio.search.internal.imaging.private_.render.TileCallback;

public class WriteCallbackAdapter implements TileCallback {
    private final RenderTarget target;
    private final TiffLoader loader;

    public WriteCallbackAdapter(RenderTarget target, TiffLoader loader) {
        this.target = target;
        this.loader = loader;
    }

    @Override
    public final void accept(IntRect rectangle) {
        // The same loader receives every tile in the order the processor supplies them.
        target.readInto(rectangle.copy(), loader);
    }
}
