/*
 * Converts rows of 3-byte pixels, read as blue, green, red, into one gray byte per pixel, using
 * weights 0.2126 for red, 0.7152 for green and 0.0722 for blue.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class RgbToGrayscale extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int srcPos;
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            for (srcPos = rowStart; srcPos < rowStart + width * 3; srcPos += 3) {
                arg(dst, dstPos++, TypeUtil.toByte(Double.valueOf((((double)(src[srcPos + 2] & 255))) * 0.2126 + (((double)(src[srcPos + 1] & 255))) * 0.7152 + (((double)(src[srcPos] & 255))) * 0.0722), 14));
            }
        }
    }

    /**
     * Stores one byte at pos; convert passes dstPos++, so each pixel lands one byte after the
     * last.
     */
    private static void arg(byte[] dst, int pos, byte value) {
        dst[pos] = value;
    }
}
