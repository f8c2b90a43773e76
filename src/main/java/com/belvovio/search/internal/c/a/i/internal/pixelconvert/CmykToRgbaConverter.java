package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Writes four bytes per pixel in the order rgb[0], rgb[1], rgb[2], then alpha.
 */
public class CmykToRgbaConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // A fifth source channel is copied as alpha and consumed. With four channels, alpha is
        // 0xff.
        boolean considerAlpha = this.source.getChannelsCount() == 5;

        // Iterate each horizontal line
        int[] rgb = new int[3];
        int[] cmyk = new int[4];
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
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s++] & 255));
                AlphaBlender.blend(cmyk, rgb);
                dst[dIndex++] = (byte) rgb[0];
                dst[dIndex++] = (byte) rgb[1];
                dst[dIndex++] = (byte) rgb[2];
                dst[dIndex++] = considerAlpha ? source[s++] : (byte) 0xff;
            }
        }
    }
}
