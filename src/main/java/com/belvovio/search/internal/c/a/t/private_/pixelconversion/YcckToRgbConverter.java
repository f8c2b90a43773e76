/*
 * Converts planar YCCK samples, held in four separate byte planes, into interleaved three-byte RGB
 * pixels. Each sample is inverted, its Y, Cb and Cr are turned into RGB and then into CMY, and
 * together with K the values go through the inherited convertCmykToRgb before being scaled to
 * bytes. The byte order of each output pixel is reversed when Endianness.getOrder() returns 1.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;

public class YcckToRgbConverter extends PlanarRowConverter {
    @Override
    protected void convertPlanarRows(IntRect bounds, byte[][] src, int srcOffset, int clipWidth, int clipHeight, int height, byte[] dst, int dstOffset, int dstRowStep, int srcRowStep) {
        boolean swapBlueRed = Endianness.getOrder() == 1;
        int dstIndex = dstOffset;
        // Both scratch arrays are reused for every pixel rather than allocated inside the loop;
        // rgbOutput is read straight after each convertCmykToRgb call.
        double[] cmykInput = new double[4];
        double[] rgbOutput = new double[3];

        for (int y = 0; y < height; ++y) {
            int index = srcOffset;
            dstIndex = dstOffset + y * dstRowStep;

            for (int x = bounds.getLeft(); x < bounds.getRight(); ++x) {
                // Columns run from bounds.getLeft() up to, but not including, getRight(), as
                // offsets from the current row start in every plane.
                int sourceIndex = index + x;

                // Samples are stored inverted
                byte yVal = (byte) (255 - (src[0][sourceIndex] & 255));
                byte cbVal = (byte) (255 - (src[1][sourceIndex] & 255));
                byte crVal = (byte) (255 - (src[2][sourceIndex] & 255));
                byte kVal = (byte) (255 - (src[3][sourceIndex] & 255));

                // Worked case: Y, Cb and Cr all at 128 give r = 128 + 179.456 - 179.456 = 128.
                double r = (double) (yVal & 255) + 1.402D * (double) (crVal & 255) - 179.456D;
                double g = (double) (yVal & 255) - 0.34414D * (double) (cbVal & 255) - 0.71414D * (double) (crVal & 255) + 135.45984D;
                double b = (double) (yVal & 255) + 1.7718D * (double) (cbVal & 255) - 226.816D;

                // Subtracting from 255 turns RGB into CMY, and the clamp keeps each value in 0 to
                // 255 because the formulas can overshoot.
                double cEncoded = clamp(255.0D - r, 0.0D, 255.0D);
                double mEncoded = clamp(255.0D - g, 0.0D, 255.0D);
                double yEncoded = clamp(255.0D - b, 0.0D, 255.0D);
                double kEncoded = (double) (kVal & 255);

                cmykInput[0] = cEncoded / 255.0D;
                cmykInput[1] = mEncoded / 255.0D;
                cmykInput[2] = yEncoded / 255.0D;
                cmykInput[3] = kEncoded / 255.0D;

                convertCmykToRgb(cmykInput, rgbOutput);

                if (swapBlueRed) {
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[2] * 255.0D), 14);
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[1] * 255.0D), 14);
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[0] * 255.0D), 14);
                } else {
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[0] * 255.0D), 14);
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[1] * 255.0D), 14);
                    dst[dstIndex++] = TypeUtil.toByte(Double.valueOf(rgbOutput[2] * 255.0D), 14);
                }
            }

            // Source rows advance by srcRowStep. Destination rows advance by dstRowStep.
            srcOffset += srcRowStep;
        }
    }

    /**
     * Returns minValue below the range and maxValue above it; a NaN fails both tests and is
     * returned unchanged.
     */
    private static double clamp(double value, double minValue, double maxValue) {
        if (value < minValue) {
            return minValue;
        } else {
            return value > maxValue ? maxValue : value;
        }
    }
}
