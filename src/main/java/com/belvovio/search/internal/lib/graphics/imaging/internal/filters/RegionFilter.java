/*
 * Adapts an ImageFilter stage to the PixelSink interface. writePixels hands the incoming pixels to
 * the stage whole. When the internal rectangle is non-empty and smaller than the target in both
 * dimensions, it instead cuts a tile from their intersection, processes that tile and copies it
 * back.
 */
package com.belvovio.search.internal.lib.graphics.imaging.internal.filters;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;

public class RegionFilter implements PixelSink {
  private final ImageFilter stage;
  private final Rectangle2 buffer;

  public RegionFilter(ImageFilter stage) {
    this.buffer = new Rectangle2();
    this.stage = stage;
  }

  @Override
  public final void writePixels(Rectangle2 rect, int[] buffer, Point2 pt1, Point2 pt2) {
    // Only the region inside the buffer is processed when it is smaller than the target
    if (!this.buffer.isEmpty() && (this.buffer.getWidth() < rect.getWidth()) && (this.buffer.getHeight() < rect.getHeight())) {
      try {
        Rectangle2 bounds = Rectangle2.intersect(rect, this.buffer);
        // The tile is sized to the internal rectangle rather than to the intersection, which is
        // never larger, so it always has room for the bounds' pixels.
        int[] tile = new int[this.buffer.getWidth() * this.buffer.getHeight()];
        PixelOps.extractRegion(buffer, rect, tile, bounds);
        Point2 p1 = new Point2(bounds.getLeft(), bounds.getTop());
        Point2 p2 = new Point2(bounds.getRight(), bounds.getBottom());
        this.stage.process(bounds, tile, p1, p2);
        PixelOps.copyRegion(buffer, rect, tile, bounds);
      }
      catch (OutOfMemoryError e) {
        // An OutOfMemoryError anywhere in the tiled path falls back to processing the whole
        // rectangle with the caller's own points.
        this.stage.process(rect, buffer, pt1, pt2);
      }
    } else {
      this.stage.process(rect, buffer, pt1, pt2);
    }
  }
}
