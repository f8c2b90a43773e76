/*
 * Expands one 4-byte float per pixel into three equal output bytes, walking height rows with
 * srcLineSize as the source pitch and destStride as the output pitch.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public class FloatToRgb24Converter extends PixelConverter {
    public FloatToRgb24Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            int srcPos = rowStart;
            for (int x = 0; x < width; x++) {
                // The float goes through NumberCast.toByte with no scaling, unlike the 1/255
                // scaling in FloatGrayConverter; srcPos then moves on 4 bytes.
                byte b = NumberCast.toByte(BitConverter.toFloat(src, srcPos));
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = b;
                int pos2 = pos1 + 1;
                dest[pos1] = b;
                dest[pos2] = b;
                srcPos += 4;
                destPos = pos2 + 1;
            }
        }
    }
}
