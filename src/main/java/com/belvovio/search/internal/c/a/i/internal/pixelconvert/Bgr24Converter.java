/*
 * Turns blue-green-red pixels into red-green-blue by swapping the first and third byte of each
 * three-byte pixel. convertRows reads one interleaved buffer whose rows are rowStride bytes apart,
 * a field inherited from PixelConverter. copyTileBgr24 instead gathers a rectangle from three
 * separate band planes.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * BGR24 pixel converter
 *
 */
public class Bgr24Converter extends PixelConverter {

    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        int rs = rowStride;
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rs * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                final byte b = src[srcIndex++];
                final byte g = src[srcIndex++];
                final byte r = src[srcIndex++];

                dest[dstOffset++] = r;
                dest[dstOffset++] = g;
                dest[dstOffset++] = b;
            }
        }
    }

    @Override
    protected void copyTileBgr24(Rectangle2 srcRect, byte[][] src, int srcOffset, int srcLen, int tileRowStride, int tileHeight, byte[] dest, int destOffset, int rgbRowStride, int bandRowStride) {
        // Reading starts at the rectangle's top row in each plane, and the column is added per
        // pixel. With left 2 and right 5, each row copies three pixels into nine destination
        // bytes.
        int offset = srcOffset + srcRect.getTop() * bandRowStride;
        int dstOffset = destOffset;

        int ll = srcRect.getLeft();
        int rr = srcRect.getRight();

        for (int y = 0; y < tileHeight; y++) {
            int dstIndex = dstOffset;

            for (int x = ll; x < rr; x++) {
                final int srcIndex = offset + x;
                // Plane 2 is written first and plane 0 last, which gives the same reversed order
                // as convertRows.
                dest[dstIndex++] = src[2][srcIndex];
                dest[dstIndex++] = src[1][srcIndex];
                dest[dstIndex++] = src[0][srcIndex];
            }

            offset += bandRowStride;
            dstOffset += rgbRowStride;
        }
    }
}
