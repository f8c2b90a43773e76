/*
 * Converts rows of 4-byte pixels, read as blue, green, red and a fourth byte that is not read,
 * into one gray byte per pixel, using a weighted sum of the three color channels.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class ArgbToGrayscale extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int srcPos;
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            for (srcPos = rowStart; srcPos < rowStart + width * 4; srcPos += 4) {
                byte blue = src[srcPos];
                byte green = src[srcPos + 1];
                byte red = src[srcPos + 2];
                // The weights sum to 1, so white 255, 255, 255 gives 255 and pure green 0, 255, 0
                // gives about 182.
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf((((double)(red & 255))) * 0.2126 + (((double)(green & 255))) * 0.7152 + (((double)(blue & 255))) * 0.0722), 14);
            }
        }
    }
}
