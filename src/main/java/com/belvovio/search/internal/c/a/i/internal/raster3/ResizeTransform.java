/*
 * Base for the transforms that turn a source-sized pixel stream into a target-sized one. It holds
 * both sizes, the target/source scale factors and their inverses, the output sink and the memory
 * scope for buffers. Two create factories pick a concrete transform from the integer resizeType,
 * one overload for each sink type. mapToSource lets subclasses work out which target pixels a
 * rectangle covers. Disposal comes through DisposableBase.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.shaded.graphics.imaging.internal.conversion.PixelConversion;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.shaded.graphics.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;

public abstract class ResizeTransform extends DisposableBase implements PixelSink {
    /**
     * Source/target ratios, for example 2.0 when 200 pixels shrink to 100.
     */
    private final double inverseScaleX;
    private final double inverseScaleY;
    /**
     * Target/source ratios, for example 0.5 when 200 pixels shrink to 100.
     */
    private final double scaleX;
    private final double scaleY;
    private final int targetWidth;
    private final int targetHeight;
    private final int sourceWidth;
    private final int sourceHeight;
    /**
     * Sink receiving the result; a subclass may cast it to a narrower sink type.
     */
    private final PixelSink output;
    private final MemoryScope cacheFactory;

    /**
     * The scales are computed in double, so a zero target gives scale 0 with an infinite inverse.
     * A zero source with a nonzero target gives an infinite scale rather than an exception.
     */
    protected ResizeTransform(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, PixelSink output, MemoryScope cacheFactory) {
        this.output = output;
        this.cacheFactory = cacheFactory;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.scaleX = (double) targetWidth / sourceWidth;
        this.scaleY = (double) targetHeight / sourceHeight;
        this.inverseScaleX = 1D / scaleX;
        this.inverseScaleY = 1D / scaleY;
    }

    public double getInverseScaleX() {
        return inverseScaleX;
    }

    public double getInverseScaleY() {
        return inverseScaleY;
    }

    public PixelSink getOutput() {
        return output;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    /**
     * Scope that subclasses allocate their tile buffers from.
     */
    protected final MemoryScope getCacheFactory() {
        return cacheFactory;
    }

    /**
     * Types 1 to 5 build the int-pixel window transform and are the only types that use color.
     * Types 11 to 16 share one resampler that receives the type itself, and any other type throws
     * ArgumentException2. Java picks this overload when the output's static type is PixelSink
     * rather than ImageSink.
     */
    public static ResizeTransform create(int resizeType, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, Color2 color, PixelSink output, MemoryScope cacheFactory) {
        ResizeTransform result;
        switch (resizeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = new AnchoredResizeTransform(resizeType, sourceWidth, sourceHeight, targetWidth, targetHeight, color, output, cacheFactory);
                break;
            case 6:
                result = new Lanczos3Filter(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 7:
                result = new TriangleResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 8:
                result = new CubicResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 9:
                result = new ArgbResampler(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 10:
                result = new LanczosResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                result = new KernelResampler(sourceWidth, sourceHeight, targetWidth, targetHeight, output, resizeType, cacheFactory);
                break;
            default:
                throw new ArgumentException2("resizeType", "The resize type is not supported.");
        }
        return result;
    }

    /**
     * Chosen when the output's static type is ImageSink. It maps each type to its own set of
     * classes, and color is read only for types 1 to 5, where its ARGB value is converted with
     * PixelConversion.toLongPixel.
     */
    public static ResizeTransform create(int resizeType, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, Color2 color, ImageSink output, MemoryScope cacheFactory) {
        ResizeTransform result;
        switch (resizeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = new AnchoredLongResizeTransform(resizeType, sourceWidth, sourceHeight, targetWidth, targetHeight, PixelConversion.toLongPixel(color.toArgb()), output, cacheFactory);
                break;
            case 6:
                result = new BoxArgbResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 7:
                result = new TriangleArgbResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 8:
                result = new CubicArgbResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 9:
                result = new Argb64Resampler(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 10:
                result = new LanczosArgbResizeTransform(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                result = new ImageResampler(sourceWidth, sourceHeight, targetWidth, targetHeight, output, resizeType, cacheFactory);
                break;
            default:
                throw new ArgumentException2("resizeType", "The resize type is not supported.");
        }
        return result;
    }

    /**
     * Every concrete transform must handle the int-pixel path, even if only to reject it.
     */
    @Override
    public abstract void drawPixels(Rectangle2 region, int[] data, Point2 from, Point2 to);

    // Scales the region by the resize factors and nudges each edge so it matches the covered pixel centres.
    protected final Rectangle2 mapToSource(Rectangle2 region) {
        int left;
        int top;
        // Each edge starts as coordinate*scale+0.5, rounded, and is then checked with truncated
        // inverse-scaled pixel centres. left rises if pixel left's centre maps before region.left,
        // and drops if pixel left-1's centre maps exactly onto it. right drops if pixel right-1's
        // centre maps at or past region.right, and rises, below targetWidth, if pixel right's
        // centre still maps before it. Example at scale 0.5: left 11 and right 31 give 6 and 16,
        // then 5 and 15, so columns 5 to 14.
        int right = TypeUtils.round(region.getRight() * scaleX + 0.5);
        left = TypeUtils.round(region.getLeft() * scaleX + 0.5);
        if ((int) ((left + 0.5) * inverseScaleX) < region.getLeft()) {
            left++;
        }
        if (left > 0 && (int) ((left - 0.5) * inverseScaleX) == region.getLeft()) {
            left--;
        }
        if ((int) ((right - 0.5) * inverseScaleX) >= region.getRight()) {
            right--;
        }
        if (right < targetWidth && (int) ((right + 0.5) * inverseScaleX) < region.getRight()) {
            right++;
        }
        // Rows repeat the same four adjustments with scaleY, inverseScaleY and targetHeight.
        int bottom = TypeUtils.round(region.getBottom() * scaleY + 0.5);
        top = TypeUtils.round(region.getTop() * scaleY + 0.5);
        if ((int) ((top + 0.5) * inverseScaleY) < region.getTop()) {
            top++;
        }
        if (top > 0 && (int) ((top - 0.5) * inverseScaleY) == region.getTop()) {
            top--;
        }
        if ((int) ((bottom - 0.5) * inverseScaleY) >= region.getBottom()) {
            bottom--;
        }
        if (bottom < targetHeight && (int) ((bottom + 0.5) * inverseScaleY) < region.getBottom()) {
            bottom++;
        }
        return new Rectangle2(left, top, right - left, bottom - top);
    }

    /**
     * The base class rejects tile rendering; only subclasses that override it accept it.
     */
    public void render(Rectangle2 targetRect, RasterImage tile) {
        throw new NotSupportedException();
    }
}
