/*
 * Expands one-byte gray pixels into four-byte pixels by copying the gray value into the first
 * three bytes and setting the fourth to 255, so each output row holds four bytes per source byte.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class GrayToBgraConverter extends ImageRowConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int srcIndex = srcRow;
            int dstIndex = dstRow;

            for (int x = 0; x < width; ++x) {
                byte value = src[srcIndex++];

                dst[dstIndex++] = value;
                dst[dstIndex++] = value;
                dst[dstIndex++] = value;
                dst[dstIndex++] = (byte) ((byte) -1);
            }
        }
    }
}
