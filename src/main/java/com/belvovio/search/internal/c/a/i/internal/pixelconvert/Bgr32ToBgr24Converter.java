/*
 * Drops the fourth byte of each 4-byte source pixel and copies the first three unchanged into a
 * 3-byte destination pixel. Rows start at sourceStride and outputStride times the row index.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Bgr32ToBgr24Converter extends PixelConverter {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            int idx2 = rowOffset;
            for (int j = 0; j < width; j++) {
                final byte b = input[idx2++];
                final byte g = input[idx2++];
                final byte r = input[idx2++];
                // Skips the fourth source byte so the next pixel starts four bytes later.
                idx2++;

                output[idx++] = b;
                output[idx++] = g;
                output[idx++] = r;
            }
        }
    }
}
