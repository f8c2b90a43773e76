/*
 * Reverses the three bytes of each pixel and appends an opaque alpha byte, growing every pixel
 * from three bytes to four.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class ReverseRgb24ToBgra32 extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset,
            int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                int b = src[srcIndex++];
                int g = src[srcIndex++];
                int r = src[srcIndex++];

                dest[dstOffset++] = (byte) r;
                dest[dstOffset++] = (byte) g;
                dest[dstOffset++] = (byte) b;
                // Alpha is always 0xFF, so rgbRowStride must be at least four times the width, for
                // example 40 bytes for a 10-pixel row.
                dest[dstOffset++] = (byte) 0xFF;
            }
        }
    }
}
