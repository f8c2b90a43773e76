/*
 * Keeps an image's pixels in a cached pixel buffer and rebuilds that buffer for caching, pixel
 * writes, resizing and rotate/flip. Pixels are loaded through the RenderContext instance, which
 * streams the image bounds into a target: the image itself, a fresh ARGB buffer, or a rotate/flip
 * writer raster. New buffers are filled directly, by RegionCopier through Pipeline, or by the
 * sinks from createPixelWriter, and applyDimensions installs each one with its size. When a pixel
 * source is set, rotateFlip, resize and resizeByFactor forward to it instead. Changes hold
 * syncRoot and set the modified flag in finally blocks.
 */
package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.common.api.imaging.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.common.api.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.common.api.imaging.internal.buffers.ArgbBufferBase;
import com.belvovio.search.internal.common.api.imaging.internal.buffers.ArgbImageBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.buffers.LongImageBuffer;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.common.api.imaging.internal.collections.IInt32Collection;
import com.belvovio.search.internal.buffers.IInt64Collection;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.CachedLongPixelBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.CachedPixelBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.ClassId;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.LongPixelBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.LongPixelWriter;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.PaletteBuffer;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.PixelBuffer;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.PixelWriter;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.RegionProcessor;
import com.belvovio.search.internal.bytes.RenderContext;
import com.belvovio.search.internal.common.api.imaging.internal.pixels.ResizeHelper;
import com.belvovio.search.internal.bytes.RotateFlipOperation;
import com.belvovio.search.internal.common.api.imaging.internal.progress.ProgressHelper;
import com.belvovio.search.internal.raster2.FlipHorizontalIntWriter;
import com.belvovio.search.internal.raster2.FlipHorizontalLongWriter;
import com.belvovio.search.internal.raster2.FlipRotateIntWriter;
import com.belvovio.search.internal.raster2.FlipRotateLongWriter;
import com.belvovio.search.internal.common.api.imaging.internal.rotateflip.FlipVerticalIntWriter;
import com.belvovio.search.internal.common.api.imaging.internal.rotateflip.FlipVerticalLongWriter;
import com.belvovio.search.internal.raster2.IntRasterBase;
import com.belvovio.search.internal.raster2.LongRasterBase;
import com.belvovio.search.internal.raster2.Rotate180IntWriter;
import com.belvovio.search.internal.common.api.imaging.internal.rotateflip.Rotate180LongWriter;
import com.belvovio.search.internal.raster2.Rotate270IntWriter;
import com.belvovio.search.internal.raster2.Rotate270LongWriter;
import com.belvovio.search.internal.raster2.Rotate90IntWriter;
import com.belvovio.search.internal.raster2.Rotate90LongWriter;
import com.belvovio.search.internal.raster2.TransposeIntWriter;
import com.belvovio.search.internal.raster2.TransposeLongWriter;
import com.belvovio.search.internal.common.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.common.api.imaging.palettehelper.PaletteHelper;
import com.belvovio.search.internal.common.api.imaging.progressmanagement.ProgressEventType;
import com.belvovio.search.internal.common.api.imaging.system.Disposable;
import com.belvovio.search.internal.common.api.imaging.system.io.ByteStream;

import java.util.Iterator;

public abstract class CachedImage extends RasterImage
{
    /**
     * Optional pixel source. When it is non-null, rotateFlip, the incremental resize and
     * resizeByFactor forward to it instead of transforming the cached pixels here.
     */
    private RotateFlipOperation rotateFlipOperation;

    protected CachedImage()
    {
    }

    protected CachedImage(ColorPalette palette)
    {
        super(palette);
    }

    public final RotateFlipOperation getPixelSource()
    {
        return this.rotateFlipOperation;
    }

    public final void setPixelSource(RotateFlipOperation rotateFlipOperation)
    {
        this.rotateFlipOperation = rotateFlipOperation;
    }

