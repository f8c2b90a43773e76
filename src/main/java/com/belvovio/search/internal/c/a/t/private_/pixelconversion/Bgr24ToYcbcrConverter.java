/*
 * Converts three-byte blue, green, red pixels into three-byte Y, Cb, Cr pixels. It sums
 * fixed-point products from the inherited lookup table and shifts out the 16 fraction bits.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class Bgr24ToYcbcrConverter extends YcbcrLookupBase {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        int dstIndex = 0;

        for (int y = 0; y < height; ++y) {
            int srcIndex = srcOffset + y * this.srcRowStride;

            for (int x = 0; x < width; ++x) {
                byte blue = src[srcIndex++];
                byte green = src[srcIndex++];
                byte red = src[srcIndex++];

                // Bands 0, 256 and 512 hold the luma products for red, green and blue, and their
                // sum shifted right by 16 gives Y.
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 0] + this.lookup[(green & 255) + 256] + this.lookup[(blue & 255) + 512] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 768] + this.lookup[(green & 255) + 1024] + this.lookup[(blue & 255) + 1280] >> 16);
                dst[dstIndex++] = (byte) (this.lookup[(red & 255) + 1280] + this.lookup[(green & 255) + 1536] + this.lookup[(blue & 255) + 1792] >> 16);
            }
        }
    }
}
