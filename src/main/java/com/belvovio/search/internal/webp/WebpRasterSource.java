/*
 * Exposes the pixels composited by a FrameCompositor through the image-loading interface. Each
 * requested rectangle is split into regions by the compositor's canvas, and each region is handed
 * to the sink, either as ARGB ints or as bytes. Raw data is reported unavailable, so
 * getRawDataSettings always throws.
 */
package com.belvovio.search.internal.webp;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.frames.FrameCompositor;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;

import java.util.Iterator;

public class WebpRasterSource extends DisposableBase implements ImageLoadParams {
   private final FrameCompositor frameContainer;

   public WebpRasterSource(FrameCompositor frameContainer) {
      this.frameContainer = frameContainer;
   }

   @Override
   public final boolean isRawDataAvailable() {
      return false;
   }

   @Override
   public final RawDataSettings getRawDataSettings() {
      throw new NotSupportedException2();
   }

   public static int getTileSize() {
      return 32;
   }

   public final boolean hasFrames() {
      // Reports the compositor's alpha flag.
      return this.frameContainer.hasAlpha();
   }

   @Override
   public final void loadPixels(Rectangle2 rectangle, PixelSink sink) {
      // The region iterator is disposed in the finally block when it implements Disposable, even
      // if the sink throws.
      Iterator regions = this.frameContainer.getCanvas().getRegions(rectangle, true).iterator();

      try {
         while (regions.hasNext()) {
            ArrayRegion region = (ArrayRegion)regions.next();
            // The final argument is the region's right and bottom edges.
            sink.process(region.bounds, region.getPixels(), region.bounds.getLocation(), new Point2(region.bounds.getRight(), region.bounds.getBottom()));
         }
      } finally {
         if (TypeUtils.isInstanceOf(regions, Disposable.class)) {
            ((Disposable)regions).dispose();
         }

      }

   }

   @Override
   public final void loadRawData(Rectangle2 rectangle, RawDataSettings settings, ColorSpace2 sink) {
      Iterator regions = this.frameContainer.getCanvas().getRegions(rectangle.toRectangle(), true).iterator();

      try {
         while (regions.hasNext()) {
            ArrayRegion region = (ArrayRegion)regions.next();
            // Four bytes per pixel, e.g. a 100-pixel region needs 400 bytes.
            byte[] bytes = new byte[(int)(region.count * 4L)];
            int[] pixels = region.getPixels();
            int offset = 0;

            // each ARGB pixel is written as four bytes, most significant first
            for(int index = 0; index < region.count; ++index) {
               int pixel = pixels[index];
               // For example, 0x80FF0000 is written as 0x80, 0xFF, 0x00, 0x00.
               bytes[offset++] = (byte)(pixel >>> 24);
               bytes[offset++] = (byte)(pixel >>> 16);
               bytes[offset++] = (byte)(pixel >>> 8);
               bytes[offset++] = (byte)pixel;
            }

            sink.process(region.bounds, bytes, region.bounds.getLocation(), new Point2(region.bounds.getRight(), region.bounds.getBottom()));
         }
      } finally {
         if (TypeUtils.isInstanceOf(regions, Disposable.class)) {
            ((Disposable)regions).dispose();
         }

      }

   }
}
