/*
 * Packs each 4-byte pixel, read as r, g, b and one ignored byte, into a 16-bit 5-5-5 value written
 * as two bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;

class Rgb32ToRgb555Converter extends PixelConverter {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            for (int j = 0; j < width; j++) {
                int offset = rowOffset + (j * 4);
                final byte r = input[offset++];
                final byte g = input[offset++];
                final byte b = input[offset];

                // Each channel is divided by 8.2258… toward 0..31 and masked to five bits: the
                // first byte goes to bits 0-4, the second to 5-9, the third to 10-14.
                int rgb555Value = (0x1F & TypeUtils.toInt(((r & 0xFF) / 8.225806451612904 + 0.5))) |
                        ((0x1F & TypeUtils.toInt((g & 0xFF) / 8.225806451612904 + 0.5)) << 5) |
                        ((0x1F & TypeUtils.toInt((b & 0xFF) / 8.225806451612904 + 0.5)) << 10);

                // Written with the low byte first, then bits 8-15.
                output[idx++] = (byte)(rgb555Value & 0xFF);
                output[idx++] = (byte)((rgb555Value & 0xFF00) >> 8);
            }
        }
    }
}
