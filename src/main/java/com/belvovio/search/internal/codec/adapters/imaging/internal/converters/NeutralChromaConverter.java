/*
 * Widens single-byte pixels into three-byte pixels whose second and third bytes are the constant
 * 0x80, the middle of the 0..255 byte range.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class NeutralChromaConverter extends PixelConverter {

    public NeutralChromaConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                                  Rectangle2 crop, PixelFormat destinationPixelFormat,
                                  int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        // Each source byte is followed by two 0x80 bytes. Source rows step by lineSize and
        // destination rows by destinationLineSize.
        for (int row = 0; row < destinationLineWidth; row++) {
            int srcPos = sourceOffset + lineSize * row;
            int destPos = destinationOffset + destinationLineSize * row;
            for (int i = 0; i < sourceLineWidth; i++) {
                // The source is read at srcPos + i without moving srcPos, while destPos advances
                // three bytes per pixel.
                destinationBuffer[destPos++] = sourceBuffer[srcPos + i];

                // Example: source bytes 10 and 20 become 10, 0x80, 0x80, 20, 0x80, 0x80.
                destinationBuffer[destPos++] = (byte) 0x80;
                destinationBuffer[destPos++] = (byte) 0x80;
            }
        }
    }
}
