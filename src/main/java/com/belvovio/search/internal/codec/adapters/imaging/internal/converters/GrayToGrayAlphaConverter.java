/*
 * Widens one-byte source pixels into two-byte pixels by copying each source byte as-is and
 * following it with 0xFF. The constructor only forwards its arguments to PixelConverter with a
 * copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class GrayToGrayAlphaConverter extends PixelConverter {

    public GrayToGrayAlphaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcefPixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcefPixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x,
            int width,
            int height,
            byte[] output,
            int destinationIndex,
            int destinationLineSize) {
        // Source rows step by lineSize and destination rows by destinationLineSize.
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + lineSize * iy;
            int j = destinationIndex + destinationLineSize * iy;
            for (int ix = 0; ix < width; ++ix) {
                // Source pixel ix is byte i + ix, one byte per pixel, while j advances two per
                // pixel, so width 4 reads 4 bytes and writes 8.
                output[j++] = input[i + ix];
                // -1 as a byte is 0xFF, so the second byte of every output pixel is 255,
                // independent of the source.
                output[j++] = -1;
            }
        }
    }

}
