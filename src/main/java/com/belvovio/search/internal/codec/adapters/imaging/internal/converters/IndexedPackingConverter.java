/*
 * Maps three-byte color pixels to palette indices and packs several indices into each destination
 * byte, filling bit slots from the high end. The base convertLine works out the starting slot, and
 * nextPixel carries the partly filled byte until it is written.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palette.Palette;

/**
 * Converts RGB pixels to packed palette indices of the destination palette.
 */
class IndexedPackingConverter extends PackedPaletteConverter {

    /**
     * Accumulator for the byte being packed; it starts at 0 and is reset to 0 after each write.
     */
    private byte nextPixel;

    public IndexedPackingConverter(int width, int height, int bitsPerPixel,
                                   PixelFormat sourcePixelFormat, Rectangle2 crop,
                                   PixelFormat destinationPixelFormat, int destinationBitsPerPixel,
                                   Palette destinationPalette, int undefinedColorIndex) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel, destinationPalette, undefinedColorIndex);
    }

    @Override
    protected void convertWithShift(byte[] sourceBuffer, int sourceOffset, int x,
                                    int sourceLineWidth, int destinationLineWidth, byte[] destinationBuffer,
                                    int destinationOffset, int destinationLineSize, int startBitPosition) {
        for (int y = 0; y < destinationLineWidth; y++) {
            int sourcePosition = sourceOffset + sourceLineSize * y;
            int destinationPosition = destinationOffset + destinationLineSize * y;

            int localStartBitPosition = startBitPosition;

            int sourcePixelPosition = sourcePosition;
            for (int i = 0; i < sourceLineWidth; i++) {
                int r = sourceBuffer[sourcePixelPosition++] & 0xFF;
                int g = sourceBuffer[sourcePixelPosition++] & 0xFF;
                int b = sourceBuffer[sourcePixelPosition++] & 0xFF;
                // Opaque value with alpha 255 in the top byte and red, green, blue below, the form
                // handed to getColorIndex.
                int s = (255 << 24) | (r << 16) | (g << 8) | b;
                int position = output.getColorIndex(s);
                // Indices that do not fit in destinationBitsPerPixel bits are replaced with
                // undefinedColorIndex.
                if (position > maxIndex) {
                    position = undefinedColorIndex;
                }
                this.nextPixel = (byte) (this.nextPixel | ((byte) (position << localStartBitPosition)));

                // Example with 2 bits per pixel: slots 6, 4, 2 and 0 are filled, then -2 triggers
                // the write.
                localStartBitPosition -= destinationBitsPerPixel;
                // flush the byte when it is full or the line ends
                if (localStartBitPosition < 0 || i + 1 == sourceLineWidth) {
                    // The next byte starts at the top slot; a row ending mid-byte writes the
                    // partial byte with its low slots left 0.
                    localStartBitPosition = unused;
                    destinationBuffer[destinationPosition++] = this.nextPixel;
                    this.nextPixel = 0;
                }
            }
        }
    }
}
