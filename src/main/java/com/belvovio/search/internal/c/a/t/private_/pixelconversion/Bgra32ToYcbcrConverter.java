/*
 * Converts four-byte blue, green, red pixels, whose fourth byte is ignored, into three-byte Y, Cb,
 * Cr pixels using the inherited fixed-point lookup table, so each output row is narrower than its
 * source row.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class Bgra32ToYcbcrConverter extends YcbcrLookupBase {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;
            int srcIndex = srcRow;

            for (int x = 0; x < width; ++x) {
                byte blue = src[srcIndex++];
                byte green = src[srcIndex++];
                byte red = src[srcIndex++];
                // Skip the fourth byte
                srcIndex++;

                // Each output byte adds one table entry per channel band and drops the 16 fraction
                // bits; Cb uses bands 768, 1024 and 1280, and Cr uses bands 1280, 1536 and 1792.
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 0] + this.lookup[(green & 255) + 256] + this.lookup[(blue & 255) + 512] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 768] + this.lookup[(green & 255) + 1024] + this.lookup[(blue & 255) + 1280] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 1280] + this.lookup[(green & 255) + 1536] + this.lookup[(blue & 255) + 1792] >> 16);
            }
        }
    }
}
