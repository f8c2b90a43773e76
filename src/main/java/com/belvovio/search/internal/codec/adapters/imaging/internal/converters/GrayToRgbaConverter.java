/*
 * Expands one-byte gray pixels into four-byte pixels that repeat the gray byte three times and end
 * with 255. Rows advance by sourceLineSize in the source and destinationLineSize in the
 * destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class GrayToRgbaConverter extends PixelConverter {

    public GrayToRgbaConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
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
                // One source byte per pixel, so the column index j is also the byte offset within
                // the row.
                int sourcePixelPosition = sourcePosition + j;
                byte c = sourceBuffer[sourcePixelPosition];

                // Example: gray byte 77 becomes 77, 77, 77, 255; the last byte is fixed whatever
                // the input.
                destinationBuffer[destinationPosition++] = c;
                destinationBuffer[destinationPosition++] = c;
                destinationBuffer[destinationPosition++] = c;
                destinationBuffer[destinationPosition++] = (byte) 255;
            }
        }
    }
}
