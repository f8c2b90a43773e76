/*
 * Converts 4-byte pixels, read as b, g, r, a, into a rounded luminance byte followed by the
 * untouched fourth byte, two output bytes per pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb32ToGrayAlphaConverter extends PixelConverter {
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

                int gray = 2126 * (r & 0xFF) + 7152 * (g & 0xFF) + 722 * (b & 0xFF);
                output[idx++] = (byte) (gray / 10000 + (gray % 10000 >= 5000 ? 1 : 0));
                // The fourth source byte is passed through unchanged after the gray value.
                output[idx++] = a;
            }
        }
    }
}
