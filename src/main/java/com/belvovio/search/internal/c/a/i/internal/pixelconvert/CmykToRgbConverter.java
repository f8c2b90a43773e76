package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Writes three bytes per four-byte CMYK pixel in the order rgb[0], rgb[1], rgb[2].
 */
public class CmykToRgbConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // Iterate each horizontal line
        int[] rgb = new int[3];
        // Allocated once and reused for every pixel.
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
                // Inverted read: a stored byte b becomes 255 - b.
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s++] & 255));
                AlphaBlender.blend(cmyk, rgb);
                dst[dIndex++] = (byte) rgb[0];
                dst[dIndex++] = (byte) rgb[1];
                dst[dIndex++] = (byte) rgb[2];
            }
        }
    }
}
