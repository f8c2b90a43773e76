/*
 * Expands lines of 3-byte pixels into 4-byte pixels. The three bytes are copied in the same order
 * and followed by an opaque 255. Source lines start foreignBytesPerRow apart and destination lines
 * dstLineStride apart.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Bgr24ToBgra extends PixelConverter {

    public Bgr24ToBgra(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight,
            int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        // Each outer step handles one line. The destination line needs 4 × convertedAreaHeight
        // bytes from its start.
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                // Pixel i sits at a fixed 3-byte step from the line start. Pixel 2, for example,
                // is read from srcOffset + 6.
                int index = srcOffset + 3 * i;
                byte byte0 = srcBuffer[index++];
                byte byte1 = srcBuffer[index++];
                byte byte2 = srcBuffer[index];
                dstBuffer[dstOffset++] = byte0;
                dstBuffer[dstOffset++] = byte1;
                dstBuffer[dstOffset++] = byte2;
                // Alpha is always fully opaque, since the source carries none; (byte) 255 is
                // stored as 0xFF.
                dstBuffer[dstOffset++] = (byte) 255;
            }
        }
    }
}
