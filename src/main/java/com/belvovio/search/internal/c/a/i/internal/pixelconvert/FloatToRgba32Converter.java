/*
 * Expands one 4-byte float per pixel into four output bytes: three copies of the cast float and a
 * fourth fixed at 0xFF, row by row with srcLineSize and destStride as the pitches.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public class FloatToRgba32Converter extends PixelConverter {
    public FloatToRgba32Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            int srcPos = rowStart;
            for (int x = 0; x < width; x++) {
                // The float is cast without scaling; each pixel consumes 4 source bytes and
                // produces 4 dest bytes, so a row of width 10 writes 40 bytes from its row start.
                byte b = NumberCast.toByte(BitConverter.toFloat(src, srcPos));
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = b;
                int pos2 = pos1 + 1;
                dest[pos1] = b;
                int pos3 = pos2 + 1;
                dest[pos2] = b;
                // -1 is the byte 0xFF, written for every pixel whatever the source holds.
                dest[pos3] = -1;
                srcPos += 4;
                destPos = pos3 + 1;
            }
        }
    }
}
