/*
 * Converts four inverted bytes per pixel to rgb with AlphaBlender.blend, then maps rgb through
 * lookupTable into three output bytes per pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

public class CmykToRgbLookupConverter extends YccTableConverterBase
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // Iterate each horizontal line
        int[] rgb = new int[3];
        int[] cmyk = new int[4];
        int channelCount = this.source.getChannelsCount();
        for (int y = 0; y < h; y++)
        {
            // Calculate the start of the source scanline
            int sIndex = sp + sourceStride * y;

            // Calculate the start of the target scanline
            int dIndex = dp + y * dstride;

            // Loop each pixel of the source scanline
            for (int x = 0; x < w; x++)
            {
                // The per-pixel step is the source channel count, so with five channels the fifth
                // byte is skipped; e.g. x = 2 starts at sIndex + 10. s is not advanced past the
                // fourth byte because it is recomputed for each pixel.
                int s = x * channelCount + sIndex;
                cmyk[0] = (255 - (source[s++] & 255));
                cmyk[1] = (255 - (source[s++] & 255));
                cmyk[2] = (255 - (source[s++] & 255));
                cmyk[3] = (255 - (source[s  ] & 255));
                AlphaBlender.blend(cmyk, rgb);
                // Each output byte is the sum of three table entries, one per rgb component, each
                // taken from its own band of 256 entries. The shift then drops 16 fractional bits.
                dst[dIndex++] = (byte) ((lookupTable[rgb[0] + 0] + lookupTable[rgb[1] + 256] + lookupTable[rgb[2] + 512]) >> 16);
                dst[dIndex++] = (byte) ((lookupTable[rgb[0] + 768] + lookupTable[rgb[1] + 1024] + lookupTable[rgb[2] + 1280]) >> 16);
                dst[dIndex++] = (byte) ((lookupTable[rgb[0] + 1280] + lookupTable[rgb[1] + 1536] + lookupTable[rgb[2] + 1792]) >> 16);
            }
        }
    }
}
