package com.belvovio.search.internal.imaging.internal.raster2;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.blending.BlendFactory;
import com.belvovio.search.internal.imaging.internal.blending.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.transform.ColorEncoder;
import com.belvovio.search.internal.imaging.internal.transform.LayerMask;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;

import java.lang.reflect.Array;

/**
 * Provides 32bit ARGB pixel manipulation utility methods.
 */
public final class  PixelOps {

    /**
     * Blends 32bit ARGB image at the specified source area to 32bit ARGB image at target area.
     *
     * @param backdrop     The target pixels, updated in place.
     * @param targetArea   The target area.
     * @param source       The source pixels.
     * @param sourceArea   The source area.
     * @param blendingMode The blending mode.
     * @param alphaMask    The alpha mask.
     */
    public static void blendWithAlpha(int[] backdrop, Rectangle2 targetArea, int[] source, Rectangle2 sourceArea, long blendingMode, byte alphaMask) {
        // Each pixel must be blended in place. sourceArea must lie inside targetArea in the same
        // coordinates, and source holds sourceArea's width * height pixels.
        RecordHelper blender = BlendFactory.createBlender(blendingMode);

        int right = sourceArea.getRight(),
                bottom = sourceArea.getBottom(),
                top = sourceArea.getTop(),
                startX = targetArea.getLeft(),
                sourceLeft = sourceArea.getLeft(),
                startY = targetArea.getTop(),
                ws = targetArea.getWidth(),
                wc = sourceArea.getWidth();
        for (int x = sourceLeft; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                // Absolute (x, y) is turned into a row-major index relative to each area's own
                // origin.
                int indexTarget = x - startX + (y - startY) * ws;
                int indexSource = x - sourceLeft + (y - top) * wc;
                // A pixel that is entirely 0 is not blended. The source colour is copied with its
                // alpha scaled by the mask instead.
                if (backdrop[indexTarget] == 0) {
                    // Alpha is scaled by alphaMask / 255. For example, mask 128 and source alpha
                    // 255 give 128 * 255 / 255 = 128.0, clamped to a byte.
                    byte alpha = TypeUtils.clampToByte((alphaMask & 0xFF) * (source[indexSource] >> 24 & 0xFF) / 255.0);
                    // A scaled alpha of 0 leaves the whole pixel 0, colour channels included.
                    if ((alpha & 0xFF) == 0) {
                        backdrop[indexTarget] = 0;
                    } else {
                        backdrop[indexTarget] = (alpha & 0xFF) << 24 | ((byte) (source[indexSource] >> 16 & 0xFF) & 0xFF) << 16 | ((byte) (source[indexSource] >> 8 & 0xFF) & 0xFF) << 8 | (byte) (source[indexSource] & 0xFF) & 0xFF;
                    }
                } else {
                    // Any other backdrop pixel is blended using the same scaled source alpha.
                    byte alpha = TypeUtils.clampToByte((alphaMask & 0xFF) * (source[indexSource] >> 24 & 0xFF) / 255.0);
                    backdrop[indexTarget] = blender.blend(backdrop[indexTarget], source[indexSource], alpha);
                }
            }
        }
    }

    /**
     * Composes two arrays that represents Argb ImageFrames with respect to bounds of Argb ImageFrames.
     *
     * @param targetArea   The target area.
     * @param backdrop     The backdrop.
     * @param sourceArea   The source area.
     * @param source       The source pixels.
     * @param blendingMode The blending mode.
     * @param alphaMask    The alpha mask.
     * @return Composite pixels and bounds.
     */
    public static Pair<int[], Rectangle2> composeWithAlpha(Rectangle2 targetArea, int[] backdrop, Rectangle2 sourceArea, int[] source, long blendingMode, byte alphaMask) {
        // The result covers both areas. For example, target (0,0,10,10) and source (5,5,10,10)
        // give a 15x15 union with a 5x5 overlap; union pixels outside both stay 0.
        Rectangle2 union = Rectangle2.union(targetArea, sourceArea);

        int[] resultPixels = new int[union.getWidth() * union.getHeight()];
        // The source is written first and the backdrop over it, so inside the overlap the backdrop
        // is what the source is then blended onto.
        copyRegion(resultPixels, union, source, sourceArea);
        copyRegion(resultPixels, union, backdrop, targetArea);

        Rectangle2 commonRect = Rectangle2.intersect(targetArea, sourceArea);
        // The source pixels of the overlap are cropped into a new array. The caller's backdrop
        // array is not modified.
        backdrop = cropIntArea(source, sourceArea, commonRect);
        blendWithAlpha(resultPixels, union, backdrop, commonRect, blendingMode, alphaMask);
        return new Pair<>(resultPixels, union);
    }

    /**
     * Extracts a region from Argb pixels array to new Argb pixels array.
     *
     * @param sourcePixels The source pixels.
     * @param sourceArea   The source area.
     * @param targetPixels The target pixels.
     * @param areaArea     The area to extract.
     * @throws InvalidArgumentException AreaArea must be in bounds of SourceArea
     */
    public static void extractRegion(int[] sourcePixels, Rectangle2 sourceArea, int[] targetPixels, Rectangle2 areaArea) {
        // The area must lie inside sourceArea, or InvalidArgumentException is thrown.
        if (areaArea.getLeft() < sourceArea.getLeft() || areaArea.getTop() < sourceArea.getTop() ||
                areaArea.getRight() > sourceArea.getRight() || areaArea.getBottom() > sourceArea.getBottom())
            throw new InvalidArgumentException("Destination area must be in bounds of SourceArea");

        // For example, source (10,20,100,50) and area (15,25,4,3) give startX 5 and startY 5. Row
        // y copies 4 ints from 5 + (y + 5) * 100 into y * 4.
        int startX = areaArea.getLeft() - sourceArea.getLeft(),
                startY = areaArea.getTop() - sourceArea.getTop(),
                wc = sourceArea.getWidth(),
                ws = areaArea.getWidth(),
                hs = areaArea.getHeight();

        for (int y = 0; y < hs; y++)
            System.arraycopy(sourcePixels, startX + (y + startY) * wc, targetPixels, y * ws, ws);
    }

    /**
     * Crops an int array to other int array with respect of the current bounds.
     *
     * @param sourcePixels The source pixels.
     * @param sourceArea   The source area.
     * @param areaArea     The cut area.
     * @return Cropped pixels.
     * @throws InvalidArgumentException cutArea must be in bounds of sourceArea
     */
    public static int[] cropIntArea(int[] sourcePixels, Rectangle2 sourceArea, Rectangle2 areaArea) {
        return cropArea(int.class, sourcePixels, sourceArea, areaArea);
    }

    /**
     * Crops a byte array to other byte array with respect of the current bounds.
     *
     * @param sourcePixels The source pixels.
     * @param sourceArea   The source area.
     * @param areaArea     The cut area.
     * @return Cropped pixels.
     * @throws InvalidArgumentException cutArea must be in bounds of sourceArea
     */
    public static byte[] cropByteArea(byte[] sourcePixels, Rectangle2 sourceArea, Rectangle2 areaArea) {
        return cropArea(byte.class, sourcePixels, sourceArea, areaArea);
    }

    /**
     * Template method for cropping different types of arrays.
     *
     * @param arrayType    The array element type.
     * @param sourcePixels The source pixels.
     * @param sourceArea   The source area.
     * @param areaArea     The cut area.
     * @return Cropped pixels array.
     * @throws InvalidArgumentException cutArea must be in bounds of sourceArea
     */
    private static <T> T cropArea(Class<?> arrayType, T sourcePixels, Rectangle2 sourceArea, Rectangle2 areaArea) {
        if (areaArea.getLeft() < sourceArea.getLeft() || areaArea.getTop() < sourceArea.getTop() ||
                areaArea.getRight() > sourceArea.getRight() || areaArea.getBottom() > sourceArea.getBottom())
            throw new InvalidArgumentException("cutArea must be in bounds of sourceArea", "cutArea");

        int targetWidth = areaArea.getWidth();
        // Array.newInstance lets one routine serve int[] and byte[]. T must be an array of
        // arrayType, or arraycopy fails.
        T targetPixel = (T) Array.newInstance(arrayType, targetWidth * areaArea.getHeight());
        int startX = areaArea.getLeft() - sourceArea.getLeft(),
                startY = areaArea.getTop() - sourceArea.getTop(),
                wc = sourceArea.getWidth();
        for (int y = 0; y < areaArea.getHeight(); y++)
            System.arraycopy(sourcePixels, startX + (y + startY) * wc, targetPixel, y * targetWidth, targetWidth);
        return targetPixel;
    }

    /**
     * Renders the layer pixels of the given area and applies the layer mask.
     *
     * @param resultArea The area to render.
     * @param layer      The layer to read pixels from.
     * @return The Argb array for the area
     */
    public static int[] renderFrom(Rectangle2 resultArea, PsdLayer layer) {
        int[] result = new int[resultArea.getWidth() * resultArea.getHeight()];

        Rectangle2 layerRect = layer.getRectangle();
        Rectangle2 intersectedArea = Rectangle2.intersect(resultArea, layerRect);

        // layer.readPixels is given the overlap in coordinates relative to the layer's own origin.
        Rectangle2 targetArea = new Rectangle2(
                intersectedArea.getLeft() - layerRect.getLeft(),
                intersectedArea.getTop() - layerRect.getTop(),
                intersectedArea.getWidth(),
                intersectedArea.getHeight());

        // With no overlap, the result stays all 0 and the mask is not applied.
        if (targetArea.isNonEmpty()) {
            int[] pixels = layer.readPixels(targetArea);
            // The layer pixels are placed back at their absolute position within resultArea.
            PixelOps.copyRegion(result, resultArea, pixels, intersectedArea);
            applyAlphaMask(resultArea, layer.getLayerMask(), result);
        }

        return result;
    }

    /**
     * Applies alpha mask to specified pixels array with respect of the specified bounds.
     *
     * @param resultArea The pixels bounds.
     * @param mask       The mask, may be null.
     * @param pixels     The pixels to apply alpha mask.
     */
    public static void applyAlphaMask(Rectangle2 resultArea, LayerMask mask, int[] pixels) {
        // A null mask or empty mask data leaves the pixels unchanged.
        if (mask != null) {
            byte[] maskData = mask.getData();
            if (maskData != null && maskData.length > 0) {
                Rectangle2 maskArea = mask.getBounds();
                BlendFunction blender = selectBlend(mask.getBlendMode());
                blendMask(pixels, resultArea, maskData, maskArea, mask.getOpacity(), blender);
            }
        }
    }

    /**
     * Builds the result pixels array merging the current array with mask array with respect of the specified blend
     * mode.
     *
     * @param pixels      The pixels, updated in place.
     * @param resultArea  The bounds of the resulting array
     * @param mask        The mask data.
     * @param maskArea    The bounds of the mask
     * @param maskOpacity The mask opacity, also used outside the mask data.
     * @param blender     The blend function of the mask
     */
    public static void blendMask(int[] pixels, Rectangle2 resultArea, byte[] mask, Rectangle2 maskArea, byte maskOpacity, BlendFunction blender) {
        int left = resultArea.getLeft(),
                startX = maskArea.getLeft(),
                top = resultArea.getTop(),
                startY = maskArea.getTop(),
                ws = resultArea.getWidth(),
                wc = maskArea.getWidth();

        // Partial opacity: the whole union of result and mask is walked. Where the index falls
        // outside the mask data, maskOpacity stands in for the mask value.
        if ((maskOpacity & 0xFF) != 0 && (maskOpacity & 0xFF) != 255) {
            // partial opacity: walk the union, using the opacity where there is no mask data
            Rectangle2 unionArea = Rectangle2.union(resultArea, maskArea);

            int right = unionArea.getRight();
            int bottom = unionArea.getBottom();
            for (int x = unionArea.getLeft(); x < right; x++) {
                for (int y = unionArea.getTop(); y < bottom; y++) {
                    int i = x - left + (y - top) * ws,
                            k = x - startX + (y - startY) * wc;

                    boolean inMask = x >= startX && x < maskArea.getRight() && y >= startY && y < maskArea.getBottom();
                    byte maskValue = inMask && k >= 0 && k < mask.length ? mask[k] : maskOpacity;
                    // Union points outside the result area are skipped.
                    if (x >= left && x < resultArea.getRight() && y >= top && y < resultArea.getBottom()) {
                        pixels[i] = blender.blend(pixels[i], maskValue);
                    }
                }
            }
        }

        // This branch and the one above never both run. Here only the overlap of mask and result
        // is blended from the mask data.
        if ((maskOpacity & 0xFF) == 0 || (maskOpacity & 0xFF) == 255) {
            // Staging in temp decides what happens outside the overlap. At opacity 0, temp starts
            // zero-filled, so those pixels become 0. At 255, they keep their values.
            int[] temp = new int[pixels.length];

            // Initializing temporary array:
            if ((maskOpacity & 0xFF) == 255) {
                // with full opacity the pixels outside the mask are kept
                System.arraycopy(pixels, 0, temp, 0, pixels.length);
            }

            Rectangle2 commonRect = Rectangle2.intersect(maskArea, resultArea);
            int right = commonRect.getRight(),
                    bottom = commonRect.getBottom(),
                    top2 = commonRect.getTop();
            for (int x = commonRect.getLeft(); x < right; x++) {
                for (int y = top2; y < bottom; y++) {
                    int i = x - left + (y - top) * ws,
                            k = x - startX + (y - startY) * wc;

                    // Blending reads the unmodified pixels and writes only to temp.
                    temp[i] = blender.blend(pixels[i], mask[k]);
                }
            }

            // Copying temporary array to pixels array:
            System.arraycopy(temp, 0, pixels, 0, pixels.length);
        }
    }

    /**
     * Pixel calculation function.
     */
    interface BlendFunction {
        int blend(int pixel, byte blendColor);
    }

    /**
     * Scales the pixel's alpha by blendColor.
     *
     * @param pixel      The pixel
     * @param blendColor The value the alpha is scaled by
     * @return Resulting pixel
     */
    public static int blendPixel(int pixel, byte blendColor) {
        // Only alpha changes: new alpha = blendColor * alpha / 255 in integer division. For
        // example, alpha 200 and mask 128 give 25600 / 255 = 100. Mask 255 keeps alpha and mask 0
        // clears it.
        return ColorEncoder.encodeArgb((byte) (pixel >> 16 & 0xFF), (byte) (pixel >> 8 & 0xFF), (byte) (pixel & 0xFF),
                (byte) ((blendColor & 0xFF) * (pixel >> 24 & 0xFF) / 255));
    }

    /**
     * Sets the pixel's alpha value.
     *
     * @param pixel      The pixel
     * @param alphaValue The new alpha value
     * @return New pixel color
     */
    public static int setPixelAlpha(int pixel, byte alphaValue) {
        // Colour channels are kept and the alpha is replaced outright.
        return ColorEncoder.encodeArgb((byte) (pixel >> 16 & 0xFF), (byte) (pixel >> 8 & 0xFF), (byte) (pixel & 0xFF),
                alphaValue);
    }

    /**
     * Chooses the blending function.
     *
     * @param blendMode The blend mode
     * @return The blending function
     */
    private static BlendFunction selectBlend(byte blendMode) {
        BlendFunction blender;
        // Mode 8 takes the mask value as the new alpha. Every other mode scales the existing
        // alpha.
        if (blendMode == 8) {
            blender = new BlendFunction() {
                @Override
                public int blend(int pixel, byte blendColor) {
                    return setPixelAlpha(pixel, blendColor);
                }
            };
        } else {
            blender = new BlendFunction() {
                @Override
                public int blend(int pixel, byte blendColor) {
                    return blendPixel(pixel, blendColor);
                }
            };
        }
        return blender;
    }

    /**
     * Copies part of the 32bit ARGB array from SourcePixels array to resultPixels array at TargetArea bound.
     *
     * @param resultPixels Result array of the copy operation.
     * @param targetArea   The target area.
     * @param sourcePixels The source pixels.
     * @param sourceArea   The source area.
     */
    public static void copyRegion(int[] resultPixels, Rectangle2 targetArea, int[] sourcePixels, Rectangle2 sourceArea) {
        // Only the overlap of the two areas is copied, each array using its own width as row
        // stride.
        Rectangle2 commonArea = Rectangle2.intersect(targetArea, sourceArea);

        int ws = sourceArea.getWidth();
        int startX = commonArea.getLeft() - sourceArea.getLeft();
        int startY = commonArea.getTop() - sourceArea.getTop();
        // For example, target (0,0,8,8) and source (6,6,4,4) overlap at (6,6,2,2). Copying starts
        // at source index 0 and target index 6 + 6 * 8 = 54, two rows of 2.
        int start = startX + startY * ws;

        int wt = targetArea.getWidth();
        int targetStartX = commonArea.getLeft() - targetArea.getLeft();
        int targetStartY = commonArea.getTop() - targetArea.getTop();
        int targetStart = targetStartX + targetStartY * wt;

        int copyHeight = commonArea.getHeight();
        int copyWidth = commonArea.getWidth();
        // An overlap with zero height copies nothing.
        for (int y = 0; y < copyHeight; y++) {
            System.arraycopy(sourcePixels, start + y * ws, resultPixels, targetStart + y * wt, copyWidth);
        }
    }
}
