/*
 * Converts rows of pixels that have blue, green and red in their first three bytes, plus any extra
 * bytes srcBitsPerPixel implies, into 4-byte pixels. Each output byte is 255 * (1 - ink) * (1 -
 * black), while all-zero and all-255 pixels are written directly.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class RgbaToCmyk extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for (row = 0; row < height; ++row) {
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            // srcPos runs on across pixels from rowStart, advancing 3 bytes plus the skip; with
            // srcBitsPerPixel 32 that is 4 bytes per pixel, and with 24 it is 3.
            int srcPos = rowStart;
            int col;
            for (col = 0; col < width; ++col) {
                byte blue = src[srcPos++];
                byte green = src[srcPos++];
                byte red = src[srcPos++];
                // Skip any bytes beyond the three color channels.
                srcPos += (this.srcBitsPerPixel - 24) / 8;
                // All-zero input is kept out of the general formula, whose 1 - black divisor would
                // be zero for it.
                if (blue == ((byte)0) && green == ((byte)0) && red == ((byte)0)) {
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                }
                else if (blue == ((byte)255) && green == ((byte)255) && red == ((byte)255)) {
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                }
                else {
                    double blueLevel = 1 - (((double)(blue & 255))) / 255.0;
                    double greenLevel = 1 - (((double)(green & 255))) / 255.0;
                    double redLevel = 1 - (((double)(red & 255))) / 255.0;
                    double black = MathClamp.min(MathClamp.min(MathClamp.min(1.0, redLevel), greenLevel), blueLevel);
                    double cyan = (redLevel - black) / (1 - black);
                    double magenta = (greenLevel - black) / (1 - black);
                    double yellow = (blueLevel - black) / (1 - black);
                    // Gray 128, 128, 128 gives black about 0.498 and no ink, so all four bytes
                    // come out near 128.
                    byte cyanByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - cyan) * (1 - black)))), 14);
                    byte magentaByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - magenta) * (1 - black)))), 14);
                    byte yellowByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - yellow) * (1 - black)))), 14);
                    byte blackByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - black)))), 14);
                    dst[dstPos++] = cyanByte;
                    dst[dstPos++] = magentaByte;
                    dst[dstPos++] = yellowByte;
                    dst[dstPos++] = blackByte;
                }
            }
        }
    }
}
