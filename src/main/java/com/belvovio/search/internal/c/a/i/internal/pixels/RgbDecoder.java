/*
 * Copies the first three bytes of each pixel into red, green and blue of an opaque ARGB int.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * 8-bit-per-channel RGB to 32-bit ARGB decoder
 */
public class RgbDecoder extends ScanlineDecoderBase {
    private final int pixelStride;

    public RgbDecoder(int bitsPerPixel, int width, int height, Rectangle2 area) {
        super(bitsPerPixel, width, height, area.getLayout());
        // Whole bytes per pixel; at 32 bits per pixel the fourth byte is skipped.
        this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);
        for(int i = 0; i < count; ++i) {
            int pixel = 0xff << 24 | (src.getByte(offset) & 0xff) << 16 |
                    (src.getByte(offset + 1) & 0xff) << 8 |
                    (src.getByte(offset + 2) & 0xff);
            output[outIndex[0]++] = pixel;
            offset += this.pixelStride;
        }
    }
}
