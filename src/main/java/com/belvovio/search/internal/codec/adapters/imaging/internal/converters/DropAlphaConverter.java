/*
 * Copies the first three bytes of every four-byte pixel into a three-byte pixel in the same order,
 * discarding the fourth byte. Rows advance by sourceLineSize in the source and destinationLineSize
 * in the destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class DropAlphaConverter extends PixelConverter {

    public DropAlphaConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                              Rectangle2 crop, PixelFormat destinationPixelFormat,
                              int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;
            for (int j = 0; j < sourceLineWidth; j++) {
                // The source position is recomputed from j with a stride of 4, while the
                // destination position keeps advancing by 3 per pixel.
                int sourcePixelPosition = sourcePosition + j * 4;
                byte r = sourceBuffer[sourcePixelPosition++];
                byte g = sourceBuffer[sourcePixelPosition++];
                byte b = sourceBuffer[sourcePixelPosition];
                // Example: 10, 20, 30, 99 becomes 10, 20, 30.
                destinationBuffer[destinationPosition++] = r;
                destinationBuffer[destinationPosition++] = g;
                destinationBuffer[destinationPosition++] = b;
            }
        }
    }
}
