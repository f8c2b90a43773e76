/*
 * Resamples a source image through a transform matrix into an output buffer sized to the
 * transformed source's bounding box. The constructor sets the matrix, derives that box with
 * mapPoint and allocates the buffer; processPixels then fills every output pixel in row-major
 * order by mapping it back into the source array, using blendColor for horizontal interpolation.
 * getPixels exposes the buffer itself, while getBounds hands out copies.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.graphics.imaging.internal.types.TypeUtils;

public final class PixelWarp implements PixelSink {
    private final TransformMatrix transform = new TransformMatrix();
    private final int sourceWidth;
    private final int sourceHeight;
    private int[] pixels;
    private final Rectangle2 bounds;

    /**
     * Interpolates each ARGB channel linearly and rounds, so red 100 and 200 at t = 0.25 give 125.
     */
    private static int blendColor(int c0, int c1, double t) {
        byte red = TypeUtils.toByte(MathUtil.round((double) ((c0 >> 16) & 0xff) * (1.0 - t) + (double) ((c1 >> 16) & 0xff) * t));
        byte green = TypeUtils.toByte(MathUtil.round((double) ((c0 >> 8) & 0xff) * (1.0 - t) + (double) ((c1 >> 8) & 0xff) * t));
        byte blue = TypeUtils.toByte(MathUtil.round((double) (c0 & 0xff) * (1.0 - t) + (double) (c1 & 0xff) * t));
        byte alpha = TypeUtils.toByte(MathUtil.round((double) ((c0 >> 24) & 0xff) * (1.0 - t) + (double) ((c1 >> 24) & 0xff) * t));
        return ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
    }

    public PixelWarp(double[] matrix, int sourceWidth, int sourceHeight) {
        this.transform.setMatrix(matrix);
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // The bounds start at the origin and take the width and height mapPoint computes for the
        // whole source.
        this.bounds = new Rectangle2(new Point2(), this.mapPoint(this.sourceWidth, this.sourceHeight));
        this.pixels = new int[this.getBounds().getWidth() * this.getBounds().getHeight()];
    }

    public final int[] getPixels() {
        return pixels;
    }

    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    /**
     * Maps every output pixel back into the source image and samples it,
     * interpolating horizontally where a right neighbour exists.
     */
    @Override
    public final void processPixels(Rectangle2 region, int[] source, Point2 from, Point2 to) {
        // The region and point arguments are not read; source is indexed as the complete image,
        // sourceWidth values per row.
        int[] out = getPixels();
        int height = this.getBounds().getHeight();
        int width = this.getBounds().getWidth();
        int sw = this.sourceWidth;
        int sh = this.sourceHeight;
        // Both images are addressed relative to their centres, so the transform acts about the
        // middle.
        double halfWidth = (double) width / 2.0;
        double halfHeight = (double) height / 2.0;
        double halfSw = (double) this.sourceWidth / 2.0;
        double halfSh = (double) this.sourceHeight / 2.0;
        if (out != null) {
            double[] matrix = this.transform.getNormalized();
            Point3 axis = this.transform.getAxisX();
            Point3 scale = new Point3(axis.getX() / axis.getY(), 1f);
            int index = 0;
            for (int y = 0; y < height; y++) {
                double dy = ((double) y - halfHeight) * MathUtil.sign(axis.getY());
                for (int x = 0; x < width; x++) {
                    double dx = ((double) x - halfWidth) / (scale.getX() * scale.getX()) * MathUtil.sign(axis.getX());
                    double sx = (matrix[0] * dx - matrix[2] * dy) * MathUtil.sign(axis.getX()) + halfSw;
                    double sy = (-matrix[1] * dx + matrix[3] * dy) * MathUtil.sign(axis.getY()) + halfSh;

                    // Only the horizontal fraction is kept, so blending runs between left and
                    // right neighbours and the vertical position is not interpolated.
                    double fraction = sx - (double) TypeUtils.toInt(sx);
                    int ix = TypeUtils.toInt(sx);
                    int iy = TypeUtils.toInt(sy);

                    // Stopping one short of the last column keeps ix + 1 inside the row; points on
                    // the last column or row fall to the next branch and copy one pixel unblended.
                    if (sx >= 0.0 && sx < sw - 1 && sy >= 0.0 && sy < sh - 1) {
                        int topLeft = source[iy * this.sourceWidth + ix];
                        int topRight = source[iy * this.sourceWidth + ix + 1];
                        out[index++] = blendColor(topLeft, topRight, fraction);
                    } else if (sx >= 0.0 && sx < sw && sy >= 0.0 && sy < sh) {
                        out[index++] = source[TypeUtils.toInt(sy) * this.sourceWidth + TypeUtils.toInt(sx)];
                    } else {
                        // Points outside the source become 0, fully transparent black.
                        out[index++] = 0;
                    }
                }
            }
        }
    }

    /**
     * Sums the absolute projections of the source extents through the matrix divided by the
     * transform's scale; with matrix 1, 0, 0, 1 and scale 1, a 100 by 50 source yields 100 by 50.
     */
    private ImageSize mapPoint(int x, int y) {
        double[] matrix = this.transform.getMatrix();
        double scale = this.transform.getScale();
        int width = TypeUtils.toInt(MathUtil.round(MathUtil.abs(x * matrix[0] / scale) + MathUtil.abs(y * matrix[2] / scale)));
        int height = TypeUtils.toInt(MathUtil.round(MathUtil.abs(x * matrix[1] / scale) + MathUtil.abs(y * matrix[3] / scale)));
        return new ImageSize(width, height);
    }
}
