/*
 * Writes each chosen source byte three times to build a 3-byte output pixel, per row at
 * srcLineSize and destStride pitches.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Gray8ToRgb24Converter extends PixelConverter {
    Gray8ToRgb24Converter() {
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
                dest[pos2] = b;
                // The source advances 2 bytes per pixel, so only every other byte is read: width 4
                // reads offsets 0, 2, 4 and 6 of the row.
                srcPos += 2;
                destPos = pos2 + 1;
            }
        }
    }
}
