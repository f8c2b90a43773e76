/*
 * Converts 4-byte B, G, R, A pixels into 4-byte C, M, Y, K pixels, and the alpha byte is
 * discarded. Each channel is inverted to the 0..1 range. K is the smallest of the three, and C, M
 * and Y are rescaled by 1 − K. All four results are then scaled to 0..255, clamped, and truncated
 * to bytes.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Bgra32ToCmyk extends PixelConverter {

    public Bgra32ToCmyk(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;

            int index1 = srcOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // skip alpha
                index1++;
                // The third byte is treated as red, the first as blue. Each channel is inverted,
                // so 255 becomes 0.0 and 0 becomes 1.0.
                double R = 1.0 - (byte2 & 0xFF) / 255.0;
                double G = 1.0 - (byte1 & 0xFF) / 255.0;
                double B = 1.0 - (byte0 & 0xFF) / 255.0;

                // The inverted values are already at most 1.0, so K is the smallest of the three.
                double K = MathUtil.min(MathUtil.min(MathUtil.min(1.0, R), G), B);
                double C = 0.0;
                double M = 0.0;
                double Y = 0.0;

                // When K is within 0.001 of 1 (nearly black), the division by 1 − K is skipped and
                // C, M and Y stay 0. Black input therefore gives 0, 0, 0, 255.
                if (MathUtil.abs(K - 1.0) >= 0.001) {
                    C = (R - K) / (1.0 - K);
                    M = (G - K) / (1.0 - K);
                    Y = (B - K) / (1.0 - K);
                }
                // The clamping keeps rounding drift within the byte range. Example: pure red (0,
                // 0, 255, any alpha) gives K = 0, C = 0 and M = Y = 1, written as 0, 255, 255, 0.
                C = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * C));
                M = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * M));
                Y = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * Y));
                K = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * K));

                // A value of 255.0 is cast through int, so it is stored as 0xFF.
                dstBuffer[dstOffset++] = (byte) C;
                dstBuffer[dstOffset++] = (byte) M;
                dstBuffer[dstOffset++] = (byte) Y;
                dstBuffer[dstOffset++] = (byte) K;
            }
        }
    }
}
