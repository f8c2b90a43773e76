/*
 * Converts interleaved four-byte pixels to three-byte BGR. Each byte is inverted (255 minus its
 * value), AlphaBlender.blend turns the four values into rgb, and rgb[2], rgb[1], rgb[0] are
 * written in that order.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class CmykToBgrConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        int pp = sp;
        int[] rgb = new int[3];
        int[] cmyk = new int[4];
        for (int y = 0; y < h; y++)
        {
            // Calculate the start of the target scanline
            int dIndex = dp + y * dstride;

            int s = pp;

            // Loop each pixel of the source scanline
            for (int x = 0; x < w; x++)
            {
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s++] & 255));
                AlphaBlender.blend(cmyk, rgb);
                dst[dIndex++] = (byte) rgb[2];
                dst[dIndex++] = (byte) rgb[1];
                dst[dIndex++] = (byte) rgb[0];
            }
            // Source rows step by the sourceStride field, while destination rows are placed at dp
            // + y * dstride, so both sides may carry row padding.
            pp += sourceStride;
        }
    }
}
