/*
 * Writes three-byte pixels from two-byte source pixels. The first output byte takes the first byte
 * of the source pixel, and the other two are fixed at 128. The constructor only forwards its
 * arguments to PixelConverter with a copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class GrayToRgbPaddedConverter extends PixelConverter {

    public GrayToRgbPaddedConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPxel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourceFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPxel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourcePosition,
            int x,
            int width,
            int height,
            byte[] output,
            int destinationPosition,
            int destinationLineSize) {
        // Source rows step by lineSize and destination rows by destinationLineSize.
        for (int iy = 0; iy < height; ++iy) {
            int i = sourcePosition + lineSize * iy;
            int j = destinationPosition + destinationLineSize * iy;
            // i moves two bytes per pixel and j moves three, so width 2 reads bytes i and i + 2
            // and writes six bytes.
            for (int ix = 0; ix < width; ++ix, i += 2) {
                byte gray = input[i];
                output[j++] = gray;
                // (byte) 128 is stored as -128, the bit pattern 0x80, so the last two bytes of
                // every pixel hold 0x80 whatever the source holds.
                output[j++] = (byte) 128;
                output[j++] = (byte) 128;
            }
        }
    }

}
