/*
 * Tile callback that sends each tile rectangle to a render target's raw write. It uses the writer
 * and raw-data settings fixed at construction, so a tile processor can write a region one block at
 * a time.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.render.RasterWriter;
import com.belvovio.search.internal.imaging.private_.render.RenderTarget;
import com.belvovio.search.internal.imaging.private_.render.TileCallback;

public class ReadCallbackAdapter implements TileCallback {
    private final RenderTarget target;
    private final RasterWriter writer;
    private final RenderState rawDataSettings;

    public ReadCallbackAdapter(RenderTarget target, RasterWriter writer, RenderState rawDataSettings) {
        this.target = target;
        this.writer = writer;
        this.rawDataSettings = rawDataSettings;
    }

    @Override
    public final void accept(IntRect rectangle) {
        // Passes a copy of the rectangle, as the rest of the pipeline does, rather than the
        // caller's instance.
        target.writeRaw(rectangle.copy(), rawDataSettings, writer);
    }
}
