/*
 * Reduces each three-byte pixel to a weighted gray byte followed by 0xFF, two bytes per pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts RGB to 8-bit gray followed by an opaque alpha byte
 *
 */
class RgbToGray32 extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                // The first, second and third bytes get weights 722, 7152 and 2126, which sum to
                // 10000. Java evaluates operands left to right, so the increments read the bytes
                // in order.
                final int luma = (((722*(src[srcIndex++]&0xFF) + 7152*(src[srcIndex++]&0xFF))
                        + 2126*(src[srcIndex++]&0xFF)));

                // Divides by 10000, rounding half up. A third byte of 200 alone gives 425200,
                // which is 42 remainder 5200, so the result is 43.
                dest[dstOffset++] = (byte) (luma / 10000 + (luma % 10000 >= 5000 ? 1 : 0));
                dest[dstOffset++] = (byte) 0xFF;
            }
        }
    }
}
