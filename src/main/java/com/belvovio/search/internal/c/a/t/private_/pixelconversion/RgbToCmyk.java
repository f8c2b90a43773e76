/*
 * Converts rows of one byte per pixel into 4-byte pixels, writing cyan, magenta, yellow and black
 * each as 255 times its share, clamped to 0..255.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class RgbToCmyk extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            // Source rows start at srcOffset + stride * row, and pixel col is the byte col bytes
            // after that start.
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            int col;
            for (col = 0; col < width; ++col) {
                // Each pixel is one byte read into all three channels, so black is 1 - that byte / 255
                // and cyan, magenta and yellow come out 0.
                byte value = src[col + rowStart];
                double blue = 1.0 - (((double)(value & 255))) / 255.0;
                double red = 1.0 - (((double)(value & 255))) / 255.0;
                double green = 1.0 - (((double)(value & 255))) / 255.0;
                double black = MathClamp.min(MathClamp.min(MathClamp.min(1.0, red), green), blue);
                double yellow;
                double magenta;
                double cyan;
                // Black is within 0.001 of 1 only for byte 0; the inks are then set to 0 instead
                // of dividing by a 1 - black of zero.
                if (MathClamp.abs(black - 1.0) < 0.001) {
                    yellow = 0;
                    magenta = 0;
                    cyan = 0;
                }
                else {
                    cyan = (red - black) / (1 - black);
                    magenta = (green - black) / (1 - black);
                    yellow = (blue - black) / (1 - black);
                }

                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * cyan))), 14);
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * magenta))), 14);
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * yellow))), 14);
                // Byte 0 gives 0, 0, 0, 255 and byte 255 gives 0, 0, 0, 0; byte 128 gives black
                // about 0.498, so the last byte is near 127.
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * black))), 14);
            }
        }
    }
}
