package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Writes two bytes per CMYK pixel, taken from the value packed by Rgb16Converter.packRgb555.
 */
class CmykToRgb565Converter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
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
                // Each source byte is inverted before blending, so 0 becomes 255.
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s++] & 255));
                AlphaBlender.blend(cmyk, rgb);
                int v = Rgb16Converter.packRgb555(rgb[0], rgb[1], rgb[2]);
                // Low byte first, then high byte.
                dst[dIndex++] = (byte)(v & 0xff);
                dst[dIndex++] = (byte)((v & 0xff00) >> 8);
            }
        }
    }
}
