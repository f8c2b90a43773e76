/*
 * Applies the same Y, Cb, Cr table sums as RgbToYCbCr to pixels whose bytes arrive as blue, green,
 * red. The lookupTable here is supplied by YccTableConverterBase.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts RGB to YCbCr 24
 *
 */
class RgbToYCbCr24 extends YccTableConverterBase {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        // Dest rows start at destOffset spaced by rgbRowStride, and source rows are read
        // from offset.
        int dstOffset;

        for (int y = 0; y < h; y++) {
            int srcIndex = offset + rowStride * y;
            dstOffset = destOffset + rgbRowStride * y;

            for (int x = 0; x < w; x++) {
                // The first byte is treated as blue and the third as red, the reverse of
                // RgbToYCbCr's read order.
                int b = src[srcIndex++] & 0xFF;
                int g = src[srcIndex++] & 0xFF;
                int r = src[srcIndex++] & 0xFF;
                // Segments 0–2 give Y, 3–5 give Cb and 5–7 give Cr. Each sum is shifted right 16
                // bits, and only its low byte is kept.
                dest[dstOffset++] = (byte) ((lookupTable[r + 0 * 256] + lookupTable[g + 1 * 256] + lookupTable[b + 2 * 256]) >> 16);
                dest[dstOffset++] = (byte) ((lookupTable[r + 3 * 256] + lookupTable[g + 4 * 256] + lookupTable[b + 5 * 256]) >> 16);
                dest[dstOffset++] = (byte) ((lookupTable[r + 5 * 256] + lookupTable[g + 6 * 256] + lookupTable[b + 7 * 256]) >> 16);
            }
        }
    }
}
