/*
 * Expands two-byte source pixels into four-byte pixels. The first byte of each source pixel is
 * repeated in the first three output bytes, and the fourth byte is set to 0xFF. Source and
 * destination rows are addressed separately with sourceLineSize and destinationLineSize.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Gray16ToRgbaConverter extends PixelConverter {

    public Gray16ToRgbaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelformat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitPperPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelformat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitPperPixel);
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
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + this.sourceLineSize * iy;
            int up = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                // Only the byte at i is read; the i += 2 below skips the second byte of the pixel,
                // so width 2 reads bytes i and i + 2 and writes eight bytes.
                byte gray = input[i];

                output[up++] = gray;
                output[up++] = gray;
                output[up++] = gray;

                // The fourth byte is always 0xFF, whatever the source holds.
                output[up++] = (byte) 0xFF;

                i += 2;
            }
        }
    }

}
