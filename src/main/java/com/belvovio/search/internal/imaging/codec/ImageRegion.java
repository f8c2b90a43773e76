/*
 * Holds a pixel region's origin, size and two resolution values, built through factories that take
 * a size, two corners, or two corners plus DPI. The constructor replaces an incomplete resolution
 * with a fixed default and records that it did so.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.core.api.imaging.internal.utils.NumberUtils;

public class ImageRegion
{
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private double resolutionX;
    private double resolutionY;
    private boolean usesDefaultResolution;
    public static ImageRegion create(final int width, final int height, final double resolutionX, final double resolutionY) {
        return new ImageRegion(0, 0, width, height, resolutionX, resolutionY);
    }
    public static ImageRegion fromCorners(final int x0, final int y0, final int x1, final int y1, final double resolutionX, final double resolutionY) {
        // Width and height are corner differences, so x0=10 and x1=60 give width 50; reversed
        // corners give negative sizes.
        return new ImageRegion(x0, y0, x1 - x0, y1 - y0, resolutionX, resolutionY);
    }
    public static ImageRegion fromCornersAndDpi(final int x0, final int y0, final int x1, final int y1, final int xDpi, final int yDpi) {
        final int w = x1 - x0;
        final int h = y1 - y0;
        // The resolution here is pixels divided by DPI, so w=300 with xDpi=150 gives 2.0; a zero
        // DPI yields 0.0, which the constructor turns into the default.
        final double dx = (xDpi != 0) ? (w / NumberUtils.toDouble(xDpi)) : 0.0;
        final double dy = (yDpi != 0) ? (h / NumberUtils.toDouble(yDpi)) : 0.0;
        return new ImageRegion(x0, y0, w, h, dx, dy);
    }
    private ImageRegion(final int originX, final int originY, final int width, final int height, final double resolutionX, final double resolutionY) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        // A missing resolution falls back to 96 in both directions.
        if (resolutionX == 0.0 || resolutionY == 0.0) {
            this.usesDefaultResolution = true;
            this.resolutionX = 96.0;
            this.resolutionY = 96.0;
        }
    }
    public int getWidth() {
        return this.width;
    }
    public int getHeight() {
        return this.height;
    }
    public double getResolutionX() {
        return this.resolutionX;
    }
    public double getResolutionY() {
        return this.resolutionY;
    }
    public boolean isDefaultResolution() {
        return this.usesDefaultResolution;
    }
}
