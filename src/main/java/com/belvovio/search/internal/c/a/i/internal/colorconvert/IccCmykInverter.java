/*
 * Converts packed RGB pixels through an ICC transform into four bytes per pixel of inverted YCCK.
 * The transform's CMYK result is turned into YCbCr by treating inverted C, M and Y as R, G and B.
 * Every output byte, K included, is stored as 255 minus its clamped value. The transform is always
 * built here, and each profile that throws ProfileException is replaced by the matching
 * DefaultProfiles profile.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconvert;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.bundled.libs.imaging.internal.icc.ColorTransform;
import com.belvovio.search.internal.bundled.libs.imaging.internal.icc.ProfileException;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;
import com.belvovio.search.internal.bundled.libs.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.bundled.libs.imaging.system.io.Stream;

public class IccCmykInverter extends ColorConverter {
    private final ColorTransform transform;

    public IccCmykInverter(ColorSpace2 colorSpace, Stream cmykIccProfile, Stream rgbIccProfile) {
        this.colorSpace = colorSpace;
        this.pixelFormat = PixelFormat.cmykInverted();

        this.transform = new ColorTransform();
        try {
            transform.load(cmykIccProfile);
        } catch (ProfileException e) {
            transform.load(DefaultProfiles.cmykProfile().toStream());
        }
        try {
            transform.load(rgbIccProfile);
        } catch (ProfileException e) {
            transform.load(DefaultProfiles.rgbProfile().toStream());
        }
    }

    @Override
    protected byte[] toBytes(int[] value) {
        // Process all pixels
        int index = 0;
        byte[] array = new byte[value.length * 4];

        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int i = 0; i < value.length; i++) {
            // Get rgb from pixel
            int pixel = value[i];
            rgb[0] = ((pixel >> 16) & 0xff) / 255.0;
            rgb[1] = ((pixel >> 8) & 0xff) / 255.0;
            rgb[2] = (pixel & 0xff) / 255.0;

            // Convert rgb to cmyk
            transform.transform(rgb, cmyk);

            // Get cmyk channels
            double c = cmyk[0] * 255.0;
            double m = cmyk[1] * 255.0;
            double y = cmyk[2] * 255.0;
            double k = cmyk[3] * 255.0;

            // Convert cmyk to ycck channels
            c = 255 - clamp(c, 0, 255);
            m = 255 - clamp(m, 0, 255);
            y = 255 - clamp(y, 0, 255);
            double Y = c * 0.299 + m * 0.587 + y * 0.114;
            double Cb = 128 - 0.168740 * c - 0.331260 * m + 0.5 * y;
            double Cr = 128 + 0.5 * c - 0.418690 * m - 0.081310 * y;

            // Fill array preserving inversion
            array[index++] = TypeUtils.toByte(255 - clamp(Y, 0, 255));
            array[index++] = TypeUtils.toByte(255 - clamp(Cb, 0, 255));
            array[index++] = TypeUtils.toByte(255 - clamp(Cr, 0, 255));
            array[index++] = TypeUtils.toByte(255 - clamp(k, 0, 255));
        }
        return array;
    }

    private static double clamp(double a, double min, double max) {
        return (a < min) ? min : ((a > max) ? max : a);
    }
}
