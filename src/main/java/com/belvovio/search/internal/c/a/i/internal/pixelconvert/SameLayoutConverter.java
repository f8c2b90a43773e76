/*
 * Copies raw bytes from source rows to dest rows without changing pixel bits. initialize records
 * whether both line sizes match. convertRow then copies the whole block at once when the rows line
 * up, or row by row otherwise.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

final class SameLayoutConverter extends PixelConverter {
    private boolean sameLayout;

    SameLayoutConverter() {
    }

    @Override
    protected void initialize() {
        this.sameLayout = this.destLineSize == this.srcLineSize;
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        int lastSrcByteInRow = ((startBit + (width * this.srcBitsPerPixel)) - 1) / 8;
        int firstSrcByte = startBit / 8;
        // One copy is only valid when source and dest pitches match, there is more than one row,
        // and the span covers a full row from byte 0 to lastDestByte.
        boolean wholeBlock = this.sameLayout && height > 1 && firstSrcByte == 0 && lastSrcByteInRow == this.lastDestByte;
        int rowBytes = wholeBlock ? destStride : (lastSrcByteInRow - firstSrcByte) + 1;
        if (wholeBlock) {
            System.arraycopy(src, srcOffset, dest, destOffset, rowBytes * height);
            return;
        }
        int srcPos = srcOffset;
        for (int row = 0; row < height; row++) {
            // Per-row copies take the byte span of the columns, so startBit 0 and width 5 at 8
            // bits give 5 bytes; the source moves on srcLineSize and dest destStride per row.
            System.arraycopy(src, srcPos, dest, (row * destStride) + destOffset, rowBytes);
            srcPos += this.srcLineSize;
        }
    }
}
