/*
 * Describes fixed pixel layouts: each factory builds a new object holding per-channel bit widths,
 * total bits per pixel, a numeric color type and a text description. The constructor composes the
 * description from the given name plus the channel widths. equals, hashCode and toString all use
 * that string alone, so two formats compare equal exactly when their descriptions match.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;

public class PixelFormat {

    /**
     * Stored as passed; its length is the channel count and its entries are the widths written
     * into the description.
     */
    private final int[] channelBits;
    private final int bitsPerPixel;
    /**
     * Values used by the factories here: 0 for the grayscale formats, 1 for the RGB and indexed
     * ones, 2 for rgba32Bpp and rgb24Planar, 3 for YCbCr, 4 for CMYK, 5 for YCCK.
     */
    private final int colorType;
    /**
     * Not final, but assigned only in the constructor; it is the sole key for equality and
     * hashing.
     */
    private String description;

    private PixelFormat(int[] channelBits, int bitsPerPixel, int colorType, String description) {
        super();
        this.colorType = colorType;
        this.channelBits = channelBits;
        this.bitsPerPixel = bitsPerPixel;

        this.description = StringHelper
                .concat(this.description, StringHelper.concat(new String[]{description, ", used channels: "}));
        // Appends each width with a comma between entries and none after the last, so {8, 8, 8}
        // makes the description end with ", used channels: 8,8,8".
        for (int i = 0; i < this.channelBits.length; i++) {
            this.description = StringHelper.append(this.description, this.channelBits[i]);
            if (i < (this.channelBits.length - 1)) {
                this.description = StringHelper.append(this.description, ',');
            }
        }
    }

    /**
     * Each factory call returns a new instance, so formats must be compared with equals rather
     * than ==.
     */
    public static PixelFormat rgb32Bpp() {
        return new PixelFormat(new int[]{8, 8, 8, 8}, 32, 1, "Rgb32Bpp");
    }

    public static PixelFormat cmyk() {
        return new PixelFormat(new int[]{8, 8, 8, 8}, 32, 4, "CMYK");
    }

    public static PixelFormat rgb24Bpp() {
        return new PixelFormat(new int[]{8, 8, 8}, 24, 1, "Rgb24Bpp");
    }

    public static PixelFormat rgbIndexed8Bpp() {
        return new PixelFormat(new int[]{8}, 8, 1, "RgbIndexed8Bpp");
    }

    public static PixelFormat rgbIndexed1Bpp() {
        return new PixelFormat(new int[]{1}, 1, 1, "RgbIndexed1Bpp");
    }

    public int getColorType() {
        return this.colorType;
    }

    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public int getChannelCount() {
        return this.channelBits.length;
    }

    public static PixelFormat yCbCr() {
        return new PixelFormat(new int[]{8, 8, 8}, 24, 3, "YCbCr");
    }

    public static PixelFormat grayscale() {
        return new PixelFormat(new int[]{8}, 8, 0, "Grayscale");
    }

    public static PixelFormat ycck() {
        return new PixelFormat(new int[]{8, 8, 8, 8}, 32, 5, "YCCK");
    }

    public static PixelFormat rgba32Bpp() {
        return new PixelFormat(new int[]{8, 8, 8, 8}, 32, 2, "RGBA32Bpp");
    }

    public static PixelFormat rgb24Planar() {
        return new PixelFormat(new int[]{8, 8, 8}, 24, 2, "RGB24Bpp");
    }

    public static PixelFormat grayscaleAlpha16Bpp() {
        return new PixelFormat(new int[]{8, 8}, 16, 0, "GrayscaleAlpha16Bpp");
    }

    /**
     * Only the description is compared, so bitsPerPixel and colorType play no part beyond what the
     * name and widths already show.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (TypeUtils.is(obj, PixelFormat.class)) {
            result = StringHelper.areEqual(((PixelFormat) obj).description, this.description);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.description.hashCode();
    }

    @Override
    public String toString() {
        return this.description;
    }
}
