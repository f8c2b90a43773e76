/*
 * Converts 3-byte pixels into 4-byte C, M, Y, K pixels. Each byte is inverted to the 0..1 range. K
 * is the smallest inverted value, and the other three are rescaled by 1 − K. All four results are
 * scaled to 0..255, clamped and truncated.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbToCmyk extends PixelConverter {

    public RgbToCmyk(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;

            int index1 = srcOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                // The source index moves forward on each read, so the three reads consume one
                // 3-byte pixel.
                double R = 1.0 - (srcBuffer[index1++] & 0xFF) / 255.0;
                double G = 1.0 - (srcBuffer[index1++] & 0xFF) / 255.0;
                double B = 1.0 - (srcBuffer[index1++] & 0xFF) / 255.0;

                // The values are all at most 1.0, so the extra min with 1.0 changes nothing.
                double K = MathUtil.min(MathUtil.min(MathUtil.min(1.0, B), G), R);
                double C = 0.0;
                double M = 0.0;
                double Y = 0.0;

                // Skips the division when K is within 0.001 of 1, so an all-zero pixel yields 0,
                // 0, 0, 255.
                if (MathUtil.abs(K - 1.0) >= 0.001) {
                    // C comes from the third byte and Y from the first. Example: bytes 255, 0, 0
                    // give R = 0, G = B = 1 and K = 0, so C = 1, M = 1 and Y = 0, written as 255,
                    // 255, 0, 0.
                    C = (B - K) / (1.0 - K);
                    M = (G - K) / (1.0 - K);
                    Y = (R - K) / (1.0 - K);
                }

                // Clamping holds each component within 0..255 before the cast, which truncates;
                // 255.0 is stored as 0xFF.
                C = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * C));
                M = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * M));
                Y = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * Y));
                K = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * K));

                dstBuffer[dstOffset++] = (byte) C;
                dstBuffer[dstOffset++] = (byte) M;
                dstBuffer[dstOffset++] = (byte) Y;
                dstBuffer[dstOffset++] = (byte) K;
            }
        }
    }
}
