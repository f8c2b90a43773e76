package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.external.graphics.imaging.internal.types.TypeUtils;

/**
 * RGB24 to RGB555 converter
 *
 */
class Rgb24ToRgb555 extends PixelConverter {

    /**
     * Converts RGB24 values to RGB555
     *
     * @param src       Source buffer
     * @param offset    offset of buffer
     * @param len       length of source buffer
     * @param w         Image width
     * @param h         Image height
     * @param dest      Destination buffer
     * @param dstOffset Destination buffer offset
     * @param dstStride Destination buffer stride
     */
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int dstOffset, int dstStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int destOffset = y * dstStride + dstOffset;

            for (int x = 0; x < w; x++) {
                int xx = srcOffset + x * 3;
                byte r = src[xx++];
                byte g = src[xx++];
                byte b = src[xx];

                // The divisor is 255/31, which maps each 0..255 channel onto 0..31. The mask keeps
                // five bits.
                int r5 = (31 & (TypeUtils.roundToInt((r & 255) / 8.225806451612904)));
                int g5 = (31 & (TypeUtils.roundToInt((g & 255) / 8.225806451612904)));
                int b5 = (31 & (TypeUtils.roundToInt((b & 255) / 8.225806451612904)));

                // Five bits per channel: the third source byte goes in bits 10-14 and the first in
                // bits 0-4. Bit 15 stays 0.
                int rgb565 = (b5 << 10) | (g5 << 5) | r5;

                // Stored low byte first, so 0x7C1F becomes 0x1F, 0x7C.
                dest[destOffset++] = (byte) (rgb565 & 0xFF);
                dest[destOffset++] = (byte) ((rgb565 & 0xFF00) >> 8);
            }
        }
    }
}