    @Override
    public boolean isCached()
    {
        // Reports cached only when the raw data provider is itself a PixelBuffer. Any other
        // provider, or none, counts as not cached, and in that case setArgbPixels rebuilds a
        // buffer instead of writing in place.
        return getRawDataProvider() instanceof PixelBuffer;
    }

    @Override
    public void cacheData()
    {
        // Loading runs under syncRoot and between beginUpdate and endUpdate. endUpdate sits in
        // finally so the pair stays matched even when initialize throws.
        synchronized (syncRoot)
        {
            try
            {
                beginUpdate(true);
                initialize();
            }
            finally
            {
                endUpdate(true);
            }
        }
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType)
    {
        // Passes true so that a set pixel source receives the resize. resizeUncached passes false
        // to bypass it.
        resizeImpl(newWidth, newHeight, resizeType, true);
    }

    @Override
    public void rotateFlip(int rotateFlipType)
    {
        // With a pixel source the transform is forwarded, and the modified flag is set in finally
        // even if the source throws. Without one, the cached pixels are transformed by
        // applyRotateFlip.
        if (rotateFlipOperation != null)
        {
            synchronized (syncRoot)
            {
                try
                {
                    rotateFlipOperation.rotateFlip(rotateFlipType);
                }
                finally
                {
                    setModified(true);
                }
            }
        }
        else
        {
            applyRotateFlip(rotateFlipType);
        }
    }

    public PixelWriter createPixelWriter(int newWidth, int newHeight)
    {
        PixelWriter writer;
        // Images above 32 bits per pixel get a sink that accepts long pixels only, and all others
        // get one that takes int ARGB pixels. For example, a 64 bpp image gets WideResizeSink and
        // a 24 bpp image gets NarrowResizeSink. The caller must call complete on the sink to
        // install the new buffer on this image.
        if (getBitsPerPixel() > 32)
        {
            writer = new WideResizeSink(this, newWidth, newHeight);
        }
        else
        {
            writer = new NarrowResizeSink(this, newWidth, newHeight);
        }
        return writer;
    }

    /**
     * Called by applyDimensions only after a non-null buffer has become the raw data source, with
     * that buffer's size.
     */
    protected abstract void updateDimensions(int width, int height);

    //--- Callback

    protected void onCached()
    {
    }

    //--- Indexed Color Support

    @Override
    protected void setArgbPixels(Rectangle rectangle, int[] argbPixels)
    {
        // A PixelBuffer provider is written in place. Any other provider means the pixels are
        // rebuilt into a new ARGB buffer by drawPixels.
        final boolean directUpdate = getRawDataProvider() instanceof PixelBuffer;
        if (!directUpdate)
        {
            // Only a write covering the whole image of a palette image replaces the palette, built
            // from the new pixels, and this happens before drawPixels reads getPalette() for its
            // buffer. Partial writes keep the current palette.
            if (Rectangle.areEqual(rectangle, getBounds()) && usesPalette())
            {
                replacePalette(PaletteHelper.buildPalette(argbPixels, rectangle, 8));
            }

            drawPixels(rectangle, argbPixels);
        }
        else
        {
            // On the in-place path a null pixel array is ignored and nothing is written.
            if (argbPixels != null)
            {
                PixelBuffer.class.cast(getRawDataProvider()).writeArgb(rectangle, argbPixels);
            }
        }
    }

    private void drawPixels(Rectangle rectangle, int[] argbPixels)
    {
        // The buffer is disposed only if an exception occurs before applyDimensions hands it to
        // the image. Once abortOnError is cleared, the image holds it.
        CachedPixelBuffer buffer = null;
        boolean abortOnError = true;
        try
        {
            buffer = new ArgbImageBuffer(getWidth(), getHeight(), getPalette(), getColorModel());
            // attach returns the buffer to keep using, so the reference is reassigned to that
            // result.
            buffer = ArgbBufferBase.class.cast(buffer).attach(this);
            // A full-image write replaces every pixel. A partial write first copies the current
            // pixels so that those outside the rectangle survive.
            if (Rectangle.areEqual(rectangle, getBounds()))
            {
                buffer.writeArgb(rectangle, argbPixels);
            }
            else
            {
                mergePixels(buffer, rectangle, argbPixels);
            }

            applyDimensions(buffer, getWidth(), getHeight());
            abortOnError = false;
        }
        finally
        {
            if (abortOnError && (buffer instanceof Disposable))
            {
                Disposable.class.cast(buffer).dispose();
            }
        }
    }

