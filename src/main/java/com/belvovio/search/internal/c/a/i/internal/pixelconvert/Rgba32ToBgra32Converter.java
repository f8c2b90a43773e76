/*
 * Swaps the first and third byte of each 4-byte pixel and keeps the second and fourth in place, so
 * b, g, r, a input becomes r, g, b, a output.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgba32ToBgra32Converter extends PixelConverter {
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
                final byte a = input[idx2++];

                // Source bytes 0, 1, 2, 3 land at output positions 2, 1, 0, 3.
                output[idx++] = r;
                output[idx++] = g;
                output[idx++] = b;
                output[idx++] = a;
            }
        }
    }
}
