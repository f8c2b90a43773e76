/*
 * Expands little-endian two-byte pixels into four-byte blue, green, red, alpha pixels with alpha
 * 255. Both methods share the same loop and differ only in how the 16 bits are split:
 * convertForward reads 5-5-5 and convertReversed reads 5-6-5.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class Rgb16Converter extends RowConverter {
    @Override
    protected void convertForward(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;

            for (int x = 0; x < width; ++x) {
                int base = x * 2;
                // 5-5-5 layout
                int pixel = src[srcRow + base] & 255 | (src[srcRow + base + 1] & 255) << 8;
                // Mask 31744 selects bits 10 to 14 and mask 992 selects bits 5 to 9; bit 15 is
                // ignored.
                int red = (pixel & 31744) >> 10;
                int green = (pixel & 992) >> 5;
                int blue = pixel & 31;

                // Each 5-bit field is scaled back up: 31 gives 31 * 8.2258 + 0.5 = 255.5 before
                // conversion, and 16 gives about 132.1.
                byte r = TypeUtil.toByte(Double.valueOf((double) red * 8.225806451612904D + 0.5D), 14);
                byte g = TypeUtil.toByte(Double.valueOf((double) green * 8.225806451612904D + 0.5D), 14);
                byte b = TypeUtil.toByte(Double.valueOf((double) blue * 8.225806451612904D + 0.5D), 14);

                dst[dstIndex++] = b;
                dst[dstIndex++] = g;
                dst[dstIndex++] = r;
                dst[dstIndex++] = (byte) ((byte) -1);
            }
        }
    }

    @Override
    protected void convertReversed(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;

            for (int x = 0; x < width; ++x) {
                int base = x * 2;
                // 5-6-5 layout
                int pixel = src[srcRow + base] & 255 | (src[srcRow + base + 1] & 255) << 8;
                // In this layout red fills bits 11 to 15 and green fills the six bits 5 to 10.
                int red = (pixel & '\uf800') >> 11;
                int green = (pixel & 2016) >> 5;
                int blue = pixel & 31;

                byte r = TypeUtil.toByte(Double.valueOf((double) red * 8.225806451612904D + 0.5D), 14);
                // Green has six bits, so its factor is about half; 63 gives 63 * 4.0476 + 0.5 =
                // 255.5 before conversion.
                byte g = TypeUtil.toByte(Double.valueOf((double) green * 4.0476190476190474D + 0.5D), 14);
                byte b = TypeUtil.toByte(Double.valueOf((double) blue * 8.225806451612904D + 0.5D), 14);

                dst[dstIndex++] = b;
                dst[dstIndex++] = g;
                dst[dstIndex++] = r;
                dst[dstIndex++] = (byte) ((byte) -1);
            }
        }
    }
}
