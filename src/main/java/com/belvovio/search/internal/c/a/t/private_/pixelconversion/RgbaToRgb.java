/*
 * Drops the fourth byte of each 4-byte pixel and copies the first three, in their order, into a
 * packed 3-byte pixel, row by row.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class RgbaToRgb extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            int srcPos = rowStart;
            // A row of width 5 reads 20 bytes from rowStart and writes 15 bytes from dstPos.
            for (; srcPos < rowStart + width * 4; srcPos += 4) {
                byte first = src[srcPos];
                byte second = src[srcPos + 1];
                byte third = src[srcPos + 2];
                dst[dstPos++] = first;
                dst[dstPos++] = second;
                dst[dstPos++] = third;
            }
        }
    }
}
