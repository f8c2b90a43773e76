/*
 * Derives four-byte cyan-magenta-yellow-black pixels from three-byte input pixels. Each channel is
 * inverted, black is taken as the smallest inverted value and removed from the other three, and
 * all four results are scaled to 0..255.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.external.graphics.imaging.internal.types.TypeUtils;

public class CmykToRgb extends com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, final int w, final int h, byte[] dest, int destOffset,
            int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {

                // Inverts the first byte into the range 0..1, so 0 becomes 1.0 and 255 becomes
                // 0.0. The next two lines do the same for the second and third bytes.
                double c1 = 1 - (double) (src[srcIndex++] & 255) / 255.0;
                double m1 = 1 - (double) (src[srcIndex++] & 255) / 255.0;
                double y1 = 1 - (double) (src[srcIndex++] & 255) / 255.0;
                // Black is the smallest of the three. Grey 128,128,128 gives 0.498 for each, so k1
                // is 0.498 and c2, m2 and y2 come out 0.
                double k1 = MathUtil.min(MathUtil.min(MathUtil.min(1.0, c1), m1), y1);

                double c2, m2, y2;

                // Near-black input, where 1 - k1 is close to zero, skips the division. Input 0,0,0
                // yields CMY 0 and black 255.
                if (MathUtil.abs(k1 - 1.0) < 0.001) {
                    c2 = 0;
                    m2 = 0;
                    y2 = 0;
                } else {
                    c2 = (c1 - k1) / (1.0 - k1);
                    m2 = (m1 - k1) / (1.0 - k1);
                    y2 = (y1 - k1) / (1.0 - k1);
                }

                // Each value is clamped to 0..255 before the byte conversion. Four bytes are
                // written per pixel, so rgbRowStride must cover 4*w.
                dest[dstOffset++] = TypeUtils
                        .toByte(MathUtil.max(0, MathUtil.min(255, 255 * c2)));
                dest[dstOffset++] = TypeUtils
                        .toByte(MathUtil.max(0, MathUtil.min(255, 255 * m2)));
                dest[dstOffset++] = TypeUtils
                        .toByte(MathUtil.max(0, MathUtil.min(255, 255 * y2)));
                dest[dstOffset++] = TypeUtils
                        .toByte(MathUtil.max(0, MathUtil.min(255, 255 * k1)));
            }
        }
    }

}
