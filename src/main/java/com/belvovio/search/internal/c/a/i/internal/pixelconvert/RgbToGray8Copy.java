/*
 * Reduces each three-byte pixel to one gray byte, using exactly the same arithmetic as RgbToGray8.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts RGB to gray 8
 *
 */
class RgbToGray8Copy extends PixelConverter {

    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                // The first byte read gets weight 722, the second 7152 and the third 2126.
                // Left-to-right operand evaluation fixes which byte each weight meets.
                final int luma = (((722*(src[srcIndex++]&0xFF) + 7152*(src[srcIndex++]&0xFF))
                        + 2126*(src[srcIndex++]&0xFF)));

                dest[dstOffset++] = (byte) (luma / 10000 + (luma % 10000 >= 5000 ? 1 : 0));
            }
        }
    }
}
