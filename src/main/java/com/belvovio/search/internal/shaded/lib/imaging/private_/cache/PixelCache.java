/*
 * Keeps a width-by-height image of 32-bit pixels in one of three backings picked once at
 * construction: an int array, a byte array holding four bytes per pixel, or a CacheStorage reached
 * through getStream() with seek, read and write. writePixels stores a rectangular region, and the
 * TileReader installed as loader reads a region back, optionally remaps it through the color
 * palette, and passes it to a PixelSink. Both directions test intBuffer first, then byteBuffer,
 * then fall back to the stream, so the backing chosen in allocateBuffers fixes the code path for
 * the object's lifetime. A region spanning the full width is moved as one contiguous block; any
 * other region is moved row by row.
 */
package com.belvovio.search.internal.shaded.lib.imaging.private_.cache;

import com.belvovio.search.internal.shaded.lib.imaging.exceptions.EvalException;
import com.belvovio.search.internal.shaded.lib.imaging.exceptions.ImagingException;
import com.belvovio.search.internal.shaded.lib.imaging.private_.errors.ReadException;
import com.belvovio.search.internal.shaded.lib.imaging.private_.io.OutputStream2;
import com.belvovio.search.internal.shaded.lib.imaging.private_.loading.ColorPalette;
import com.belvovio.search.internal.shaded.lib.imaging.private_.loading.PixelCallback;
import com.belvovio.search.internal.shaded.lib.imaging.private_.loading.PixelLoader;
import com.belvovio.search.internal.shaded.lib.imaging.private_.loading.PixelSink;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.BoundsChecker;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.BufferAllocator;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.ByteConverter;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.CacheStorage;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.CachedImage;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.Filter;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.PaletteMatcher;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.PixelStream;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.ProcessingLimits;
import com.belvovio.search.internal.shaded.lib.imaging.private_.raster.StreamSettings;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;

public final class PixelCache extends CachedImage {
   private final int width;
   private final int height;
   /**
    * Four bytes per pixel, row-major; non-null only when the int array could not be used and the
    * byte array was allocated.
    */
   private byte[] byteBuffer;
   /**
    * One int per pixel, row-major, so pixel (x, y) is at y * width + x; when set, it takes
    * priority over every other backing.
    */
   private int[] intBuffer;
   /**
    * Static, so it governs allocation for every instance; it is compared against 0 and 1 in
    * allocateBuffers.
    */
   private static int memoryMode;

   /**
    * Storage is allocated before the loader is installed, so the TileReader always finds the
    * backing already decided.
    */
   public PixelCache(int width, int height) {
      this.width = width;
      this.height = height;
      this.allocateBuffers();
      this.setLoader(new TileReader(this));
   }

