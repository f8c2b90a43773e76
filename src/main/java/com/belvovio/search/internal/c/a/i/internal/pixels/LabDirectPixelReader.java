/*
 * Converts Lab pixels into opaque packed ints at the end[0] cursor, stepping the byte offset by
 * bytesPerPixel. Lightness is rescaled to 0..100 and written back into the source, then read with
 * the two signed colour bytes. labToArgb works in two stages: labToXyz stores its result in the
 * xyz field, and xyzToArgb reads it back to produce sRGB. The Lab subclass reuses labToArgb.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class LabDirectPixelReader extends ScanlineDecoderBase {
    protected final int bytesPerPixel;
    /**
     * Scratch result of the last labToXyz call, read at once by labToArgb.
     */
    private double[] xyz;

    public LabDirectPixelReader(int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = (int[]) TypeUtils.cast(buffer, int[].class);
        for (int i = 0; i < countPixels; i++) {
            // scale L from 0..255 to 0..100 in place
            buff.setByte(buffOff, TypeUtils.toByte((((buff.getByte(buffOff) & 255) * 100.0d) / 255.0d) + 0.5d));
            // Bytes widen as signed: rescaled lightness of 0..100 stays positive, while a and b
            // span -128..127.
            array[end[0]] = labToArgb((double) buff.getByte(buffOff), (double) buff.getByte(buffOff + 1), (double) buff.getByte(buffOff + 2));
            end[0] = end[0] + 1;
            buffOff += this.bytesPerPixel;
        }
    }

    /**
     * For example, L=100 with a=b=0 lands on the reference white, giving channels at or just under
     * 255, while L=0 gives 0xFF000000.
     */
    protected int labToArgb(double l, double a, double b) {
        labToXyz(l, a, b);
        return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
    }

    private void labToXyz(double l, double a, double b) {
        double x;
        double z;
        double y = (16.0d + l) / 116.0d;
        double fx = y + (a / 500.0d);
        double fz = y - (b / 200.0d);
        // The cube of f is compared with the threshold; below it, the linear segment (f - 16/116)
        // / 7.787 is used instead. For example, L=0 gives f = 16/116 and so 0.
        if (MathUtil.pow(y, 3.0d) > 0.008856d) {
            y = MathUtil.pow(y, 3.0d);
        } else {
            y = (y - 0.13793103448275862d) / 7.787d;
        }
        if (MathUtil.pow(fx, 3.0d) > 0.008856d) {
            x = MathUtil.pow(fx, 3.0d);
        } else {
            x = (fx - 0.13793103448275862d) / 7.787d;
        }
        if (MathUtil.pow(fz, 3.0d) > 0.008856d) {
            z = MathUtil.pow(fz, 3.0d);
        } else {
            z = (fz - 0.13793103448275862d) / 7.787d;
        }
        // Scaled by the reference white, so Y runs 0..100.
        this.xyz = new double[]{95.047d * x, y * 100.0d, 108.883d * z};
    }

    private int xyzToArgb(double x, double y, double z) {
        double red;
        double green;
        double blue;
        double xRatio = x / 100.0d;
        double yRatio = y / 100.0d;
        double zRatio = z / 100.0d;
        // Matrix from XYZ, divided by 100, to linear RGB.
        double linearRed = ((3.2406d * xRatio) + (-1.5372d * yRatio)) + (-0.4986d * zRatio);
        double linearGreen = ((-0.9689d * xRatio) + (1.8758d * yRatio)) + (0.0415d * zRatio);
        double linearBlue = (0.0557d * xRatio) + (-0.204d * yRatio) + (1.057d * zRatio);
        // Gamma encoding: above the small threshold the 1/2.4 power curve with a 1.055 scale,
        // below it a straight 12.92 slope.
        if (linearRed > 0.0031308d) {
            red = (MathUtil.pow(linearRed, 0.41666666666666669d) * 1.055d) - 0.055d;
        } else {
            red = 12.92d * linearRed;
        }
        if (linearGreen > 0.0031308d) {
            green = (MathUtil.pow(linearGreen, 0.41666666666666669d) * 1.055d) - 0.055d;
        } else {
            green = 12.92d * linearGreen;
        }
        if (linearBlue > 0.0031308d) {
            blue = (MathUtil.pow(linearBlue, 0.41666666666666669d) * 1.055d) - 0.055d;
        } else {
            blue = 12.92d * linearBlue;
        }
        double scaledRed = red * 255.0d;
        double scaledGreen = green * 255.0d;
        double scaledBlue = blue * 255.0d;
        // Out-of-range results are clamped to 0..255 before integer conversion, and the top byte
        // is fixed at 255.
        if (scaledRed >= 255.0d) {
            scaledRed = 255.0d;
        }
        if (scaledGreen >= 255.0d) {
            scaledGreen = 255.0d;
        }
        if (scaledBlue >= 255.0d) {
            scaledBlue = 255.0d;
        }
        if (scaledRed < 0.0d) {
            scaledRed = 0.0d;
        }
        if (scaledGreen < 0.0d) {
            scaledGreen = 0.0d;
        }
        if (scaledBlue < 0.0d) {
            scaledBlue = 0.0d;
        }
        return (-16777216) | (TypeUtils.toInt(scaledRed) << 16) | (TypeUtils.toInt(scaledGreen) << 8) | TypeUtils.toInt(scaledBlue);
    }
}