    private void mergePixels(PixelBuffer bufferRef, Rectangle rectangle, int[] argbPixels)
    {
        RenderContext context = RenderContext.getInstance();
        // The registration key mixes the context and image hash codes, the same key that
        // initialize and applyRotateFlip use.
        context.register(this, context.hashCode() ^ hashCode());
        // Loads every current pixel of the image into the new buffer, and the next line overwrites
        // the rectangle with the caller's pixels. For example, writing a 10x10 rectangle into a
        // 100x100 image loads all 10000 pixels and then replaces 100 of them.
        context.loadPixels(this, getBounds(), new ClassId(bufferRef));

        bufferRef.writeArgb(rectangle, argbPixels);
    }

    @Override
    protected void onPaletteChanged(ColorPalette oldPalette, ColorPalette newPalette)
    {
        // The null check skips providers that are not a PaletteBuffer. The buffer gets the new
        // palette before the base class is notified.
        PaletteBuffer colorPaletteBuffer = TypeUtils.as(getRawDataProvider(), PaletteBuffer.class);
        if (colorPaletteBuffer != null)
        {
            colorPaletteBuffer.updatePalette(newPalette);
        }

        super.onPaletteChanged(oldPalette, newPalette);
    }

    private void initialize()
    {
        RenderContext context = RenderContext.getInstance();
        context.register(this, context.hashCode() ^ hashCode());
        // The target id is built from this image itself, whereas mergePixels loads into a separate
        // buffer.
        context.loadPixels(this, getBounds(), new ClassId(this));
    }

    private void applyDimensions(ImageLoadParams buffer, int newWidth, int newHeight)
    {
        try
        {
            // The buffer becomes the raw data source even when null, but the dimensions change
            // only for a non-null buffer. onCached runs in both cases, and the modified flag is
            // set in finally even if either step throws.
            setRawDataSource(buffer);
            if (buffer != null)
            {
                updateDimensions(newWidth, newHeight);
            }

            onCached();
        }
        finally
        {
            setModified(true);
        }
    }

    /**
     * In incremental mode with a pixel source, the resize is forwarded to it instead of resizing the
     * pixel data through ResizeHelper. resizeUncached skips the forwarding.
     */
    private void resizeImpl(int newWidth, int newHeight, int resizeType, boolean incrementalResize)
    {
        try
        {
            // The whole branch runs under syncRoot. endUpdate in the outer finally runs after the
            // lock is released, and it also runs when the resize throws.
            synchronized (syncRoot)
            {
                try
                {
                    if (incrementalResize && rotateFlipOperation != null)
                    {
                        rotateFlipOperation.resize(newWidth, newHeight, resizeType);
                    }
                    else
                    {
                        ResizeHelper.resize(this, newWidth, newHeight, resizeType);
                    }

                    setModified(true);
                }
                finally
                {
                    setModified(true);
                }
            }
        }
        finally
        {
            endUpdate(true);
        }

    }

