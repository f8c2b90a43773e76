/*
 * Converts rows of 4-byte luma, blue-difference, red-difference and alpha pixels into 4-byte
 * pixels. The first three output bytes are 255 minus a red, green and blue computed from the three
 * channels, clamped to 0..255, and alpha is copied last.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;

public class YccToRgba extends ImageRowConverter {
    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int row;
        for(row = 0; row < height; ++row) {
            int rowStart = srcOffset + this.stride * row;
            int dstPos = row * dstStride + dstOffset;
            int srcPos = rowStart;
            while(srcPos < rowStart + width * 4) {
                byte luma = src[srcPos];
                byte chromaBlue = src[srcPos + 1];
                byte chromaRed = src[srcPos + 2];
                byte alpha = src[srcPos + 3];
                srcPos += 4;
                // The offsets are 128 times the chroma factors, for example 1.402 * 128 = 179.456,
                // so a chroma of 128 adds nothing; luma 255 with both chroma at 128 gives about 0
                // in all three bytes.
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 - (((double)(luma & 255)) + 1.402 * (((double)(chromaRed & 255))) - 179.456)))), 14);
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 - (((double)(luma & 255)) - 0.34414 * (((double)(chromaBlue & 255))) - 0.71414 * (((double)(chromaRed & 255))) + 135.45984)))), 14);
                dst[dstPos++] = TypeUtil.toByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 - (((double)(luma & 255)) + 1.7718 * (((double)(chromaBlue & 255))) - 226.816)))), 14);
                dst[dstPos++] = alpha;
            }
        }
    }
}
