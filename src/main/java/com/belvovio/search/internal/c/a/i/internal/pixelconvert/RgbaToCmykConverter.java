/*
 * Converts pixels read as b, g, r plus any extra bytes into inverted c, m, y, k bytes, where 255
 * means no ink. Pure black and pure white are special-cased; everything else goes through the
 * complement-and-normalise formula.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

class RgbaToCmykConverter extends PixelConverter {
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
                // skip the remaining bytes of the source pixel
                int alpha = (sourceBitsPerPixel - 24) / 8;
                // The skip follows sourceBitsPerPixel: 32-bit input skips one byte, 24-bit input
                // none.
                idx2 += alpha;

                // Pure black would give k = 1 and a division by zero below, so it is written
                // directly as all zeros, full ink on every channel.
                if ((b & 0xFF) == 0 && (g & 0xFF) == 0 && (r & 0xFF) == 0) {
                    output[idx++] = 0;
                    output[idx++] = 0;
                    output[idx++] = 0;
                    output[idx++] = 0;
                } else if ((b & 0xFF) == 255 && (g & 0xFF) == 255 && (r & 0xFF) == 255) {
                    output[idx++] = -1;
                    output[idx++] = -1;
                    output[idx++] = -1;
                    output[idx++] = -1;
                } else {
                    double bb = 1d - (b & 0xFF) / 255d;
                    double gg = 1d - (g & 0xFF) / 255d;
                    double rr = 1d - (r & 0xFF) / 255d;

                    // k is the smallest complement; since pure black is handled above, k stays
                    // below 1 and 1 - k is never zero.
                    double k = MathUtil.min(MathUtil.min(MathUtil.min(1d, rr), gg), bb);
                    double c = (rr - k) / (1d - k);
                    double m = (gg - k) / (1d - k);
                    double y = (bb - k) / (1d - k);

                    // Each ink is inverted and clamped. Pure red (r = 255, g = b = 0) gives c = 0,
                    // m = 1, y = 1, k = 0, so the bytes are 255, 0, 0, 255.
                    byte cyan = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1d - c)));
                    byte magenta = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1d - m)));
                    byte yellow = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1d - y)));
                    byte black = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1d - k)));

                    output[idx++] = cyan;
                    output[idx++] = magenta;
                    output[idx++] = yellow;
                    output[idx++] = black;
                }
            }
        }
    }
}
