/*
 * Converts 4-byte pixels, read as b, g, r and one ignored byte, into a 32-bit float luminance.
 * BinaryWriter.instance writes each value into four output bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.binary.BinaryWriter;

public class Rgb32ToGray32Converter extends PixelConverter {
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

                // The weights sum to 1.0, so white gives about 255.0f; the value is not rounded or
                // scaled to 0..1.
                float gray = (0.2126f * (r & 0xFF) + 0.7152f * (g & 0xFF) + 0.0722f * (b & 0xFF));
                // The index advances by 4 after each write because the writer fills four bytes at
                // idx.
                BinaryWriter.instance.writeFloat(gray, output, idx); idx += 4;
            }
        }
    }
}
