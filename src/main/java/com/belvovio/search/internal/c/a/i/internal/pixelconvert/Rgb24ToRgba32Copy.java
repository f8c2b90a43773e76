/*
 * Produces the same output as Rgb24ToRgba32: it copies three bytes per pixel and adds 0xFF alpha.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * RGB24 to RGBA32 copying converter
 *
 */
class Rgb24ToRgba32Copy extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int destOffset1 = y * rgbRowStride + destOffset;

            for (int x = 0; x < w; x++) {
                // The pixel start is recomputed from x each time instead of kept as a running
                // counter. Pixel 4 of a row therefore begins 12 bytes after srcOffset.
                int xx = srcOffset + x * 3;
                byte r = src[xx++];
                byte g = src[xx++];
                byte b = src[xx];

                dest[destOffset1++] = r;
                dest[destOffset1++] = g;
                dest[destOffset1++] = b;
                dest[destOffset1++] = (byte) 0xFF;
            }
        }
    }
}
