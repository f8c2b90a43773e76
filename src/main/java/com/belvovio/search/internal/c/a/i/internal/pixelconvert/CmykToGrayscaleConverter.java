package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Writes one gray byte per four-byte CMYK pixel.
 */
class CmykToGrayscaleConverter extends PixelConverter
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
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s++] & 255));
                AlphaBlender.blend(cmyk, rgb);
                // The weights sum to 10000, so this is luma scaled by 10000. Its maximum, 2550000,
                // fits easily in an int.
                int lum = (2126 * rgb[0] + 7152 * rgb[1] + 722*rgb[2]);
                // Rounds half up: rgb (100, 50, 10) gives 577420, which is 57 plus 1 for the
                // remainder 7420, so 58.
                dst[dIndex++] = (byte) (lum / 10000 + (lum%10000 >= 5000 ? 1 : 0));
            }
        }
    }
}