    public void applyRotateFlip(int rotateFlipType)
    {
        synchronized (syncRoot)
        {
            try
            {
                // beginUpdate is paired with endUpdate in the outer finally, so types 0 and 14
                // still pass through both without touching the pixels.
                beginUpdate(true);
                // Types 0 and 14 leave the pixels as they are
                if (rotateFlipType != 14 && rotateFlipType != 0)
                {
                    // The three stages match the three events raised below: Initialization,
                    // Processing and Finalization.
                    ProgressHelper.setStageCount(this, 3);
                    ProgressHelper.raiseEvent(this, ProgressEventType.Initialization);
                    IntRasterBase intRasterBase = null;
                    try
                    {
                        // The target raster is sized for the output and receives all pixels
                        // through loadPixels below. For example, a 200x100 image with type 1 gets
                        // a Rotate90 writer of 100x200. An unsupported type throws here, after the
                        // Initialization event has been raised.
                        intRasterBase = createRotateFlipTarget(rotateFlipType);
                        RenderContext context = RenderContext.getInstance();
                        // The target takes the image's color model before any pixels are loaded
                        // into it.
                        intRasterBase.setColorModel(getColorModel());

                        ProgressHelper.raiseEvent(this, ProgressEventType.Processing);
                        context.register(this, context.hashCode() ^ hashCode());
                        // Streams the whole image region into the target raster under the same
                        // registration key as initialize.
                        context.loadPixels(this, getBounds().getRegion(), intRasterBase);
                        ProgressHelper.raiseEvent(this, ProgressEventType.Finalization);

                        // The target's own size becomes the new image size. The cases whose writer
                        // is built with height and width swapped therefore end with swapped
                        // dimensions, e.g. 200x100 becomes 100x200.
                        resizeFromSource(intRasterBase.getSize().getWidth(), intRasterBase.getSize().getHeight(), intRasterBase);
                    }
                    finally
                    {
                        // The modified flag is set and the temporary raster is disposed whether or
                        // not the copy succeeded. On success the pixels already live in the new
                        // buffer by this point.
                        setModified(true);
                        if (intRasterBase != null)
                        {
                            intRasterBase.dispose();
                        }
                    }
                }
            }
            finally
            {
                endUpdate(true);
            }
        }
    }

