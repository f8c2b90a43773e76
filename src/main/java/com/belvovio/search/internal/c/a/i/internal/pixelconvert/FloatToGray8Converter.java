/*
 * Casts each 4-byte float in src to one output byte.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public class FloatToGray8Converter extends PixelConverter {
    public FloatToGray8Converter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        int destPos = 0;
        // Walks src from index 0 to its end and dest from index 0, so srcOffset, width, height,
        // destOffset and destStride do not bound the loop.
        for (int srcPos = 0; srcPos < src.length; srcPos += 4) {
            dest[destPos] = NumberCast.toByte(BitConverter.toFloat(src, srcPos));
            destPos++;
        }
    }
}
