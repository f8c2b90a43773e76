/*
 * Abstract base for a layer stage that transforms the pixels of a rectangle, given the pixel array
 * and two points, and returns an output array paired with a rectangle; getBoundary exposes a
 * PixelSink.
 */
package com.belvovio.search.internal.lib.graphics.imaging.internal.filters;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;

public abstract class ImageFilter extends PsdLayer {
  private PixelSink boundary;

  public final PixelSink getBoundary() {
    return this.boundary;
  }

  public abstract Pair<int[], Rectangle2> process(Rectangle2 rectangle, int[] pixels, Point2 start, Point2 end);
}
