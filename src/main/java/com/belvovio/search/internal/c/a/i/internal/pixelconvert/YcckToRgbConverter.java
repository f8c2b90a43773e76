/*
 * Converts four-byte pixels to three bytes. The first three bytes are mapped with YCbCr-style
 * coefficients, inverted against 255 and clamped to [0, 255], then each result is scaled by the
 * fourth byte divided by 255. The value from 1.7718 * cb is written first and the one from 1.402 *
 * cr last.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.internal.types.TypeUtils;

public class YcckToRgbConverter extends PixelConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        int sourceStride = this.sourceStride;
        int maxRange = 0xFF;
        int minRange = 0;

        byte[] sarray = source;
        byte[] darray = dst;

        int lineOffset = sp;
        int dlineOffset = dp;
        // Iterate each horizontal line
        for (int y = 0; y < h; y++)
        {
            // Calculate the start of the source scanline
            int sIndex = lineOffset;

            // Calculate the start of the target scanline
            int dIndex = dlineOffset;

            int s = sIndex;

            // Loop each pixel of the source scanline
            for (int x = 0; x < w; x++)
            {
                byte y1 = sarray[s++];
                byte cb = sarray[s++];
                byte cr = sarray[s++];
                byte k = sarray[s++];

                // YCCK transform - Step 1
                double rr = (maxRange & 255) - ((y1 & 255) + (cr & 255) * 1.402 - 179.456);
                double gg = (maxRange & 255) - ((y1 & 255) - 0.34414 * (cb & 255) - 0.71414 * (cr & 255) + 135.45984);
                double bb = (maxRange & 255) - ((y1 & 255) + 1.7718 * (cb & 255) - 226.816);

                // YCCK transform - Step 2 + reduce color values to the [0, 255] range
                double kk = (k & 255) / 255d;
                // kk scales each clamped value: k = 255 keeps it and k = 0 gives 0. For example,
                // bb = 200 with k = 128 passes about 200 * 0.502 + 0.5 = 100.9 to toByte.
                bb = (bb < (minRange & 255)) ? (minRange & 255) : (bb > (maxRange & 255)) ? (maxRange & 255) : bb;
                darray[dIndex++] = TypeUtils.toByte(bb * kk + .5);

                gg = (gg < (minRange & 255)) ? (minRange & 255) : (gg > (maxRange & 255)) ? (maxRange & 255) : gg;
                darray[dIndex++] = TypeUtils.toByte(gg * kk + .5);

                rr = (rr < (minRange & 255)) ? (minRange & 255) : (rr > (maxRange & 255)) ? (maxRange & 255) : rr;
                darray[dIndex++] = TypeUtils.toByte(rr * kk + .5);
            }
            // Offsets move by whole strides instead of being recomputed, so bytes past w pixels in
            // a row are never read or written.
            lineOffset += sourceStride;
            dlineOffset += dstride;
        }
    }
}
