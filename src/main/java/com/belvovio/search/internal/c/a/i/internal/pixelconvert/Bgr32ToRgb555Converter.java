/*
 * Packs each 4-byte pixel, read as b, g, r and one ignored byte, into a 16-bit 5-5-5 value written
 * as two bytes. Each source row starts at sourceStride times the row index.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;

class Bgr32ToRgb555Converter extends PixelConverter {
    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        for (int i = 0; i < height; i++) {
            int rowOffset = inputOffset + sourceStride * i;
            int idx = outputOffset + i * outputStride;
            for (int j = 0; j < width; j++) {
                int offset = rowOffset + (j * 4);
                final byte b = input[offset++];
                final byte g = input[offset++];
                final byte r = input[offset];

                // Each channel is divided by 8.2258… to scale 0..255 down toward 0..31, then
                // masked to five bits. Red sits in bits 0-4, green in 5-9 and blue in 10-14, and
                // bit 15 stays clear.
                int rgb555Value = (0x1F & TypeUtils.toInt((r & 0xFF) / 8.225806451612904 + 0.5)) |
                        ((0x1F & TypeUtils.toInt((g & 0xFF) / 8.225806451612904 + 0.5)) << 5) |
                        ((0x1F & TypeUtils.toInt((b & 0xFF) / 8.225806451612904 + 0.5)) << 10);

                // The low byte is written first, then the high byte.
                output[idx++] = (byte)(rgb555Value & 0xFF);
                output[idx++] = (byte)((rgb555Value & 0xFF00) >> 8);
            }
        }
    }
}
