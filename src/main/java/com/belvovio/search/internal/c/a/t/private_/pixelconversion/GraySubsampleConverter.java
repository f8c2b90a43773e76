/*
 * Expands each row into three identical bytes per pixel, reading only the first byte of each
 * two-byte source pixel, so a source row of 2w bytes gives 3w output bytes.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class GraySubsampleConverter extends ImageRowConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;
            int srcIndex = srcRow;

            for (int x = 0; x < width; ++x) {
                byte value = src[srcIndex];

                dst[dstIndex++] = value;
                dst[dstIndex++] = value;
                dst[dstIndex++] = value;
                // Take every second source byte
                srcIndex += 2;
            }
        }
    }
}
