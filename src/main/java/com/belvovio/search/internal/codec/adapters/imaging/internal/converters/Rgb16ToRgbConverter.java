/*
 * Copies the first byte of each two-byte source pixel into all three bytes of a three-byte output
 * pixel, row by row. Source and destination rows are each addressed by their own line size, and
 * the constructor only forwards its arguments to PixelConverter with a copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Rgb16ToRgbConverter extends PixelConverter {

    public Rgb16ToRgbConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitPerPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x, int width, int height,
            byte[] output,
            int destinationIndex,
            int destinationLineSize) {
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                // The i++ here and the ++i on the next line together step past both bytes of the
                // pixel, and only the first byte is used.
                byte gray = input[i++];
                ++i;
                // Width 2 turns the source bytes at i and i + 2 into six output bytes.
                output[di++] = gray;
                output[di++] = gray;
                output[di++] = gray;
            }
        }
    }

}
