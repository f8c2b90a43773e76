/*
 * Expands two-byte source pixels into four-byte pixels, copying the first byte of each source
 * pixel into the first three output bytes and writing 0xFF into the fourth. The work happens in
 * convertLine, which walks rows by sourceLineSize on the source side and destinationLineSize on
 * the destination side.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class GrayToRgbaConverter2 extends PixelConverter {

    public GrayToRgbaConverter2(
            int destinationLineSize,
            int bitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcefPixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(
                destinationLineSize,
                bitsPerPixel,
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
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + this.sourceLineSize * iy;
            int up = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                // Masking with 0xFF gives 0..255, and the (byte) casts below restore the same bit
                // pattern, so each output byte equals the input byte.
                int gray = input[i] & 0xFF;

                output[up++] = (byte) gray;
                output[up++] = (byte) gray;
                output[up++] = (byte) gray;

                output[up++] = (byte) 0xFF;

                // Advancing by 2 skips the second byte of each source pixel.
                i += 2;
            }
        }
    }

}
