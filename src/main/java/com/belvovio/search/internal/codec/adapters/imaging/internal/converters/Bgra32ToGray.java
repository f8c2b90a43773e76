/*
 * Reduces each line of 4-byte B, G, R, A pixels to one gray byte per pixel. The gray value is a
 * weighted sum of the colour bytes, and alpha is ignored.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Bgra32ToGray extends PixelConverter {

    public Bgra32ToGray(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight,
            int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            int index1 = srcOffset;
            // Source steps 4 bytes per pixel and destination 1 byte.
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // skip alpha
                index1++;
                // Rec. 709 luma weights with the third byte as red. The sum is truncated, so (0,
                // 0, 255) gives 54.213 and stores 54.
                dstBuffer[dstOffset++] = (byte) (0.2126 * (byte2 & 255) + 0.7152 * (byte1 & 255) + 0.0722 * (byte0 & 255));
            }
        }
    }
}
