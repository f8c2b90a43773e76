/*
 * Maps three-byte red, green, blue pixels to indices in destinationPalette and packs them, highest
 * bits first, into output bytes built up in the pending field. A byte is written and cleared when
 * its bits run out or the row ends, so each row starts on a fresh byte.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class BitPackConverter extends BitDepthConverter {
    private byte pending;

    @Override
    protected void packRow(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int outRowStep, int bitShift) {
        for (int row = 0; row < height; ++row) {
            int srcRow = srcOffset + row * this.srcRowStride;
            int dstRow = row * outRowStep + dstOffset;
            int srcIndex = srcRow;
            int dstIndex = dstRow;
            int shift = bitShift;

            for (int x = 0; x < width; ++x) {
                int red = src[srcIndex++] & 255;
                int green = src[srcIndex++] & 255;
                int blue = src[srcIndex++] & 255;

                int color = (255 << 24) | (red << 16) | (green << 8) | blue;
                int paletteIndex = this.destinationPalette.getNearestColorIndex(color);
                // An index larger than indexMask is replaced by fallbackIndex before it is packed.
                if (paletteIndex > this.indexMask) {
                    paletteIndex = this.fallbackIndex;
                }

                int packedByte = (int) ((byte) ((paletteIndex << shift) & 255));
                int current = ((int) this.pending) & 255;
                this.pending = (byte) (current | packedByte);

                // Flush the packed byte once it is full or the row ends
                shift -= this.bitsPerPixel;
                // With bitShift and bitsPerPixel both 4, pixel one fills the high nibble and pixel
                // two the low one; shift then becomes -4 and the byte is written.
                if (shift < 0 || x + 1 == width) {
                    shift = this.shiftStep;
                    dst[dstIndex++] = this.pending;
                    this.pending = 0;
                }
            }
        }
    }
}
