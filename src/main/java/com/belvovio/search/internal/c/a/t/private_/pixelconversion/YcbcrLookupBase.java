/*
 * Fills an 8 x 256 integer table of fixed-point RGB-to-YCbCr products. Subclasses add one entry
 * from each of three bands and shift right by 16 to get each output byte.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public abstract class YcbcrLookupBase extends ImageRowConverter {
    protected int[] lookup;

    // Fixed-point (16-bit fraction) coefficient tables for RGB to YCbCr
    @Override
    protected void initialize() {
        this.lookup = new int[2048];

        for (int i = 0; i <= 255; ++i) {
            this.lookup[i] = 0 + toFixed(0.299D) * i;
            this.lookup[i + 256] = 0 + toFixed(0.587D) * i;
            // 32768 is half of 65536, so the luma sum rounds to nearest when shifted; 8388608 in
            // band 1280 is 128 << 16, which centres Cb and Cr at 128.
            this.lookup[i + 512] = 32768 + toFixed(0.114D) * i;
            this.lookup[i + 768] = 0 - toFixed(0.16874D) * i;
            this.lookup[i + 1024] = 0 - toFixed(0.33126D) * i;
            this.lookup[i + 1280] = 8388608 + 32768 - 1 + toFixed(0.5D) * i;
            this.lookup[i + 1536] = 0 - toFixed(0.41869D) * i;
            this.lookup[i + 1792] = 0 - toFixed(0.08131D) * i;
        }
    }

    private static int toFixed(double value) {
        return TypeUtil.toInt32(Double.valueOf(value * 65536.0D + 0.5D), 14);
    }
}
