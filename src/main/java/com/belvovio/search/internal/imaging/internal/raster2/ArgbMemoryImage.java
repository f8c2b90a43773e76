package com.belvovio.search.internal.imaging.internal.raster2;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.search.internal.imaging.system.io.Stream;

/**
 * Represents an ARGB raster image.
 */
@Deprecated
public final class  ArgbMemoryImage extends RasterImage implements PixelSink {
    /**
     * Row-major ARGB pixels, width * height ints, one per pixel. The field is public, so callers
     * can read and replace the array directly; a replacement must keep that length.
     */
    public int[] pixels;

    private final int width;
    private final int height;

    /**
     * Initializes a new instance of the <see cref="ArgbMemoryImage" /> class.
     *
     * @param bounds The bounds.
     */
    public ArgbMemoryImage(Rectangle2 bounds) {
        this(bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Initializes a new instance of the <see cref="ArgbMemoryImage" /> class.
     *
     * @param metadataSink The image to take metadata from, may be null.
     * @param bounds       The bounds.
     */
    public ArgbMemoryImage(RasterImage metadataSink, Rectangle2 bounds) {
        this(bounds.getWidth(), bounds.getHeight());
        // Runs after this(...) has allocated the pixels. It leaves a fresh pixel array and takes
        // only XMP data from the source.
        initFromSource(metadataSink);
    }

    /**
     * Initializes a new instance of the <see cref="ArgbMemoryImage" /> class.
     *
     * @param metadataSink The image to take metadata from, may be null.
     * @param width        The width.
     * @param height       The height.
     */
    public ArgbMemoryImage(RasterImage metadataSink, int width, int height) {
        this(width, height);
        initFromSource(metadataSink);
    }

    /**
     * Initializes a new instance of the <see cref="ArgbMemoryImage" /> class.
     *
     * @param width  The width.
     * @param height The height.
     */
    public ArgbMemoryImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.allocatePixels();
    }

    /**
     * Gets the bits per pixel.
     *
     * @return The number of bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        // Always 32, because each pixel is one packed ARGB int.
        return 32;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Rotating is not supported.
     *
     * @param rotateFlip The rotate flip.
     * @throws NotSupportedException always
     */
    @Override
    public void rotateFlip(int rotateFlip) {
        throw new NotSupportedException();
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Copies the pixels of the specified area into the result array.
     *
     * @param sourceArea   The area to read.
     * @param resultPixels The result pixels, sized to the area.
     * @param sourceSpace  The source space.
     * @param targetSpace  The target space.
     */
    @Override
    public void transferPixels(Rectangle2 sourceArea, int[] resultPixels, Point2 sourceSpace, Point2 targetSpace) {
        // The result array must cover the whole requested area. A mismatch fails before anything
        // is copied.
        if (resultPixels.length != sourceArea.getWidth() * sourceArea.getHeight()) {
            throw new ArgumentException2("Pixels array length must be equal to the bounds");
        }

        Rectangle2 bounds = getBounds();
        // The area is clipped to the image bounds first, so extractRegion's bounds check always
        // passes.
        Rectangle2 intersectRect = Rectangle2.intersect(bounds, sourceArea);
        PixelOps.extractRegion(this.pixels, bounds, resultPixels, intersectRect);
    }

    /**
     * Reads pixels into provided pixel sink.
     *
     * @param sourceArea The area to read.
     * @param targetSink The sink receiving the pixels.
     */
    @Override
    public void readPixelsInto(Rectangle2 sourceArea, PixelSink targetSink) {
        // Intermediate ARGB buffer for the full area. It is filled from this image and then handed
        // to the sink, which receives the same area and array.
        int[] pixels = new int[sourceArea.getWidth() * sourceArea.getHeight()];
        Rectangle2 bounds = getBounds();
        // Read Argb
        transferPixels(sourceArea, pixels,
                new Point2(bounds.getLeft(), bounds.getTop()),
                new Point2(bounds.getRight(), bounds.getBottom()));

        // Write Argb
        targetSink.writeArgbPixels(sourceArea, pixels);
    }

    /**
     * Loads the image from the specified data.
     *
     * @param area   The area of the data.
     * @param pixels The pixels data.
     */
    @Override
    protected void setArgbPixels(Rectangle2 area, int[] pixels) {
        // Only the overlap of the area with the image bounds is written. Source pixels outside the
        // image are ignored.
        PixelOps.copyRegion(this.pixels, getBounds(), pixels, area);
    }

    /**
     * Allocates needed space for pixels.
     */
    private void allocatePixels() {
        this.pixels = new int[this.width * this.height];
    }

    private void initFromSource(RasterImage source) {
        // A new array is zero-filled, so every pixel starts as 0 (alpha 0). A null source leaves
        // only that, with no metadata copied.
        this.pixels = new int[this.width * this.height];
        if (source != null) {
            this.setXmpData(source.getXmpData());
        }
    }

    /**
     * The image data is always held in memory.
     *
     * @return Always true.
     */
    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Caching is not supported.
     *
     * @throws NotSupportedException always
     */
    @Override
    public void cacheData() {
        throw new NotSupportedException();
    }

    /**
     * Loading from a stream is not supported.
     *
     * @param stream Source stream.
     */
    @Override
    protected void loadFromStream(Stream stream) {
        throw new NotSupportedException();
    }
}
