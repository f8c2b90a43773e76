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
        // Writes every byte of sourceBuffer, followed by two 0x80 bytes, starting at index 0.
        // Offsets, widths and line sizes are not used, so destinationBuffer must hold 3 *
        // sourceBuffer.length bytes.
        int destPos = 0;
        for (int i = 0; i < sourceBuffer.length; i++) {
            destinationBuffer[destPos++] = sourceBuffer[i];

            destinationBuffer[destPos++] = (byte) 0x80;
            destinationBuffer[destPos++] = (byte) 0x80;
        }
    }
}
