/*
 * Reduces four-byte pixels to two-byte pixels: a weighted gray level computed from the first three
 * bytes, followed by the fourth byte copied unchanged. Rows advance by sourceLineSize in the
 * source and destinationLineSize in the destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class LumaAlphaConverter extends PixelConverter {

    public LumaAlphaConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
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

            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                // Bytes are read as blue, green, red, alpha, so the third byte gets weight 0.2126
                // and the first 0.0722.
                byte b = sourceBuffer[sourcePixelPosition++];
                byte g = sourceBuffer[sourcePixelPosition++];
                byte r = sourceBuffer[sourcePixelPosition++];
                byte a = sourceBuffer[sourcePixelPosition++];

                // Example: r 100, g 50, b 200 gives 21.26 + 35.76 + 14.44 = 71.46, stored as 71.
                destinationBuffer[destinationPosition++] = (byte) (0.2126 * (r & 0xFF) +
                        0.7152 * (g & 0xFF) +
                        0.0722 * (b & 0xFF));
                destinationBuffer[destinationPosition++] = a;
            }
        }
    }
}
