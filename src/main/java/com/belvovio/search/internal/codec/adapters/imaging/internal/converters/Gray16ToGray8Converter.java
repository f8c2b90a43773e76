/*
 * Narrows two-byte-per-pixel samples to one byte per pixel by copying a single byte from each
 * source pixel, row by row, into the destination buffer. The constructor only forwards its
 * arguments to PixelConverter, passing a copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Gray16ToGray8Converter extends PixelConverter {

    public Gray16ToGray8Converter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x, int width, int height,
            byte[] output,
            int destination,
            int destinationLineSize) {
        // Keeps the first byte of each 2-byte pixel. Source rows step by lineSize and destination
        // rows by destinationLineSize.
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + lineSize * iy;
            int j = destination + destinationLineSize * iy;
            // i advances two bytes per pixel while j advances one, so with width 3 the bytes at i,
            // i + 2 and i + 4 land at j, j + 1 and j + 2.
            for (int ix = 0; ix < width; ++ix, i += 2) {
                // The second byte of each source pixel is never read; width 0 or height 0 leaves
                // output untouched.
                output[j++] = input[i];
            }
        }
    }

}
