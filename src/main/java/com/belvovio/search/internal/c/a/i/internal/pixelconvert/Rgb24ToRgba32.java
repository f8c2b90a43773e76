/*
 * Copies each three-byte pixel in its original order and appends an opaque alpha byte, so rows
 * grow from 3*w to 4*w bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts RGB24 values to RGBA32
 *
 */
class Rgb24ToRgba32 extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                byte r = src[srcIndex++];
                byte g = src[srcIndex++];
                byte b = src[srcIndex++];

                dest[dstOffset++] = r;
                dest[dstOffset++] = g;
                dest[dstOffset++] = b;
                // The source carries no alpha, so this fixed 0xFF makes every output pixel fully
                // opaque.
                dest[dstOffset++] = (byte) 0xFF;
            }
        }
    }
}
