/*
 * Converts rows of 2-byte little-endian pixels, with 5 bits each of red, green and blue, into
 * 4-byte pixels. Each channel is first widened to 0..255, and cyan, magenta, yellow and black are
 * then split from the three values.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class Rgb555ToCmyk extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for(row = 0; row < height; ++row) {
            int col;
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            // Restarts at each row and advances 2 bytes per pixel, so pixel col reads rowStart + 2
            // * col and the byte after it.
            int srcPos = 0;
            for(col = 0; col < width; ++col) {
                int pixel = src[rowStart + srcPos] & 255 | (src[rowStart + srcPos + 1] & 255) << 8;
                // Bits 10 to 14 hold red, 5 to 9 green and 0 to 4 blue; times 8.2258..., a full 31
                // reaches about 255.5, while 0 stays at 0.5 before conversion.
                byte red = TypeUtil.toByte(Double.valueOf((((double)((pixel & 31744) >> 10))) * 8.225806451612904 + 0.5), 14);
                byte green = TypeUtil.toByte(Double.valueOf((((double)((pixel & 992) >> 5))) * 8.225806451612904 + 0.5), 14);
                byte blue = TypeUtil.toByte(Double.valueOf((((double)(pixel & 31))) * 8.225806451612904 + 0.5), 14);
                // All-zero input gets its own branch, which keeps black at 1 away from the 1 -
                // black divisions below.
                if(blue == 0 && green == 0 && red == 0) {
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                }
                else if(blue == ((byte)255) && green == ((byte)255) && red == ((byte)255)) {
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                    dst[dstPos++] = -1;
                }
                else {
                    // Each output byte is 255 * (1 - ink) * (1 - black); pure red 255, 0, 0 gives
                    // black 0, cyan 0, and magenta and yellow 1, so the bytes are 255, 0, 0, 255.
                    double blueLevel = 1 - (((double)(blue & 255))) / 255.0;
                    double greenLevel = 1 - (((double)(green & 255))) / 255.0;
                    double redLevel = 1 - (((double)(red & 255))) / 255.0;
                    double black = MathClamp.min(MathClamp.min(MathClamp.min(1.0, redLevel), greenLevel), blueLevel);
                    double cyan = (redLevel - black) / (1 - black);
                    double magenta = (greenLevel - black) / (1 - black);
                    double yellow = (blueLevel - black) / (1 - black);
                    byte cyanByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - cyan) * (1 - black)))), 14);
                    byte magentaByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - magenta) * (1 - black)))), 14);
                    byte yellowByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - yellow) * (1 - black)))), 14);
                    byte blackByte = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * (1 - black)))), 14);
                    dst[dstPos++] = cyanByte;
                    dst[dstPos++] = magentaByte;
                    dst[dstPos++] = yellowByte;
                    dst[dstPos++] = blackByte;
                }
                srcPos += 2;
            }
        }
    }
}
