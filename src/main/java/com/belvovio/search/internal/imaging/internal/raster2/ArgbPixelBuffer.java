/*
 * Holds ARGB pixels for a fixed rectangle in a row-major int array and acts as both pixel source
 * and sink. Writes go through PixelOps.copyRegion and reads through PixelOps.extractRegion, each
 * touching only the part overlapping the stored bounds. readPixelsInto chains a read into a fresh
 * array with a write to another sink.
 */
package com.belvovio.search.internal.imaging.internal.raster2;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterSource;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.bytes.ColorPalette;
import com.belvovio.search.internal.imaging.internal.errors.ArgumentException2;

public class ArgbPixelBuffer implements RasterSource, PixelSink, ImageLoadParams, ColorPalette {
    private final Rectangle2 bounds;
    private int[] pixels;

    public ArgbPixelBuffer(Rectangle2 bounds) {
        this.bounds = bounds.copy();
        // Must follow the bounds assignment, since the array length is width times height taken
        // from bounds.
        this.allocatePixels();
    }

    @Override
    public final Rectangle2 getBounds() {
        return bounds;
    }

    @Override
    public final int getWidth() {
        return bounds.getWidth();
    }

    @Override
    public final int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public final void transferPixels(Rectangle2 sourceArea, int[] targetPixels, Point2 sourceSpace, Point2 targetSpace) {
        // For a 4x3 area the caller must pass exactly 12 ints; any other length is rejected.
        if (targetPixels.length != sourceArea.getWidth() * sourceArea.getHeight())
            throw new ArgumentException2("Pixels array length must be equal to the bounds");

        Rectangle2 intersectRect = Rectangle2.intersect(bounds, sourceArea);
        PixelOps.extractRegion(pixels, bounds, targetPixels, intersectRect);
    }

    @Override
    public final void writeArgbPixels(Rectangle2 bound, int[] pixels) {
        // The incoming array is laid out row by row with the width of bound; only the rows and
        // columns that fall inside this buffer's bounds are copied.
        PixelOps.copyRegion(this.pixels, this.bounds, pixels, bound);
    }

    private void allocatePixels() {
        pixels = new int[getWidth() * getHeight()];
    }

    /**
     * No raw form is offered, so callers get false here, null settings and an exception from
     * readRawData.
     */
    @Override
    public final boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public final RawDataSettings createRawDataSettings() {
        return null;
    }

    @Override
    public final void readRawData(Rectangle2 sourceArea, RawDataSettings settings, ColorSpace2 colorSpace) {
        throw new NotSupportedException();
    }

    @Override
    public final void readPixelsInto(Rectangle2 bound, PixelSink targetSink) {
        int width = bound.getWidth();
        int height = bound.getHeight();
        // Sized to the requested area so the length check in transferPixels passes.
        int[] pixels = new int[width * height];

        transferPixels(bound, pixels,
                new Point2(this.bounds.getLeft(), this.bounds.getTop()),
                new Point2(this.bounds.getRight(), this.bounds.getBottom()));

        targetSink.writeArgbPixels(bound, pixels);
    }
}
