/*
 * Converts 4-byte pixels, read as b, g, r and one ignored byte, to one luminance byte using
 * integer weights that sum to 10000.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb24ToGray8Converter extends PixelConverter {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            int rowOffset = inputOffset + (sourceStride * i);
            int idx = outputOffset + i * outputStride;
            int idx2 = rowOffset;
            for (int j = 0; j < width; j++) {
                final byte b = input[idx2++];
                final byte g = input[idx2++];
                final byte r = input[idx2++];
                idx2++;

                int gray = 2126 * (r & 0xFF) + 7152 * (g & 0xFF) + 722 * (b & 0xFF);
                // Rounds half up through the remainder. For example r = 255, g = 128, b = 0 gives
                // 1457586, which is 145 with remainder 7586, so the output is 146.
                output[idx++] = (byte) (gray / 10000 + (gray % 10000 >= 5000 ? 1 : 0));
            }
        }
    }
}
