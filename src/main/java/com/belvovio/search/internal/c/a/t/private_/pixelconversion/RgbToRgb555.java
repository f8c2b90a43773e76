/*
 * Packs rows of 4-byte pixels, read as blue, green, red and a fourth byte that is not read, into
 * 2-byte little-endian pixels with 5 bits per channel.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class RgbToRgb555 extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            int col;
            for (col = 0; col < width; ++col) {
                int srcPos = col * 4 + rowStart;
                byte blue = src[srcPos];
                byte green = src[srcPos + 1];
                byte red = src[srcPos + 2];
                // Dividing by 8.2258... and adding 0.5 maps 0..255 onto 0..31 before conversion;
                // 255 gives 31.5 and 128 gives about 16.06.
                int blue5 = TypeUtil.toInt(Double.valueOf((((double)(blue & 255))) / 8.225806451612904 + 0.5), 14);
                int green5 = TypeUtil.toInt(Double.valueOf((((double)(green & 255))) / 8.225806451612904 + 0.5), 14);
                int red5 = TypeUtil.toInt(Double.valueOf((((double)(red & 255))) / 8.225806451612904 + 0.5), 14);
                // Blue fills bits 0 to 4, green 5 to 9 and red 10 to 14; the low byte is written
                // first.
                int packed = blue5 & 31 | (green5 & 31) << 5 | (red5 & 31) << 10;
                dst[dstPos++] = ((byte)(packed & 255));
                dst[dstPos++] = ((byte)((packed & 65280) >> 8));
            }
        }
    }
}
