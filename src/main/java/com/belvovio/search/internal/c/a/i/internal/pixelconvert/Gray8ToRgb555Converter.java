/*
 * Packs one source byte, used for all three channels, into a 2-byte output pixel via
 * Rgb16Converter.pack, row by row at srcLineSize and destStride pitches.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Gray8ToRgb555Converter extends PixelConverter {
    Gray8ToRgb555Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            int srcPos = rowStart;
            for (int x = 0; x < width; x++) {
                int packed = Rgb16Converter.pack(src[srcPos], src[srcPos], src[srcPos]);
                int lowPos = destPos;
                int highPos = destPos + 1;
                // The packed value is stored low byte first, then bits 8..15 (mask 0xFF00) shifted
                // down; the source steps 2 bytes and dest 2 bytes per pixel.
                dest[lowPos] = (byte) (packed & 255);
                dest[highPos] = (byte) ((packed & 65280) >> 8);
                srcPos += 2;
                destPos = highPos + 1;
            }
        }
    }
}
