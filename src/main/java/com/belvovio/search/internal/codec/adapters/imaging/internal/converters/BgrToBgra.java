/*
 * Expands each line of 3-byte pixels into 4-byte pixels. The three bytes are kept in their order
 * and a fourth byte of 255 is appended as opaque alpha.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class BgrToBgra extends PixelConverter {

    public BgrToBgra(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        // The source and destination line starts are both derived from the outer counter, so lines
        // can be padded independently on each side.
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            // The source index runs forward across the line, 3 bytes per pixel; the destination
            // advances 4 bytes per pixel.
            int index1 = srcOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                dstBuffer[dstOffset++] = byte0;
                dstBuffer[dstOffset++] = byte1;
                dstBuffer[dstOffset++] = byte2;
                // Writes 0xFF alpha. A pixel 0x10, 0x20, 0x30 becomes 0x10, 0x20, 0x30, 0xFF.
                dstBuffer[dstOffset++] = (byte) 255;
            }
        }
    }
}
