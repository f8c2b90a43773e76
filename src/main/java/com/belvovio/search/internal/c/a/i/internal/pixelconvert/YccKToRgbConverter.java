/*
 * Turns each four-byte pixel into three computed bytes followed by the fourth byte copied
 * unchanged, giving four bytes per output pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

public class YccKToRgbConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // Iterate each horizontal line
        for (int y = 0; y < h; y++)
        {
            // Calculate the start of the source scanline
            int sIndex = sp + sourceStride * y;

            // Calculate the start of the target scanline
            int dIndex = dp + y * dstride;

            int s = sIndex;

            // Loop each pixel of the source scanline
            for (int x = 0; x < w; x++)
            {
                int y1 = source[s++] & 255;// y
                int cb = source[s++] & 255;
                int cr = source[s++] & 255;
                byte k = source[s++];

                // Each value is 255 minus a YCbCr-style sum, then clamped to [0, 255] and
                // truncated, and the value built from 1.402 * cr is written first. Example: y1, cb
                // and cr all at 128 give b = 127, g = 127 and r about 127.03, which is stored as
                // 127.
                double b = 255.0 - (y1 + cr * 1.402 - 179.456);
                double g = 255.0 - (y1 - 0.34414 * cb - 0.71414 * cr + 135.45984);
                double r = 255.0 - (y1 + 1.7718 * cb - 226.816);

                dst[dIndex++] = (byte) (((int) (MathUtil.max(0.0, MathUtil.min(255.0, b)))) & 255);
                dst[dIndex++] = (byte) (((int) (MathUtil.max(0.0, MathUtil.min(255.0, g)))) & 255);
                dst[dIndex++] = (byte) (((int) (MathUtil.max(0.0, MathUtil.min(255.0, r)))) & 255);

                // The fourth byte is copied without inversion or scaling.
                dst[dIndex++] = k;
            }
        }
    }
}
