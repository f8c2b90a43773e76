/*
 * Produces three-byte pixels from two-byte source pixels by copying the first byte of each source
 * pixel into all three output bytes, row by row. The constructor only forwards its arguments to
 * PixelConverter with a copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class GrayToRgbConverter extends PixelConverter {

    public GrayToRgbConverter(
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
        for (int iy = 0; iy < height; ++iy) {
            // The source row starts at sourceIndex + iy * sourceLineSize and the destination row
            // at destinationIndex + iy * destinationLineSize, so the strides may differ.
            int i = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                byte gray = input[i];
                output[di++] = gray;
                output[di++] = gray;
                output[di++] = gray;

                // Steps two source bytes per pixel, so the second byte of each pixel is never
                // read; with width 2 the bytes at i and i + 2 become six output bytes.
                i += 2;
            }
        }
    }

}
