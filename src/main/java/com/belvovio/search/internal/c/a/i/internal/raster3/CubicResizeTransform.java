/*
 * Resizes 32-bit pixel tiles. Each target tile is mapped to its source rectangle, resampled with
 * an ArgbSourceBuilder set up for 32-bit data, and forwarded to the target PixelSink. The memory
 * cache is collected after each tile. Unlike the ARGB variant, it passes the rectangles on without
 * copying them.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.bytes.ArgbSourceBuilder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

public class CubicResizeTransform extends ResizeTransform {
    public CubicResizeTransform(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, PixelSink target, MemoryScope scope) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, target, scope);
    }

    @Override
    public void drawPixels(Rectangle2 targetTileRect, int[] p, Point2 palette, Point2 offset) {
        final Rectangle2 sourceTileRect = this.mapToSource(targetTileRect);
        final int sourceTileRectWidth = targetTileRect.getWidth();
        final int w1 = sourceTileRect.getWidth();
        final int h1 = sourceTileRect.getHeight();
        // An empty mapped area, such as one with width 0, returns before any sink or builder is
        // created.
        if (w1 <= 0 || h1 <= 0) {
            return;
        }
        PixelSink dest = this.getTarget();
        ArgbSourceBuilder source = (new ArgbSourceBuilder()).prepare32(0);
        // The sink gets the resampled array positioned at the mapped rectangle's top-left, bounded
        // by its right and bottom edges.
        dest.drawPixels(sourceTileRect, source.resample(p, sourceTileRectWidth, w1, h1), sourceTileRect.getLocation(), new Point2(sourceTileRect.getRight(), sourceTileRect.getBottom()));
        this.getCacheFactory().collectGarbage();
    }
}
