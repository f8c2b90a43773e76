/*
 * Turns four-byte pixels into two-byte pixels holding one weighted gray level and a constant 255.
 * Each byte is inverted to a fraction and inverted back inside the product, so each color channel
 * comes out as its byte times the fourth byte divided by 255. Rows advance by sourceLineSize in
 * the source and destinationLineSize in the destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class CmykToRgbConverter extends PixelConverter {

    public CmykToRgbConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                              Rectangle2 crop, PixelFormat destinationPixelFormat,
                              int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, final byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;

            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                double c = 1 - (sourceBuffer[sourcePixelPosition++] & 0xFF) / 255d;
                double m = 1 - (sourceBuffer[sourcePixelPosition++] & 0xFF) / 255d;
                double y = 1 - (sourceBuffer[sourcePixelPosition++] & 0xFF) / 255d;
                double k = 1 - (sourceBuffer[sourcePixelPosition++] & 0xFF) / 255d;

                // Example: bytes 200, 100, 50, 255 give r, g and b of about 200, 100 and 50; the
                // clamp keeps each result within 0..255.
                double b = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - y) * (1 - k)));
                double g = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - m) * (1 - k)));
                double r = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - c) * (1 - k)));

                // The weights sum to 1; the example gives 42.52 + 71.52 + 3.61 = 117.65, stored as
                // 117.
                destinationBuffer[destinationPosition++] = (byte) (0.2126 * r + 0.7152 * g + 0.0722 * b);
                // The second byte is 255 whatever the source holds.
                destinationBuffer[destinationPosition++] = (byte) 255d;
            }
        }
    }
}
