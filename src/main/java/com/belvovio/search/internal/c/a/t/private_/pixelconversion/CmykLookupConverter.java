/*
 * Converts four-channel CMYK pixels to RGB and then to three-byte Y, Cb, Cr using the inherited
 * lookup table. Each stored byte v becomes 1 - v/255, so 255(1 - c)(1 - k) reduces to 255 *
 * (vC/255) * (vK/255), and a byte of 255 means no ink.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class CmykLookupConverter extends YcbcrLookupBase {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;

            for (int x = 0; x < width; ++x) {
                // The pixel stride comes from PixelLayout.getBytesPerPixel(), but four bytes are
                // read per pixel, so a stride below four would make neighbouring pixels overlap.
                int srcIndex = x * PixelLayout.getBytesPerPixel() + srcRow;
                double c = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double m = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double yVal = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double k = 1.0D - ((src[srcIndex++] & 255) / 255.0D);

                // Example: a cyan byte of 128 and a black byte of 255 give c of about 0.498 and k
                // of 0, so r is about 128.
                double r = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - c) * (1.0D - k)));
                double g = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - m) * (1.0D - k)));
                double b = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - yVal) * (1.0D - k)));

                byte rByte = TypeUtil.toByte(Double.valueOf(r), 14);
                byte gByte = TypeUtil.toByte(Double.valueOf(g), 14);
                byte bByte = TypeUtil.toByte(Double.valueOf(b), 14);

                dst[dstIndex++] = (byte) (this.lookup[(rByte & 255) + 0] + this.lookup[(gByte & 255) + 256] + this.lookup[(bByte & 255) + 512] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(rByte & 255) + 768] + this.lookup[(gByte & 255) + 1024] + this.lookup[(bByte & 255) + 1280] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(rByte & 255) + 1280] + this.lookup[(gByte & 255) + 1536] + this.lookup[(bByte & 255) + 1792] >> 16);
            }
        }
    }
}
