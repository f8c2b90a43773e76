/*
 * Unpacks 16-bit pixels into 3-byte pixels in blue, green, red order, row by row at srcLineSize
 * and destStride pitches. Both methods are RowSink overrides: convertDirect reads a 5-5-5 layout
 * and convertAlternate a 5-6-5 layout, each scaling channels up to the 0..255 range with rounding.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public class Rgb16ToRgb24Converter extends RowSink {
    public Rgb16ToRgb24Converter() {
    }

    @Override
    protected void convertDirect(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            for (int x = 0; x < width; x++) {
                int srcPos = rowStart + (x * 2);
                // Two bytes form the pixel, with the first byte as the low half: bytes 0x1F, 0x7C
                // give 0x7C1F.
                int pixel = (src[srcPos] & 255) | ((src[srcPos + 1] & 255) << 8);
                // Masks 0x7C00, 0x03E0 and 0x001F take 5-bit red, green and blue; 8.2258... is
                // 255/31, so level 16 gives 16 * 8.2258 + 0.5 = 132.1 before the byte cast, and
                // level 31 gives 255.5.
                byte red = NumberCast.toByte(((pixel & 31744) >> 10) * 8.225806451612904d + 0.5d);
                byte green = NumberCast.toByte(((pixel & 992) >> 5) * 8.225806451612904d + 0.5d);
                byte blue = NumberCast.toByte((pixel & 31) * 8.225806451612904d + 0.5d);
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = blue;
                int pos2 = pos1 + 1;
                dest[pos1] = green;
                dest[pos2] = red;
                destPos = pos2 + 1;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            for (int x = 0; x < width; x++) {
                int srcPos = rowStart + (x * 2);
                int pixel = (src[srcPos] & 255) | ((src[srcPos + 1] & 255) << 8);
                // Here red is bits 11..15 (mask 0xF800) and green is six bits 5..10 (mask 0x07E0),
                // scaled by 4.0476..., which is 255/63; green level 32 gives 32 * 4.0476 + 0.5,
                // about 130.0.
                byte red = NumberCast.toByte(((pixel & 63488) >> 11) * 8.225806451612904d + 0.5d);
                byte green = NumberCast.toByte(((pixel & 2016) >> 5) * 4.0476190476190474d + 0.5d);
                byte blue = NumberCast.toByte((pixel & 31) * 8.225806451612904d + 0.5d);
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = blue;
                int pos2 = pos1 + 1;
                dest[pos1] = green;
                dest[pos2] = red;
                destPos = pos2 + 1;
            }
        }
    }
}
