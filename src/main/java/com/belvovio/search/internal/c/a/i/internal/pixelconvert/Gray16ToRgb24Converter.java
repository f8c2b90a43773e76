/*
 * Copies one byte from each 2-byte source pixel into three equal output bytes, per row at
 * srcLineSize and destStride pitches.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Gray16ToRgb24Converter extends PixelConverter {
    Gray16ToRgb24Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            int srcPos = rowStart;
            for (int x = 0; x < width; x++) {
                int skipPos = srcPos + 1;
                // Only the first byte of the pair is read; skipPos steps over the second, so
                // srcPos advances by 2 per pixel.
                byte b = src[srcPos];
                int nextSrcPos = skipPos + 1;
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = b;
                int pos2 = pos1 + 1;
                dest[pos1] = b;
                srcPos = nextSrcPos;
                destPos = pos2 + 1;
                dest[pos2] = b;
            }
        }
    }
}
