/*
 * Converts lines of 3-byte pixels to 4-byte pixels. The order of the three colour bytes is
 * reversed and an opaque 255 alpha byte is appended.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Rgb24ToBgra32 extends PixelConverter {

    public Rgb24ToBgra32(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            int index1 = srcOffset;
            // Reads 3 source bytes and writes 4 destination bytes per pixel. A destination line
            // therefore needs 4 × convertedAreaHeight bytes.
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // Reverses the byte order: a source pixel 0x10, 0x20, 0x30 becomes 0x30, 0x20,
                // 0x10, 0xFF.
                dstBuffer[dstOffset++] = byte2;
                dstBuffer[dstOffset++] = byte1;
                dstBuffer[dstOffset++] = byte0;
                dstBuffer[dstOffset++] = (byte) 255;
            }
        }
    }
}
