/*
 * Builds a RenderedPage from a raster image by streaming its pixels through a PixelSink callback
 * into a RasterSession that is backed by a BufferWriter, then attaching that writer to the page.
 * The page size starts as the image's native size. In mode 0 a non-empty canvasSize replaces it,
 * and in mode 1 it is rescaled with MathUtils.scaleToDefaultResolution. Mode 1 also wraps the
 * writer in an extra CanvasNode. The session is disposed before the writer is placed on the page.
 */
package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.render3.RasterSession;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.imaging.internal.math.MathUtils;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.imaging.internal.render.RenderedPage;

/**
 * Converts a raster image to a rendered page.
 */
public final class BitmapRasterizer {

  /**
   * Converts a raster image to a rendered page.
   */
  public static RenderedPage rasterize(
      RasterImage image,
      ImageOptionsBase imageOptions,
      int rasterizationMode,
      FloatSize canvasSize) {
    // read source size
    FloatSize imageSize = ImageSize.toFloatSize(image.getNativeSize());

    // optionally resize page to the specified size
    if (!FloatSize.sizeEquals(canvasSize, FloatSize.getEmpty()) && rasterizationMode == 0) {
      // Taken only in mode 0 with a non-empty canvasSize; mode 0 with an empty canvasSize keeps
      // the native size, because the else branch tests for mode 1.
      imageSize = canvasSize;
    } else if (rasterizationMode == 1) {
      // In mode 1 canvasSize is ignored, and each native dimension is passed separately through
      // scaleToDefaultResolution.
      imageSize = new FloatSize((float) MathUtils.scaleToDefaultResolution(imageSize.getWidth()),
          (float) MathUtils.scaleToDefaultResolution(imageSize.getHeight()));
    }

    // read all pixels into writer
    BufferWriter writer = new BufferWriter(PointF.empty,
        GeometryConverter.toDoubleSize(imageSize));

    // The session is sized by the image's integer pixel width and height, while the writer carries
    // the page size, which may differ after the resizing above.
    RasterSession context = new RasterSession(
        new IntSize(image.getWidth(), image.getHeight()), writer);
    try {
      PixelSink callback = new DrawCallback(context);
      // Pixels are requested for the full image bounds, and each delivered block reaches
      // DrawCallback.writePixels.
      image.readPixelsInto(image.getBounds(), callback);
    } finally {
      // Runs even when reading throws, so the session is disposed before any page is built.
      context.dispose();
    }

    // render page content
    RenderedPage canvas = new RenderedPage(imageSize.getWidth(), imageSize.getHeight());
    if (rasterizationMode == 1) {
      CanvasNode node = new CanvasNode();
      node.addChild(writer);
      canvas.addChild(node);
    } else {
      canvas.addChild(writer);
    }
    return canvas;
  }

  private static class DrawCallback implements PixelSink {
    private final RasterSession context;

    public DrawCallback(RasterSession context) {
      this.context = context;
    }

    @Override
    public final void writePixels(Rectangle2 rectangle, int[] colors, Point2 p1, Point2 p2) {
      // Corner points become origin and extent, for example p1=(0,10) and p2=(100,20) give
      // Bounds(0,10,100,10).
      context.write(colors, new Bounds(p1.getX(), p1.getY(), p2.getX() - p1.getX(), p2.getY() - p1.getY()));
    }
  }
}
