/*
 * Builds 4-byte output pixels from one source byte: three copies of it, then 0xFF, row by row at
 * srcLineSize and destStride pitches.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Gray8ToRgba32Converter extends PixelConverter {
    Gray8ToRgba32Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            int srcPos = rowStart;
            for (int x = 0; x < width; x++) {
                byte b = src[srcPos];
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = b;
                int pos2 = pos1 + 1;
                dest[pos1] = b;
                int pos3 = pos2 + 1;
                dest[pos2] = b;
                // -1 stores 0xFF as the fourth byte; the source then steps 2 bytes, so width 3
                // reads offsets 0, 2 and 4 of the row.
                dest[pos3] = -1;
                srcPos += 2;
                destPos = pos3 + 1;
            }
        }
    }
}
