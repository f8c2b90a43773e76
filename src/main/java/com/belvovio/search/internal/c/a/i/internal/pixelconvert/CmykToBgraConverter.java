package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Writes four bytes per pixel in the order rgb[2], rgb[1], rgb[0], then alpha.
 */
class CmykToBgraConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // With five source channels, the fifth byte is copied as alpha and consumed. Otherwise
        // alpha is 0xff and the source moves four bytes per pixel.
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
                dst[dIndex++] = (byte)rgb[2];
                dst[dIndex++] = (byte)rgb[1];
                dst[dIndex++] = (byte)rgb[0];
                dst[dIndex++] = considerAlpha ? source[s++] : (byte) 0xff;
            }
        }
    }
}