    private IntRasterBase createRotateFlipTarget(int rotateFlipType)
    {
        IntRasterBase rasterBase;
        // Each pair of type values maps to one writer, and images above 32 bits per pixel get the
        // long variant. Writers built with getHeight() and getWidth() in that order swap the axes,
        // and only those cases call disposeResources.
        switch (rotateFlipType)
        {
            case 1:
            case 15:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new Rotate90LongWriter(getHeight(), getWidth());
                }
                else
                {
                    rasterBase = new Rotate90IntWriter(getHeight(), getWidth());
                }
                // Swaps the resolutions to follow the swapped axes. This happens when the target
                // is created, before any pixels are loaded.
                disposeResources();
                break;
            }
            case 2:
            case 12:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new Rotate180LongWriter(getWidth(), getHeight());
                }
                else
                {
                    rasterBase = new Rotate180IntWriter(getWidth(), getHeight());
                }
                break;
            }
            case 3:
            case 13:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new Rotate270LongWriter(getHeight(), getWidth());
                }
                else
                {
                    rasterBase = new Rotate270IntWriter(getHeight(), getWidth());
                }
                disposeResources();
                break;
            }
            case 4:
            case 10:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new FlipHorizontalLongWriter(getWidth(), getHeight());
                }
                else
                {
                    rasterBase = new FlipHorizontalIntWriter(getWidth(), getHeight());
                }
                break;
            }
            case 5:
            case 11:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new TransposeLongWriter(getHeight(), getWidth());
                }
                else
                {
                    rasterBase = new TransposeIntWriter(getHeight(), getWidth());
                }
                disposeResources();
                break;
            }
            case 6:
            case 8:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new FlipVerticalLongWriter(getWidth(), getHeight());
                }
                else
                {
                    rasterBase = new FlipVerticalIntWriter(getWidth(), getHeight());
                }
                break;
            }
            case 7:
            case 9:
            {
                if (getBitsPerPixel() > 32)
                {
                    rasterBase = new FlipRotateLongWriter(getHeight(), getWidth());
                }
                else
                {
                    rasterBase = new FlipRotateIntWriter(getHeight(), getWidth());
                }
                disposeResources();
                break;
            }
            default:
            {
                // applyRotateFlip never passes 0 or 14 here, so this is reached by any value other
                // than 1 to 13 and 15.
                throw new ImageFilterException("Unsupported rotate flip operation.");
            }
        }

        return rasterBase;
    }

    public final void resizeByFactor(double xFactor, double yFactor, int resizeType)
    {
        try
        {
            synchronized (syncRoot)
            {
                try
                {
                    // With a pixel source the factors are forwarded unchanged. Otherwise they are
                    // turned into a target size here.
                    if (rotateFlipOperation != null)
                    {
                        rotateFlipOperation.resizeByFactor(xFactor, yFactor, resizeType);
                    }
                    else
                    {
                        // The new size is the old size divided by the factor, rounded and clamped
                        // to at least 1. For example, width 100 with xFactor 2.0 gives 50, and
                        // width 1 with xFactor 3.0 rounds 0.33 to 0, which is raised to 1.
                        int newWidth = MathUtil.max(TypeUtils.castToInt(MathUtil.round(getWidth() / xFactor)), 1);
                        int newHeight = MathUtil.max(TypeUtils.castToInt(MathUtil.round(getHeight() / yFactor)), 1);

                        // The pixel source is null in this branch, and resizeUncached also skips
                        // it, so the cached pixels are resized directly.
                        resizeUncached(newWidth, newHeight, resizeType);
                    }
                }
                finally
                {
                    setModified(true);
                }
            }
        }
        finally
        {
            endUpdate(true);
        }
    }

    public void resizeUncached(int newWidth, int newHeight, int resizeType)
    {
        // Passing false skips forwarding to the pixel source, so the pixels are resized through
        // ResizeHelper.
        resizeImpl(newWidth, newHeight, resizeType, false);
    }

    /**
     * Copies pixels from the source automatically converting pixels to representation in the current palette.
     */
    private void resizeFromSource(int newWidth, int newHeight, IntRasterBase intSource)
    {
        CachedPixelBuffer buffer = null;
        boolean abortOnError = true;
        try
        {
            // A long raster source is copied into a LongImageBuffer to keep its wide pixels, and
            // any other source is copied into an ARGB buffer. Both branches copy through the same
            // RegionCopier over the full new size.
            if (TypeUtils.is(intSource, LongRasterBase.class))
            {
                buffer = new LongImageBuffer(newWidth, newHeight, getPalette(), getColorModel());
                buffer = LongImageBuffer.class.cast(buffer).attach(this);

                RegionCopier task = new RegionCopier(intSource, buffer, newWidth, newHeight);
                // Pipeline.run drives the copier over the full new area. RegionCopier.process
                // handles either the whole area or a sub-rectangle of it.
                Pipeline.run(new Rectangle(0, 0, newWidth, newHeight), task, this);
            }
            else
            {
                buffer = new ArgbImageBuffer(newWidth, newHeight, getPalette(), getColorModel());
                buffer = ArgbBufferBase.class.cast(buffer).attach(this);

                RegionCopier task = new RegionCopier(intSource, buffer, newWidth, newHeight);
                Pipeline.run(new Rectangle(0, 0, newWidth, newHeight), task, this);
            }

            // The old raw data source is cleared before applyDimensions installs the new buffer.
            setRawDataSource((ImageLoadParams) null);

            applyDimensions(buffer, newWidth, newHeight);
            // Cleared only after the image holds the buffer, so failures before that point dispose
            // it in finally.
            abortOnError = false;
        }
        finally
        {
            if (abortOnError && (buffer instanceof Disposable))
            {
                Disposable.class.cast(buffer).dispose();
            }
        }
    }

    /**
     * Copies pixels from a rotate/flip raster into a target buffer, one rectangle per process
     * call. It chooses long or int transfer by checking both the source and target types. It reads
     * from the source's in-memory buffer when present, and otherwise from the source's byte
     * stream.
     */
    private static class RegionCopier implements RegionProcessor
    {
        private final IntRasterBase source;
        private final PixelBuffer target;
        /**
         * Width of the whole output. It also serves as the row stride for indexing the source,
         * which resizeFromSource sizes the same as the target.
         */
        private final int fullWidth;
        private final int fullHeight;

        RegionCopier(IntRasterBase source, PixelBuffer target, int fullWidth, int fullHeight)
        {
            this.source = source;
            this.target = target;
            this.fullWidth = fullWidth;
            this.fullHeight = fullHeight;
        }

        @Override
        public void process(Rectangle rebased)
        {
            int width = rebased.getWidth();
            int height = rebased.getHeight();
            int dx = rebased.getLeft();
            int dy = rebased.getTop();
            int rebasedWidth = fullWidth;
            int rebasedHeight = fullHeight;

            // Wide transfer needs both a LongRasterBase source and a LongPixelBuffer target.
            // Otherwise the int path below runs, even for a long source.
            LongRasterBase longRaster = TypeUtils.as(source, LongRasterBase.class);
            LongPixelBuffer longTranscode = TypeUtils.as(target, LongPixelBuffer.class);

            // Only a rectangle covering the whole output is copied region by region from the
            // source buffer. Any other rectangle is gathered pixel by pixel.
            boolean fullRegion = dx == 0 && dy == 0 && width == rebasedWidth && height == rebasedHeight;

            //In case of both source and target supporting long/wide conversion
            if (longRaster != null && longTranscode != null)
            {
                if (longRaster.getLongBuffer() != null)
                {
                    if (fullRegion)
                    {
                        // Each region is written at its own bounds, and dx and dy are 0 here so
                        // the offsets add nothing. The iterator is disposed afterwards if it is
                        // Disposable, even when a write fails.
                        Iterator iterator = longRaster.getLongBuffer().getRegions(true).iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                ArrayRegion region = (ArrayRegion) iterator.next();
                                longTranscode.writeLong(new Rectangle(dx + region.bounds.getLeft(), dy + region.bounds.getTop(), region.bounds.getWidth(), region.bounds.getHeight()), region.asLongs());
                            }
                        }
                        finally
                        {
                            if (TypeUtils.isOfType(iterator, Disposable.class))
                            {
                                Disposable.class.cast(iterator).dispose();
                            }
                        }
                    }
                    else
                    {
                        // Gathers the rectangle row by row, and row y starts at source index (y +
                        // dy) * fullWidth + dx. For example, dx 10, dy 5 and fullWidth 100 make
                        // row 0 start at index 510.
                        long[] words = new long[width * height];
                        IInt64Collection rasterData = longRaster.getLongBuffer();

                        int dstIndex = 0;
                        int srcIndex = 0;

                        for (int y = 0; y < height; y++)
                        {
                            dstIndex = y * width;
                            srcIndex = (y + dy) * rebasedWidth;

                            for (int x = 0; x < width; x++)
                            {
                                words[x + dstIndex] = rasterData.get(x + dx + srcIndex);
                            }
                        }
                        longTranscode.writeLong(rebased, words);
                    }
                }
                else
                {
                    byte[] buffer = new byte[8];
                    long[] words = new long[width * height];
                    // Without an in-memory buffer, the raster's stream is copied into a byte array
                    // and read through a seekable wrapper at 8 bytes per pixel.
                    WrappedStream wsource = new WrappedStream(new ByteStream(longRaster.getStream().toBytes()), true);
                    try
                    {
                        int dstIndex = 0;
                        int srcIndex = 0;

                        for (int y = 0; y < height; y++)
                        {
                            dstIndex = y * width;
                            srcIndex = (y + dy) * rebasedWidth;

                            for (int x = 0; x < width; x++)
                            {
                                // The byte offset is the pixel index times 8. For example, dx 10,
                                // dy 5, fullWidth 100 and x 0, y 0 give index 510 and offset 4080.
                                int offset = (x + dx + srcIndex) * 8;

                                wsource.seek(offset, 0);
                                // A short read means the data ends before this pixel, and the copy
                                // is aborted. The wrapper is still disposed in finally.
                                if (wsource.read(buffer) != buffer.length)
                                {
                                    throw new ImageFilterException("Cannot read color data. Unable to continue execution.");
                                }

                                words[x + dstIndex] = BitConverter.toInt64(buffer, 0);
                            }
                        }
                    }
                    finally
                    {
                        wsource.dispose();
                    }
                    longTranscode.writeLong(rebased, words);
                }
            }
            else
            {
                // Int path, used whenever the wide pair does not apply. It makes the same choice
                // between the in-memory buffer and the stream.
                IInt32Collection rasterData = source.getIntBuffer();

                if (rasterData != null)
                {
                    if (fullRegion)
                    {
                        // Same region-by-region copy as the wide case. The iterator is disposed if
                        // Disposable, also on failure.
                        Iterator iterator = rasterData.getRegions(true).iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                ArrayRegion region = (ArrayRegion) iterator.next();
                                target.writeArgb(new Rectangle(dx + region.bounds.getLeft(), dy + region.bounds.getTop(), region.bounds.getWidth(), region.bounds.getHeight()), region.asInts());
                            }
                        }
                        finally
                        {
                            if (TypeUtils.isOfType(iterator, Disposable.class))
                            {
                                Disposable.class.cast(iterator).dispose();
                            }
                        }
                    }
                    else
                    {
                        // Same row gathering as the wide case, using int pixels.
                        int[] pixels = new int[width * height];

                        int dstIndex = 0;
                        int srcIndex = 0;
                        for (int y = 0; y < height; y++)
                        {
                            dstIndex = y * width;
                            srcIndex = (y + dy) * rebasedWidth;

                            for (int x = 0; x < width; x++)
                            {
                                pixels[x + dstIndex] = rasterData.get(x + dx + srcIndex);
                            }
                        }
                        target.writeArgb(rebased, pixels);
                    }

                }
                else
                {
                    byte[] buffer = new byte[4];
                    int[] pixels = new int[width * height];

                    WrappedStream wsource = new WrappedStream(new ByteStream(source.getStream().toBytes()), true);
                    try
                    {
                        int dstIndex = 0;
                        int srcIndex = 0;

                        for (int y = 0; y < height; y++)
                        {
                            dstIndex = y * width;
                            srcIndex = (y + dy) * rebasedWidth;

                            for (int x = 0; x < width; x++)
                            {
                                // Four bytes per pixel, so index 510 gives byte offset 2040.
                                int offset = (x + dx + srcIndex) * 4;

                                wsource.seek(offset, 0);
                                if (wsource.read(buffer) != buffer.length)
                                {
                                    throw new ImageFilterException("Cannot read color data. Unable to continue execution.");
                                }

                                pixels[x + dstIndex] = BitConverter.toInt32(buffer, 0);
                            }
                        }
                    }
                    finally
                    {
                        wsource.dispose();
                    }
                    target.writeArgb(rebased, pixels);
                }
            }
        }
    }

    //--- Narrow Data Support

    private static class NarrowResizeSink extends DisposableBase implements PixelWriter
    {
        /**
         * Receives resized int pixels for this image. The buffer is allocated at construction and
         * handed to the owner by complete.
         */
        private final CachedImage owner;

        private CachedPixelBuffer buffer;
        private final int width;
        private final int height;

        NarrowResizeSink(CachedImage owner, int newWidth, int newHeight)
        {
            this.owner = owner;
            this.height = newHeight;
            this.width = newWidth;

            allocateBuffer();
        }

        private void allocateBuffer()
        {
            CachedPixelBuffer imageLoadParams = null;
            boolean abortOnError = true;

            try
            {
                // Built without a palette, unlike the buffers in drawPixels and resizeFromSource,
                // which pass the image palette.
                imageLoadParams = new ArgbImageBuffer(this.width, this.height, null, owner.getColorModel());
                imageLoadParams = ArgbBufferBase.class.cast(imageLoadParams).attach(this.owner);

                this.buffer = imageLoadParams;

                // The partly made buffer is disposed only when construction fails before this
                // point.
                abortOnError = false;
            }
            finally
            {
                if (abortOnError && (TypeUtils.is(imageLoadParams, Disposable.class)))
                {
                    Disposable.class.cast(imageLoadParams).dispose();
                }
            }
        }

        @Override
        public void write(int[] pixels, Rectangle rectangle, Point point, Point point2)
        {
            // Both points are ignored, and the pixels go to the given rectangle of the new buffer.
            buffer.writeArgb(rectangle, pixels);
        }

        @Override
        public void complete()
        {
            // Installs the buffer and the new size on the owner. Clearing the field afterwards
            // keeps releaseManagedResources from disposing the buffer the owner now uses.
            owner.applyDimensions(buffer, width, height);
            buffer = null;
        }

        @Override
        protected void releaseManagedResources()
        {
            // Disposes only a buffer that complete never handed over.
            if (buffer instanceof Disposable)
            {
                Disposable.class.cast(buffer).dispose();
            }

            super.releaseManagedResources();
        }
    }

    /**
     * Long-pixel counterpart of NarrowResizeSink for images above 32 bits per pixel. It accepts
     * only long writes and installs its LongImageBuffer on the owner through complete.
     */
    private static class WideResizeSink extends DisposableBase implements LongPixelWriter
    {
        private final CachedImage owner;

        private CachedLongPixelBuffer buffer;
        private final int width;
        private final int height;

        public WideResizeSink(CachedImage owner, int newWidth, int newHeight)
        {
            this.owner = owner;
            this.height = newHeight;
            this.width = newWidth;

            allocateBuffer();

        }

        private void allocateBuffer()
        {
            CachedLongPixelBuffer imageLoadParams = null;

            try
            {
                // Also built without a palette. The cast lets the result of attach be kept as the
                // long buffer.
                imageLoadParams = new LongImageBuffer(this.width, this.height, null, owner.getColorModel());
                imageLoadParams = (CachedLongPixelBuffer) LongImageBuffer.class.cast(imageLoadParams).attach(this.owner);

                this.buffer = imageLoadParams;
            }
            catch (RuntimeException e)
            {
                // On a runtime failure the partly made buffer is disposed and the exception
                // rethrown, so the constructor fails without leaving a buffer behind.
                if (TypeUtils.is(imageLoadParams, Disposable.class))
                {
                    Disposable.class.cast(imageLoadParams).dispose();
                }
                throw e;
            }

        }

        @Override
        public final void write(long[] pixels, Rectangle rectangle, Point point, Point point2)
        {
            // The rectangle's region form is passed to the buffer, and both points are ignored.
            buffer.writeLong(rectangle.getRegion(), pixels);
        }

        @Override
        public final void write(int[] pixels, Rectangle rectangle, Point point, Point point2)
        {
            // Int pixels are rejected because this sink holds only wide data.
            throw new NotSupportedException2();
        }

        @Override
        public final void complete()
        {
            // Same hand-over as the narrow sink: the field is cleared once the owner holds the
            // buffer.
            owner.applyDimensions(buffer, this.width, this.height);
            buffer = null;
        }
    }

    // Swaps horizontal and vertical resolution when they differ.
    private void disposeResources()
    {
        // Called from createRotateFlipTarget only for the cases whose writer swaps width and
        // height. For example, resolutions 300 and 72 become 72 and 300, and equal values are left
        // untouched.
        double temp = getHorizontalResolution();
        double prevHorizontalResolution = getVerticalResolution();
        if (temp != prevHorizontalResolution)
        {
            setHorizontalResolution(prevHorizontalResolution);
            setVerticalResolution(temp);
        }
    }

}
