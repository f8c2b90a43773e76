/*
 * Converts rows of three-byte blue, green, red pixels into two-byte 5-5-5 pixels, with red in bits
 * 10 to 14, green in bits 5 to 9 and blue in bits 0 to 4; source rows advance by the inherited
 * srcRowStride.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class Bgr24ToRgb555Converter extends ImageRowConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;
            int block = srcRow;

            for (int x = 0; x < width; ++x) {
                // Pixel x begins 3x bytes into the row, so x = 2 reads bytes 6 to 8.
                int srcIndex = x * 3 + block;
                byte blue = src[srcIndex++];
                byte green = src[srcIndex++];
                byte red = src[srcIndex];

                // A channel of 128 gives 128 / 8.2258 + 0.5, about 16.06, before conversion; the
                // mask then keeps five bits.
                int red5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (red & 255) / 8.225806451612904D + 0.5D), 14);
                int green5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (green & 255) / 8.225806451612904D + 0.5D), 14);
                int blue5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (blue & 255) / 8.225806451612904D + 0.5D), 14);

                int packed = blue5 | green5 << 5 | red5 << 10;

                // The packed value is stored low byte first.
                dst[dstIndex++] = (byte) (packed & 255);
                dst[dstIndex++] = (byte) ((packed & '\uff00') >> 8);
            }
        }
    }
}
