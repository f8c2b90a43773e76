/*
 * Reduces four-byte pixels to one-byte gray by weighting the first three bytes; the fourth byte is
 * never read. Rows advance by sourceLineSize in the source and destinationLineSize in the
 * destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbaToGrayConverter extends PixelConverter {

    /**
     * Source stride per pixel in bytes; the read position is recomputed from it for each column.
     */
    private int channelCount = 4;

    public RgbaToGrayConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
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
                int pixelPosition = sourcePosition + j * channelCount;
                byte b = sourceBuffer[pixelPosition++];
                byte g = sourceBuffer[pixelPosition++];
                byte r = sourceBuffer[pixelPosition];
                // The third byte gets weight 0.2126 and the first 0.0722; bytes 200, 50, 100 give
                // 71.46, stored as 71.
                destinationBuffer[destinationPosition++] = (byte) (0.2126 * (r & 0xFF) +
                        0.7152 * (g & 0xFF) +
                        0.0722 * (b & 0xFF));
            }
        }
    }
}
