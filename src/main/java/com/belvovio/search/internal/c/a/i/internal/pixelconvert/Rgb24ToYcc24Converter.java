/*
 * Converts pixels read as r, g, b and one skipped byte into Y, Cb and Cr bytes. The
 * YccTableConverterBase lookup tables replace multiplications with three table reads per output
 * channel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb24ToYcc24Converter extends YccTableConverterBase {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            final int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            int idx2 = rowOffset;

            for (int j = 0; j < width; j++) {
                final int r = input[idx2++] & 0xFF;
                final int g = input[idx2++] & 0xFF;
                final int b = input[idx2++] & 0xFF;
                idx2++;

                // Each output sums one 16.16 table entry per channel and keeps the integer part;
                // offset 1280 serves both Cb's blue term and Cr's red term, since both use a
                // weight of 0.5.
                output[idx++] = (byte) ((lookupTable[r + 0] + lookupTable[g + 256] + lookupTable[b + 512]) >> 16);
                output[idx++] = (byte) ((lookupTable[r + 768] + lookupTable[g + 1024] + lookupTable[b + 1280]) >> 16);
                output[idx++] = (byte) ((lookupTable[r + 1280] + lookupTable[g + 1536] + lookupTable[b + 1792]) >> 16);
            }
        }

    }
}
