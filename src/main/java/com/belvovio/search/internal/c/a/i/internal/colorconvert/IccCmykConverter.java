/*
 * Converts packed RGB pixels into four bytes per pixel of inverted CMYK, each byte being 255 × (1
 * − channel). When both profile streams are given, the constructor loads the CMYK profile and then
 * the RGB profile into one ColorTransform, and toBytes sends every pixel through it. A profile
 * that throws ProfileException is replaced by the matching DefaultProfiles profile. With either
 * stream null the transform stays null, and toBytes uses a profile-free formula instead.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconvert;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.bundled.libs.imaging.internal.icc.ColorTransform;
import com.belvovio.search.internal.bundled.libs.imaging.internal.icc.ProfileException;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;
import com.belvovio.search.internal.bundled.libs.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.bundled.libs.imaging.system.io.Stream;

public class IccCmykConverter extends ColorConverter {
    private final ColorTransform transform;

    public IccCmykConverter(ColorSpace2 colorSpace, Stream cmykIccProfile, Stream rgbIccProfile) {
        this.colorSpace = colorSpace;
        this.pixelFormat = PixelFormat.cmyk();

        ColorTransform colorTransform = null;
        if (cmykIccProfile != null && rgbIccProfile != null) {
            colorTransform = new ColorTransform();
            try {
                colorTransform.load(cmykIccProfile);
            } catch (ProfileException e) {
                colorTransform.load(DefaultProfiles.cmykProfile().toStream());
            }
            // Separate try blocks let the given RGB profile load even when the CMYK profile fell
            // back to the default.
            try {
                colorTransform.load(rgbIccProfile);
            } catch (ProfileException e) {
                colorTransform.load(DefaultProfiles.rgbProfile().toStream());
            }
        }
        this.transform = colorTransform;
    }

    @Override
    protected byte[] toBytes(int[] value) {
        // Is there any ICC profile specified? Convert with ICC profile
        if (transform != null)
            return convertWithTransform(value, transform);
            // There is no ICC profile specified. Convert without ICC profile.
        else
            return convertWithoutTransform(value);
    }

    /**
     * Output is value.length × 4 bytes in C, M, Y, K order. The rgb and cmyk buffers are reused
     * for every pixel, so each transform call must fill all four cmyk slots.
     */
    private static byte[] convertWithTransform(int[] value, final ColorTransform transform) {
        byte[] array = new byte[value.length * 4];

        int index = 0;
        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int pixel : value) {
            // Get rgb from pixel
            rgb[0] = (((byte) ((pixel >> 16) & 0xff)) & 0xff) / 255.0;
            rgb[1] = (((byte) ((pixel >> 8) & 0xff)) & 0xff) / 255.0;
            rgb[2] = (((byte) ((pixel & 0xff))) & 0xff) / 255.0;

            // Convert rgb to cmyk
            transform.transform(rgb, cmyk);

            // Get cmyk channels
            double c = cmyk[0];
            double m = cmyk[1];
            double y = cmyk[2];
            double k = cmyk[3];

            // Write cmyk channels to array
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - c)));
            // Out-of-range transform results are clamped: c = 1.2 gives −51, which is stored as 0.
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - m)));
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - y)));
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - k)));
        }
        return array;
    }

    /**
     * In this path each C byte works out to 255 × r / max(r, g, b), and likewise for M and Y.
     * Example 0xFF8040: max = 1 so k = 0, c = 0, m ≈ 0.498 and y ≈ 0.749, giving about 255, 128,
     * 64, 255.
     */
    private static byte[] convertWithoutTransform(int[] value) {
        byte[] array = new byte[value.length * 4];

        int index = 0;
        for (int pixel : value) {
            // Get rgb from pixel
            double r = (((byte) ((pixel >> 16) & 0xff)) & 0xff) / 255.0;
            double g = (((byte) ((pixel >> 8) & 0xff)) & 0xff) / 255.0;
            double b = (((byte) ((pixel & 0xff))) & 0xff) / 255.0;

            // Convert rgb to cmyk
            double k = 1.0 - MathUtil.max(b, MathUtil.max(r, g));

            // Get cmyk channels
            double c, m, y;
            // When the largest channel is below 0.001, 1 − k is near zero and the division would
            // blow up. So c, m and y are set to 0, and black becomes 255, 255, 255, 0.
            if (MathUtil.abs(k - 1.0) < 0.001) {
                c = m = y = 0.0;
            } else {
                c = (1.0 - r - k) / (1.0 - k);
                m = (1.0 - g - k) / (1.0 - k);
                y = (1.0 - b - k) / (1.0 - k);
            }

            // Write cmyk channels to array
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - c)));
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - m)));
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - y)));
            array[index++] = TypeUtils.toByte(clampChannel(255.0 * (1.0 - k)));
        }
        return array;
    }

    private static double clampChannel(double v) {
        return v < 0.0 ? 0.0 : MathUtil.min(v, 255.0);
    }
}
