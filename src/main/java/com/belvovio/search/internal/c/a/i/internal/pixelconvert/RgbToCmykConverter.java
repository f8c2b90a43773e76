/*
 * Converts 4-byte pixels, read as b, g, r and one skipped byte, into four bytes in y, m, c, k
 * order. Each channel is complemented against 1, k takes the smallest complement, and the other
 * three are normalised by 1 - k.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;

public class RgbToCmykConverter extends PixelConverter {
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

                double bb = 1 - (b & 0xFF) / 255d;
                double gg = 1 - (g & 0xFF) / 255d;
                double rr = 1 - (r & 0xFF) / 255d;

                // k is the smallest complement, e.g. pure red (r = 255, g = b = 0) gives rr = 0,
                // so k = 0.
                double k = MathUtil.min(MathUtil.min(MathUtil.min(1d, bb), gg), rr);

                double c;
                double m;
                double y;

                // Near-black pixels (k within 0.001 of 1) get zero c, m and y instead of dividing
                // by almost zero.
                if (MathUtil.abs(k - 1) < 0.001) {
                    c = 0;
                    m = 0;
                    y = 0;
                } else {
                    // For pure red this gives y = 1, m = 1 and c = 0, so the output bytes are 255,
                    // 255, 0, 0.
                    y = (bb - k) / (1 - k);
                    m = (gg - k) / (1 - k);
                    c = (rr - k) / (1 - k);
                }

                // Each value is clamped to 0..255 before TypeUtils.toByte converts it.
                output[idx++] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (y))));
                output[idx++] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (m))));
                output[idx++] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (c))));
                output[idx++] = TypeUtils.toByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (k))));
            }
        }
    }
}
