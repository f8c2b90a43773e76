/*
 * Keeps the first three bytes of each 4-byte source pixel in their original order and drops the
 * fourth.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb32ToRgb24Converter extends PixelConverter {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            for (int j = 0; j < width; j++) {
                // Each pixel is addressed directly at four bytes per pixel rather than through a
                // running index.
                int offset = rowOffset + (j * 4);
                final byte r = input[offset++];
                final byte g = input[offset++];
                final byte b = input[offset];

                output[idx++] = r;
                output[idx++] = g;
                output[idx++] = b;
            }
        }
    }
}
