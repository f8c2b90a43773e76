/*
 * Supplies TGA image pixels to the loading pipeline as decoded int rows. readPixelsInto wraps the
 * destination sink in a PixelRowLoader, attaches the image's pixel data to it, and passes it to
 * Pipeline.process together with the requested rectangle and the load options. The pipeline then
 * calls back into the loader's decodeRows and working-size methods. Raw data is never offered: the
 * availability check is false, the settings are null and reading raw data throws.
 */
package com.belvovio.search.internal.core.media.imaging.internal.tgaloading;

import com.belvovio.search.internal.core.media.imaging.internal.bytes.MemoryGuard;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.media.imaging.internal.loaders.PixelLoaderBase;
import com.belvovio.search.internal.core.media.imaging.internal.tgadecoding.PixelDecoder;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.fileformats.tga.TgaImage;

public class TgaPixelSource extends DisposableBase implements ImageLoadParams {
    private final TgaImage tgaImage;
    private final LoadOptions decoder;

    public TgaPixelSource(TgaImage tgaImage, LoadOptions decoder) {
        this.tgaImage = tgaImage;
        this.decoder = decoder;
    }

    // ImageLoadParams
    @Override
    public final boolean isRawDataAvailable() {
        // Always false, so callers that check this first never reach readRawData, which throws
        // NotSupportedException2.
        return false;
    }

    @Override
    public final RawDataSettings createRawDataSettings() {
        return null;
    }

    @Override
    public final void readRawData(Rectangle2 rect, RawDataSettings rawDataSettings, ColorSpace2 colorSpace) {
        throw new NotSupportedException2();
    }

    @Override
    public final void readPixelsInto(Rectangle2 rect, PixelSink pixelSink) {
        PixelRowLoader pixelRowLoader = new PixelRowLoader(this, pixelSink);
        // The pixel data is attached before Pipeline.process starts calling back into the loader.
        pixelRowLoader.setSource(tgaImage.getPixelData());
        Pipeline.process(rect, pixelRowLoader, decoder);
    }
    // ~ImageLoadParams

    private static class PixelRowLoader extends PixelSourceBase implements RasterSource {
        private final PixelSink consumer;

        public PixelRowLoader(TgaPixelSource owner, PixelSink consumer) {
            super(owner);
            this.consumer = consumer;
        }

        // RasterSource
        @Override
        public final void decodeRows(Rectangle2 rectangle) {
            int numberOfPixels = rectangle.getWidth() * rectangle.getHeight();
            // When the MemoryGuard limit is positive, any rectangle with more pixels than the
            // limit is refused before decoding; a limit of zero or less turns the check off. For
            // example, with a limit of 1,000,000, a 1200x1000 rectangle has 1,200,000 pixels and
            // throws.
            if (MemoryGuard.getLimit() > 0 && numberOfPixels > MemoryGuard.getLimit()) {
                throw new OutOfMemoryError();
            }
            int[] pixels = readPixels(rectangle);
            // The point passed with the decoded pixels is the rectangle's right and bottom edge.
            consumer.accept(rectangle, pixels, rectangle.getColorSpace(), new Point2(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final long getWorkingSize(Rectangle2 rectangle) {
            // Estimates 4 bytes per pixel for the decoded ints plus the image's bytes per pixel
            // for the source data. For example, a 100x10 rectangle at 3 bytes per pixel gives 4000
            // + 3000 = 7000.
            long indexedSize = 4L * rectangle.getWidth() * rectangle.getHeight();
            long rasterSize = owner.tgaImage.getBytesPerPixel();
            long totalWorkingSize = indexedSize + rectangle.getWidth() * rectangle.getHeight() * rasterSize;
            return totalWorkingSize;
        }

        @Override
        public final long getRowWorkingSize(Rectangle2 rectangle) {
            // Uses the same formula for a single row; for example, a width of 100 at 3 bytes per
            // pixel gives 400 + 300 = 700.
            long indexedRowSize = 4L * rectangle.getWidth();
            long rasterSize = owner.tgaImage.getBytesPerPixel();
            long totalRowSize = indexedRowSize + rectangle.getWidth() * rasterSize;
            return totalRowSize;
        }

        @Override
        public final long getBaseWorkingSize() {
            // The cost of one pixel: 4 bytes for the decoded int plus the source bytes per pixel,
            // for example 7 at 3 bytes per pixel.
            return 4 + owner.tgaImage.getBytesPerPixel();
        }

        // ~RasterSource
    }

    /**
     * Base class for pixel loading.
     */
    private static class PixelSourceBase extends PixelLoaderBase {
        /**
         * Gives the nested loader access to the owning source's image, which readPixels decodes
         * for the requested rectangle.
         */
        protected final TgaPixelSource owner;

        protected PixelSourceBase(TgaPixelSource owner) {
            this.owner = owner;
        }

        protected final int[] readPixels(Rectangle2 rectangle) {
            return PixelDecoder.decode(owner.tgaImage, rectangle);
        }
    }
}
