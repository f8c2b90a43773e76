/*
 * Converts 4-byte source pixels to 3-byte pixels, reversing the order of the first three bytes and
 * discarding the fourth.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Bgr32ToRgb24Converter extends PixelConverter {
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
                idx2++;

                // Writing r first reverses the order: source bytes 0, 1, 2 land at output
                // positions 2, 1, 0.
                output[idx++] = r;
                output[idx++] = g;
                output[idx++] = b;
            }
        }
    }
}
