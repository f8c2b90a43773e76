/*
 * Resizes tiles of 64-bit pixels. Each target tile rectangle is mapped back to source space, and
 * the pixel array is resampled through an ArgbSourceBuilder set up for 64-bit data. The result
 * goes to the wrapped sink, and the memory cache is collected after each tile. The 32-bit entry
 * point rejects every call.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.bytes.ArgbSourceBuilder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

public class CubicArgbResizeTransform extends ResizeTransform implements ImageSink {
    public CubicArgbResizeTransform(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ImageSink target, MemoryScope scope) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, target, scope);
    }

    @Override
    public void drawPixels(Rectangle2 targetTileRect, int[] p, Point2 palette, Point2 offset) {
        // Only the 64-bit path is implemented here, so any 32-bit tile ends in an exception.
        throw new NotSupportedException2();
    }

    @Override
    public final void drawPixels64(Rectangle2 targetTileRect, long[] p, Point2 palette, Point2 offset) {
        final Rectangle2 sourceTileRect = this.mapToSource(targetTileRect.copy()).copy();
        // The width passed to resampling comes from the target tile, while w1 and h1 come from the
        // mapped source rectangle.
        final int sourceTileRectWidth = targetTileRect.getWidth();
        final int w1 = sourceTileRect.getWidth();
        final int h1 = sourceTileRect.getHeight();
        // A mapped rectangle with zero or negative width or height draws nothing and skips the
        // cache collection.
        if (w1 <= 0 || h1 <= 0) {
            return;
        }
        ImageSink dest = (ImageSink) this.getTarget();
        ArgbSourceBuilder source = (new ArgbSourceBuilder()).prepare64(0);
        // The sink gets the mapped rectangle, its top-left corner and a point at its right and
        // bottom edges.
        dest.drawPixels64(sourceTileRect.copy(), source.resample64(p, sourceTileRectWidth, w1, h1), sourceTileRect.getLocation().copy(), new Point2(sourceTileRect.getRight(), sourceTileRect.getBottom()));
        this.getCacheFactory().collectGarbage();
    }
}
