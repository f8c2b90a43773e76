/*
 * Derives four-byte pixels holding three ink levels and a shared black level from the first three
 * bytes of four-byte pixels; the fourth source byte is ignored. Each byte is inverted to a
 * fraction, the smallest inverted value becomes the black level, and the other three are rescaled
 * against what black leaves over. Rows advance by sourceLineSize in the source and
 * destinationLineSize in the destination.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class CmykConverter extends PixelConverter {

    public CmykConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                         Rectangle2 crop, PixelFormat destinationPixelFormat,
                         int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        sourcePalette.getChannelCount();
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;

            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                byte c = sourceBuffer[sourcePixelPosition++];
                byte m = sourceBuffer[sourcePixelPosition++];
                byte y = sourceBuffer[sourcePixelPosition++];
                // skip the fourth byte of the pixel
                sourcePixelPosition++;

                // Inversion maps byte 0 to 1.0 and byte 255 to 0.0, so a full color byte means no
                // ink.
                double c1 = 1 - (c & 0xFF) / 255d;
                double m1 = 1 - (m & 0xFF) / 255d;
                double y1 = 1 - (y & 0xFF) / 255d;
                // Example: bytes 255, 255, 0 give c1 0, m1 0 and y1 1.0, so k1 is 0.
                double k1 = MathUtil.min(MathUtil.min(MathUtil.min(1.0, c1), m1), y1);
                // k1 reaches 1 only when all three bytes are 0; the tolerance then yields 0
                // instead of dividing by a near-zero 1 - k1.
                double r = MathUtil.abs(k1 - 1) < 0.001 ? 0d : (c1 - k1) / (1 - k1);
                double g = MathUtil.abs(k1 - 1) < 0.001 ? 0d : (m1 - k1) / (1 - k1);
                double b = MathUtil.abs(k1 - 1) < 0.001 ? 0d : (y1 - k1) / (1 - k1);

                // Each value is clamped to 0..255 before the byte cast, and values above 127 keep
                // their unsigned bit pattern. The example pixel writes 0, 0, 255 and then 0 for
                // k1.
                destinationBuffer[destinationPosition++] = (byte) (MathUtil.max(0.0,
                        MathUtil.min(255.0, 255 * r)));
                destinationBuffer[destinationPosition++] = (byte) (MathUtil.max(0.0,
                        MathUtil.min(255.0, 255 * g)));
                destinationBuffer[destinationPosition++] = (byte) (MathUtil.max(0.0,
                        MathUtil.min(255.0, 255 * b)));
                destinationBuffer[destinationPosition++] = (byte) (MathUtil.max(0.0,
                        MathUtil.min(255.0, 255 * k1)));
            }
        }
    }
}
