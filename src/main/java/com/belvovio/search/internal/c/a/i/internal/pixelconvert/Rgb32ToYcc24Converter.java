/*
 * Converts pixels read as b, g, r and one skipped byte into Y, Cb and Cr bytes through the
 * YccTableConverterBase lookup tables.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb32ToYcc24Converter extends YccTableConverterBase {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            final int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            int idx2 = rowOffset;
            for (int j = 0; j < width; j++) {
                final byte b = input[idx2++];
                final byte g = input[idx2++];
                final byte r = input[idx2++];
                idx2++;

                // Masking with 255 turns the signed bytes into table offsets 0..255 within each
                // 256-entry segment.
                output[idx++] = (byte) ((lookupTable[(r & 255) + 0] + lookupTable[(g & 255) + 256] + lookupTable[(b & 255) + 512]) >> 16);
                output[idx++] = (byte) ((lookupTable[(r & 255) + 768] + lookupTable[(g & 255) + 1024] + lookupTable[(b & 255) + 1280]) >> 16);
                // The Cr row reuses segment 1280 for red, which holds the 0.5 weight plus the 128
                // offset and rounding.
                output[idx++] = (byte) ((lookupTable[(r & 255) + 1280] + lookupTable[(g & 255) + 1536] + lookupTable[(b & 255) + 1792]) >> 16);
            }
        }
    }
}
