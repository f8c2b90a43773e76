/*
 * Expands each 3-byte pixel into 4 bytes. The first and third bytes are swapped and a 255 alpha
 * byte is appended.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbToBgra extends PixelConverter {

    public RgbToBgra(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            // Source reads 3 bytes per pixel while the destination writes 4. Destination lines
            // must be sized for the larger pixel.
            int index1 = srcOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // Reversed colour order plus opaque alpha: 0x10, 0x20, 0x30 becomes 0x30, 0x20,
                // 0x10, 0xFF.
                dstBuffer[dstOffset++] = byte2;
                dstBuffer[dstOffset++] = byte1;
                dstBuffer[dstOffset++] = byte0;
                dstBuffer[dstOffset++] = (byte) 255;
            }
        }
    }
}
