/*
 * Repacks four-byte pixels into three-byte pixels, writing the first and third source bytes in
 * swapped places and dropping the fourth. The outer loop steps through rows, moving sourceLineSize
 * bytes in the source and destinationLineSize bytes in the destination, and the inner loop walks
 * one row pixel by pixel.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class BgrSwapConverter extends PixelConverter {

    public BgrSwapConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat, Rectangle2 crop,
                            PixelFormat destinationPixelFormat, int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(), destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth, int destinationLineWidth, byte[] destinationBuffer, int destinationOffset, int destinationLineSize) {
        // Per-row offsets restart from the two strides, so any padding at the end of a row is
        // neither read nor written.
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;
            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                // Example: source bytes 10, 20, 30, 99 become 30, 20, 10.
                byte b = sourceBuffer[sourcePixelPosition++];
                byte g = sourceBuffer[sourcePixelPosition++];
                byte r = sourceBuffer[sourcePixelPosition++];
                // skip the fourth byte of the pixel
                sourcePixelPosition++;

                destinationBuffer[destinationPosition++] = r;
                destinationBuffer[destinationPosition++] = g;
                destinationBuffer[destinationPosition++] = b;
            }
        }
    }
}
