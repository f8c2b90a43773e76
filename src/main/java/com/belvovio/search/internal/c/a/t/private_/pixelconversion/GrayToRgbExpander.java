/*
 * Expands 2-byte gray pixels into 3-byte pixels by copying the first byte of each pixel into all
 * three output bytes; the second byte is stepped over.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class GrayToRgbExpander extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int srcPos;
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            // Each source pixel takes two bytes; only the first one is used.
            for (srcPos = rowStart; srcPos < rowStart + width * 2; ++srcPos) {
                byte gray = src[srcPos];
                dst[dstPos++] = gray;
                dst[dstPos++] = gray;
                dst[dstPos++] = gray;
                // Together with the loop's own increment, this advances two bytes per pixel, so a
                // row of width 3 reads 6 bytes and writes 9.
                ++srcPos;
            }
        }
    }
}
