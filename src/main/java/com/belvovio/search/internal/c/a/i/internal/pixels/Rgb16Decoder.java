/*
 * Reads three 16-bit channels per pixel and scales each to 8 bits to build an opaque ARGB int.
 * byteOrder sets the byte order of each channel, and pixelStride steps over any bytes after the
 * sixth.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * 16-bit-per-channel RGB to 32-bit ARGB reader with pixel decoding
 */
public class Rgb16Decoder extends ScanlineDecoderBase {
    private final int pixelStride;
    private final boolean littleEndian;

    public Rgb16Decoder(int bitsPerPixel, int width, int height, Rectangle2 area, int byteOrder) {
        super(bitsPerPixel, width, height, area.getLayout());
        // True for the same byte-order value that FloatGrayDecoder treats as little-endian; each
        // channel is then read low byte first.
        this.littleEndian = byteOrder == 18761;
        this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);
        boolean invertedEndian = this.littleEndian;
        // 255 / 65535: scales a 16-bit sample down to 8 bits
        float scale = 0.0038910506f;

        int r, g, b;
        for(int i = 0; i < count; ++i) {
            if (invertedEndian) {
                r = (src.getByte(offset + 1) & 0xff) << 8 | src.getByte(offset) & 0xff;
                g = (src.getByte(offset + 3) & 0xff) << 8 | src.getByte(offset + 2) & 0xff;
                b = (src.getByte(offset + 5) & 0xff) << 8 | src.getByte(offset + 4) & 0xff;
            } else {
                r = (src.getByte(offset) & 0xff) << 8 | src.getByte(offset + 1) & 0xff;
                g = (src.getByte(offset + 2) & 0xff) << 8 | src.getByte(offset + 3) & 0xff;
                b = (src.getByte(offset + 4) & 0xff) << 8 | src.getByte(offset + 5) & 0xff;
            }

            // For a channel of 65535 the scaled value plus 0.5 is about 255.5, which is why the
            // clamps below are needed.
            r = TypeUtils.roundToInt(r * scale + 0.5f);
            g = TypeUtils.roundToInt(g * scale + 0.5f);
            b = TypeUtils.roundToInt(b * scale + 0.5f);

            // Clamp individually because rounding can push a channel past 255
            if (r > 0xff)
                r = 0xff;
            if (g > 0xff)
                g = 0xff;
            if (b > 0xff)
                b = 0xff;
            // We do not need to check for underflow

            output[outIndex[0]++] = 0xff << 24 | r << 16 | g << 8 | b;
            // The stride comes from bitsPerPixel, so at 64 bits per pixel the two bytes after blue
            // are skipped.
            offset += this.pixelStride;
        }
    }
}
