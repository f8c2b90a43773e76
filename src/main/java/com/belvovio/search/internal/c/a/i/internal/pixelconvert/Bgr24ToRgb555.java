/*
 * Packs each three-byte pixel, read as blue, green, red, into a two-byte value with five bits per
 * channel, written low byte first.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.external.graphics.imaging.internal.types.TypeUtils;

/**
 * Converts BGR24 to RGB555
 *
 */
class Bgr24ToRgb555 extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;

            for (int x = 0; x < w; x++) {
                int xx = srcOffset + x * 3;
                byte b = src[xx++];
                byte g = src[xx++];
                byte r = src[xx];

                // Dividing by 8.2258… scales 0..255 onto 0..31: 255 gives 31.0 and 128 gives about
                // 15.56 before rounding. The mask keeps five bits.
                int r5 = (31 & (TypeUtils.roundToInt((r & 255) / 8.225806451612904)));
                int g5 = (31 & (TypeUtils.roundToInt((g & 255) / 8.225806451612904)));
                int b5 = (31 & (TypeUtils.roundToInt((b & 255) / 8.225806451612904)));

                // Red lands in bits 0–4, green in 5–9 and blue in 10–14. Pure red (r5 31, others
                // 0) packs to 0x001F and is written as 0x1F, 0x00.
                int rgb5 = (b5 << 10) | (g5 << 5) | r5;

                dest[dstOffset++] = (byte) (rgb5 & 0xFF);
                dest[dstOffset++] = (byte) ((rgb5 & 0xFF00) >> 8);
            }
        }
    }
}
