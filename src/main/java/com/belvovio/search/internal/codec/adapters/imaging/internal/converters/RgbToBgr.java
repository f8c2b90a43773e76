/*
 * Swaps the first and third byte of every 3-byte pixel. Source lines are read from
 * foreignBytesPerRow-spaced starts and written to dstLineStride-spaced destination lines.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbToBgr extends PixelConverter {

    public RgbToBgr(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            int index1 = srcOffset;
            // The source and destination both advance 3 bytes per pixel. Each line therefore
            // writes as many bytes as it reads.
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // A pixel 0x10, 0x20, 0x30 is written as 0x30, 0x20, 0x10; the middle byte stays
                // in place.
                dstBuffer[dstOffset++] = byte2;
                dstBuffer[dstOffset++] = byte1;
                dstBuffer[dstOffset++] = byte0;
            }
        }
    }
}
