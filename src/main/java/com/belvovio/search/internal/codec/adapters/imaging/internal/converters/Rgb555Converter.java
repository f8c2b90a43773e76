/*
 * Packs four-byte pixels into two-byte 5-5-5 pixels, ignoring the fourth source byte and writing
 * the low byte first. The first source byte lands in bits 10 to 14, the second in bits 5 to 9 and
 * the third in bits 0 to 4, with bit 15 left 0.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Rgb555Converter extends PixelConverter {

    public Rgb555Converter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                           Rectangle2 crop, PixelFormat destinationPixelFormat,
                           int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;

            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                byte r = sourceBuffer[sourcePixelPosition++];
                byte g = sourceBuffer[sourcePixelPosition++];
                byte b = sourceBuffer[sourcePixelPosition++];
                // skip the fourth byte of the pixel
                sourcePixelPosition++;

                // scale 0..255 down to 0..31
                int cr = 0x1F & (int) ((b & 0xFF) / 8.225806451612904 + 0.5);
                // The divisor is 255 / 31 and adding 0.5 rounds to nearest: 128 gives 16 and 255
                // gives 31; the 0x1F mask keeps five bits.
                int cg = 0x1F & (int) ((g & 0xFF) / 8.225806451612904 + 0.5);
                int cb = 0x1F & (int) ((r & 0xFF) / 8.225806451612904 + 0.5);
                int toShortRgb = (cb << 10) | (cg << 5) | cr;
                // Example: first byte 255 and the others 0 give 0x7C00, written as 0x00 then 0x7C.
                destinationBuffer[destinationPosition++] = (byte) (toShortRgb & 0xFF);
                destinationBuffer[destinationPosition++] = (byte) ((toShortRgb & 0xFF00) >> 8);
            }
        }
    }
}