   @Override
   public int getWidth() {
      return this.width;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public boolean isAvailable() {
      throw new EvalException();
   }

   @Override
   public void flush() {
      throw new EvalException();
   }

   @Override
   protected void setPalette(OutputStream2 stream) {
      throw new EvalException();
   }

   /**
    * Copies a region of packed int pixels, laid out row by row with regionWidth per row, into
    * whichever backing is active; validation runs before any copy starts.
    */
   @Override
   protected void writePixels(PixelStream region, int[] pixels) {
      BoundsChecker.create(region.getRectangle(), pixels, this.width, this.height).check(region);
      int left = region.getLeft();
      int right = region.getRight();
      int top = region.getTop();
      int regionWidth = region.getWidth();
      int regionHeight = region.getHeight();
      // A region starting at column 0 and ending at the image width is contiguous in every
      // backing, so right serves as both the row stride and the region width.
      if (left == 0 && right == this.width) {
         if (this.intBuffer != null) {
            // For width 100, top 10 and 5 rows, the 500 ints land at indices 1000 to 1499.
            System.arraycopy(pixels, 0, this.intBuffer, top * right, right * regionHeight);
         } else if (this.byteBuffer != null) {
            int count = right * regionHeight;

            for(int index = 0; index < count; ++index) {
               // The byte offset is the pixel index times four, so with top 10 and width 100 the
               // first pixel is written at byte 4000.
               ByteConverter.writeInt(pixels[index], this.byteBuffer, top * right * 4 + index * 4);
            }
         } else {
            // remaining counts bytes still to write; the temporary buffer may be smaller than
            // requested, so the region is sent in several chunks.
            int remaining = right * regionHeight * 4;
            byte[] buffer = BufferAllocator.allocate(remaining);
            // Rounds the buffer down to whole pixels; if the allocator returned 1026 bytes,
            // capacity is 1024, and 2000 bytes go out as 1024 then 976 at offsets 4000 and 5024.
            int capacity = buffer.length / 4 * 4;
            if (capacity == 0) {
               throw new ImagingException("The buffer allocated is too small to continue partial saving.");
            }

            int position = top * right * 4;
            int chunk;

            // pixelIndex carries across chunks, while position advances by each chunk so
            // successive chunks sit back to back in the stream.
            for(int pixelIndex = 0; remaining > 0; position += chunk) {
               chunk = MathClamp.min(capacity, remaining);
               remaining -= chunk;

               for(int byteIndex = 0; byteIndex < chunk; byteIndex += 4) {
                  ByteConverter.writeInt(pixels[pixelIndex++], buffer, byteIndex);
               }

               // Seeking before every write keeps each chunk at its own offset regardless of where
               // earlier stream calls left the position.
               this.getStream().seek(position, 0);
               this.getStream().write(buffer, 0, chunk);
            }
         }
      } else if (this.intBuffer != null) {
         // Starts at the region's top-left pixel and steps one full image row per region row; with
         // width 100, left 20, top 3 and regionWidth 30, rows start at 320, 420 and so on.
         int position = top * this.width + left;

         for(int row = 0; row < regionHeight; ++row) {
            System.arraycopy(pixels, row * regionWidth, this.intBuffer, position, regionWidth);
            position += this.width;
         }
      } else if (this.byteBuffer != null) {
         int pixelIndex = 0;

         for(int row = 0; row < regionHeight; ++row) {
            // Recomputed per row because the region's rows are not adjacent in the buffer when the
            // region is narrower than the image.
            int position = ((top + row) * this.width + left) * 4;

            // column is advanced in the body and position in the update, so exactly regionWidth
            // pixels are written per row.
            for(int column = 0; column < regionWidth; position += 4) {
               ++column;
               ByteConverter.writeInt(pixels[pixelIndex++], this.byteBuffer, position);
            }
         }
      } else {
         // Only one row is buffered at a time, since consecutive region rows are separated by the
         // rest of the image row in the stream.
         int rowBytes = regionWidth * 4;
         byte[] buffer = BufferAllocator.allocate(rowBytes);
         int capacity = buffer.length / 4 * 4;
         if (capacity == 0) {
            throw new ImagingException("The buffer allocated is too small to continue partial saving.");
         }

         int pixelIndex = 0;

         // pixelIndex runs across all rows, matching the row-by-row layout of the pixels array.
         for(int row = 0; row < regionHeight; ++row) {
            int position = ((top + row) * this.width + left) * 4;
            int chunk;

            for(int remaining = rowBytes; remaining > 0; position += chunk) {
               chunk = MathClamp.min(remaining, capacity);
               remaining -= chunk;

               for(int byteIndex = 0; byteIndex < chunk; byteIndex += 4) {
                  ByteConverter.writeInt(pixels[pixelIndex++], buffer, byteIndex);
               }

               this.getStream().seek(position, 0);
               this.getStream().write(buffer, 0, chunk);
            }
         }
      }

   }

   /**
    * Chooses the backing: storage when CacheStorage reports mode 1, otherwise an int array, then a
    * byte array if the int array ran out of memory, then storage; only OutOfMemoryError is
    * swallowed, so an ImagingException from either memoryMode check escapes and the constructor
    * fails.
    */
   private void allocateBuffers() {
      int pixelCount = this.width * this.height;
      if (CacheStorage.getMode() == 1) {
         this.setStorage(CacheStorage.create(pixelCount * 4));
      } else {
         // memory mode 0 keeps pixels in an int buffer; any other mode aborts here
         try {
            if (memoryMode != 0) {
               throw new ImagingException();
            }

            this.intBuffer = new int[pixelCount];
         } catch (OutOfMemoryError ignored) {
         }

         // A null intBuffer here means the int allocation failed with OutOfMemoryError.
         if (this.intBuffer == null) {
            byte bytesPerPixel = 4;
            int byteCount = pixelCount * bytesPerPixel;

            // memory modes 0 and 1 may keep pixels in a byte buffer; any other mode aborts here
            try {
               if (memoryMode != 0 && memoryMode != 1) {
                  throw new ImagingException();
               }

               this.byteBuffer = new byte[byteCount];
            } catch (OutOfMemoryError ignored) {
            }

            // Falls back to storage of the same byte size when the byte array could not be
            // allocated either.
            if (this.byteBuffer == null) {
               this.setStorage(CacheStorage.create(byteCount));
            }
         }
      }

   }

   /**
    * Reads pixels back out of its owning cache, mirroring writePixels offset for offset, so
    * whatever was written to a position is read from the same position.
    */
   private static class TileReader implements PixelLoader {
      private final PixelCache owner;

      @Override
      public boolean isSparse() {
         return false;
      }

      @Override
      public StreamSettings getMetadata() {
         throw new EvalException();
      }

      @Override
      public void loadRegionRaw(PixelStream region, StreamSettings settings, PixelCallback callback) {
         throw new EvalException();
      }

      /**
       * Builds a fresh int array for the region, fills it from the active backing, then hands it
       * to the sink together with the region's format.
       */
      @Override
      public void loadPixels(PixelStream region, PixelSink sink) {
         int pixelCount = region.getWidth() * region.getHeight();
         // A non-positive limit disables the check; with a limit of 1000000, a 1200 by 900 region
         // of 1080000 pixels is rejected before anything is allocated.
         if (ProcessingLimits.getMaxPixelCount() > 0 && pixelCount > ProcessingLimits.getMaxPixelCount()) {
            throw new ImagingException();
         } else {
            int left = region.getLeft();
            int right = region.getRight();
            int top = region.getTop();
            int bottom = region.getBottom();
            int regionHeight = region.getHeight();
            int regionWidth = region.getWidth();
            int[] pixels = new int[pixelCount];
            if (left == 0 && right == this.owner.width) {
               if (this.owner.intBuffer != null) {
                  System.arraycopy(this.owner.intBuffer, top * right, pixels, 0, right * regionHeight);
               } else if (this.owner.byteBuffer != null) {
                  int count = right * regionHeight;

                  for(int index = 0; index < count; ++index) {
                     pixels[index] = ByteConverter.readInt(this.owner.byteBuffer, top * right * 4 + index * 4);
                  }
               } else {
                  // The same contiguous full-width case as in writePixels, read in chunks because
                  // the temporary buffer may be smaller than the region.
                  int remaining = right * regionHeight * 4;
                  byte[] buffer = BufferAllocator.allocate(remaining);
                  // chunk starts as the capacity rounded down to whole pixels and shrinks only on
                  // the last, shorter piece.
                  int chunk = buffer.length / 4 * 4;
                  if (chunk == 0) {
                     throw new ImagingException("The buffer allocated is too small to continue partial loading.");
                  }

                  int position = top * right * 4;

                  for(int pixelIndex = 0; remaining > 0; position += chunk) {
                     chunk = MathClamp.min(remaining, chunk);
                     remaining -= chunk;
                     this.owner.getStream().seek(position, 0);
                     // A short read means the stream no longer holds the expected bytes, so
                     // loading stops instead of returning partly filled pixels.
                     if (this.owner.getStream().read(buffer, 0, chunk) != chunk) {
                        throw new ReadException("Cannot read the cached color data. Cannot continue execution.");
                     }

                     for(int byteIndex = 0; byteIndex < chunk; byteIndex += 4) {
                        int value = ByteConverter.readInt(buffer, byteIndex);
                        pixels[pixelIndex++] = value;
                     }
                  }
               }
            } else if (this.owner.intBuffer != null) {
               int position = top * this.owner.width + left;

               for(int row = 0; row < regionHeight; ++row) {
                  System.arraycopy(this.owner.intBuffer, position, pixels, row * regionWidth, regionWidth);
                  position += this.owner.width;
               }
            } else if (this.owner.byteBuffer != null) {
               int pixelIndex = 0;

               for(int row = 0; row < regionHeight; ++row) {
                  int position = ((top + row) * this.owner.width + left) * 4;

                  for(int column = 0; column < regionWidth; position += 4) {
                     ++column;
                     int value = ByteConverter.readInt(this.owner.byteBuffer, position);
                     pixels[pixelIndex++] = value;
                  }
               }
            } else {
               int rowBytes = regionWidth * 4;
               byte[] buffer = BufferAllocator.allocate(rowBytes);
               int capacity = buffer.length / 4 * 4;
               if (capacity == 0) {
                  throw new ImagingException("The buffer allocated is too small to continue partial loading.");
               }

               int pixelIndex = 0;

               for(int row = 0; row < regionHeight; ++row) {
                  // Reset for each row because the last chunk of the previous row may have shrunk
                  // it, and the next row must again read full-capacity chunks.
                  int chunk = capacity;
                  int position = ((top + row) * this.owner.width + left) * 4;

                  for(int remaining = rowBytes; remaining > 0; position += chunk) {
                     chunk = MathClamp.min(remaining, chunk);
                     remaining -= chunk;
                     this.owner.getStream().seek(position, 0);
                     if (this.owner.getStream().read(buffer, 0, chunk) != chunk) {
                        throw new ReadException("Cannot read the cached color data. Cannot continue execution.");
                     }

                     for(int byteIndex = 0; byteIndex < chunk; byteIndex += 4) {
                        int value = ByteConverter.readInt(buffer, byteIndex);
                        pixels[pixelIndex++] = value;
                     }
                  }
               }
            }

            // Remapping happens after all pixels are gathered, and only when the owner has a
            // palette; otherwise the stored values pass through unchanged.
            if (this.owner.getColorPalette() != null) {
               this.applyColorMap(pixels);
            }

            sink.receivePixels(region.getRectangle(), pixels, region.getSettings().getFormat(), new Filter(right, bottom));
         }
      }

      public TileReader(PixelCache owner) {
         this.owner = owner;
      }

      /**
       * Replaces each pixel with the palette color at the index the matcher picks for it, using
       * one matcher for the whole region.
       */
      private void applyColorMap(int[] pixels) {
         ColorPalette palette = this.owner.getColorPalette();
         PaletteMatcher matcher = new PaletteMatcher(palette);

         for(int index = 0; index < pixels.length; ++index) {
            pixels[index] = palette.getColor(matcher.match(pixels[index]));
         }

      }
   }
}
