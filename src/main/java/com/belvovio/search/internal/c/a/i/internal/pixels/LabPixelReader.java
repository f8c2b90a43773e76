/*
 * Converts Lab pixels obtained from a channel decoder into opaque packed ints at the end[0]
 * cursor. The decoder returns three bytes per pixel and moves the offset, so the byte layout and
 * per-pixel size come from it. startRow resets the decoder, and advanceState passes skipped pixels
 * to its skip method. The Lab-to-XYZ-to-sRGB arithmetic is a private copy of the one in
 * LabDirectPixelReader, with labToXyz passing its result to xyzToArgb through the xyz field.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.lib.graphics.imaging.internal.codecs.ChannelDecoder;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class LabPixelReader extends ScanlineDecoderBase {
    private final ChannelDecoder channelDecoder;
    /**
     * Scratch output of labToXyz, used at once by labToArgb.
     */
    private double[] xyz;

    public LabPixelReader(int bitsPerPixel, int width, int height, Rectangle2 rectangle, ChannelDecoder channelDecoder) {
        super(bitsPerPixel, width, height, rectangle.copy());
        this.channelDecoder = channelDecoder;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = (int[]) TypeUtils.cast(buffer, int[].class);
        for (int i = 0; i < countPixels; i++) {
            // the decoder reads at the given offset and stores the next offset back
            int[] offset = new int[]{buffOff};
            byte[] lab = this.channelDecoder.decode(buff, offset);
            // The next pixel starts at the offset the decoder reports.
            buffOff = offset[0];
            // scale L from 0..255 to 0..100
            lab[0] = TypeUtils.toByte((((lab[0] & 255) * 100.0d) / 255.0d) + 0.5d);
            // The bytes widen as signed, so a and b span -128..127.
            array[end[0]] = labToArgb(lab[0], lab[1], lab[2]);
            end[0] = end[0] + 1;
        }
    }

    @Override
    protected void startRow() {
        this.channelDecoder.reset();
    }

    @Override
    protected void advanceState(ByteSource buff, int buffOff, int line, int countPixels) {
        this.channelDecoder.skip(buff, buffOff, line, countPixels);
    }

    /**
     * Two stages that share the xyz field; labToXyz must finish before xyzToArgb reads it.
     */
    private int labToArgb(double l, double a, double b) {
        labToXyz(l, a, b);
        return xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
    }

    private void labToXyz(double l, double a, double b) {
        double x;
        double z;
        // The f value for Y is (L + 16) / 116. The a value shifts it for X and the b value for Z,
        // and then each is cubed or made linear.
        double y = (16.0d + l) / 116.0d;
        double fx = y + (a / 500.0d);
        double fz = y - (b / 200.0d);
        // Below the cube threshold, the linear segment (f - 16/116) / 7.787 replaces the cube, so
        // L=0 gives Y = 0.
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
        // Multiplied by the reference white, so L=100 with a=b=0 gives 95.047, 100 and 108.883.
        this.xyz = new double[]{95.047d * x, y * 100.0d, 108.883d * z};
    }

    private int xyzToArgb(double x, double y, double z) {
        double red;
        double green;
        double blue;
        double xRatio = x / 100.0d;
        double yRatio = y / 100.0d;
        double zRatio = z / 100.0d;
        // Linear RGB from XYZ scaled to 0..1; the reference white comes out near 1 in each
        // channel.
        double linearRed = ((3.2406d * xRatio) + (-1.5372d * yRatio)) + (-0.4986d * zRatio);
        double linearGreen = ((-0.9689d * xRatio) + (1.8758d * yRatio)) + (0.0415d * zRatio);
        double linearBlue = (0.0557d * xRatio) + (-0.204d * yRatio) + (1.057d * zRatio);
        // sRGB encoding: the 1/2.4 power with a 1.055 scale above the threshold, and a 12.92 slope
        // below it.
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
        // Clamps out-of-range colours to 0..255; for example, a negative linear red ends as 0.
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
        // The top byte is fixed at 255, so every pixel is opaque.
        return (-16777216) | (TypeUtils.toInt(scaledRed) << 16) | (TypeUtils.toInt(scaledGreen) << 8) | TypeUtils.toInt(scaledBlue);
    }
}
