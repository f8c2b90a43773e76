/*
 * Turns one 4-byte float per pixel into a 4-byte output pixel of three equal gray bytes followed
 * by an alpha byte, row by row, with srcLineSize as the source pitch and destStride as the output
 * pitch.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public class FloatGrayConverter extends PixelConverter {
    public FloatGrayConverter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = srcOffset + (this.srcLineSize * row);
            int destPos = (row * destStride) + destOffset;
            for (int x = 0; x < width; x++) {
                // The float is read 4 bytes per pixel and scaled by 1/255; alpha is that value
                // capped at 1.
                double value = BitConverter.toFloat(src, rowStart + (x * 4)) / 255.0d;
                double alpha = MathUtil.min(1.0d, value);
                // Alpha within 0.001 of 1 gives gray 0, so the division by 1 - alpha never nears
                // zero; otherwise, with value 0.5, alpha is 0.5 and gray is (0.5 - 0.5) / 0.5 = 0.
                double gray = MathUtil.abs(alpha - 1.0d) < 0.001d ? 0.0d : (value - alpha) / (1.0d - alpha);
                // Clamped to 0..255 before the cast, as is the alpha byte written below.
                byte b = NumberCast.toByte(MathUtil.max(0.0d, MathUtil.min(255.0d, 255.0d * gray)));
                int pos0 = destPos;
                int pos1 = destPos + 1;
                dest[pos0] = b;
                dest[pos1] = b;
                int pos2 = pos1 + 1;
                dest[pos2] = b;
                destPos = pos2 + 1;
                dest[destPos] = NumberCast.toByte(MathUtil.max(0.0d, MathUtil.min(255.0d, 255.0d * alpha)));
                destPos++;
            }
        }
    }
}
