/*
 * Decodes 8-bit four-channel pixels into packed ARGB ints, reading the four bytes of each pixel
 * and moving them into ARGB order. Pixels are independent, so the reader carries no state between
 * calls.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class Rgba32IntReader extends ScanlineDecoderBase {
    /**
     * Protected so subclasses can step through the source by the same per-pixel byte count.
     */
    protected final int stride;

    public Rgba32IntReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        this.stride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] rgbBuffer = TypeUtils.cast(buffer, int[].class);
        for (int i = 0; i < length; ++i) {
            // Byte 3 becomes alpha in the top byte and bytes 0, 1, 2 fill the red, green and blue
            // positions.
            int pixel = ((source.getByte(sourceOffset + 3) & 0xFF) << 24)
                    | ((source.getByte(sourceOffset) & 0xFF) << 16)
                    | ((source.getByte(sourceOffset + 1) & 0xFF) << 8)
                    | (source.getByte(sourceOffset + 2) & 0xFF);
            rgbBuffer[offset[0]++] = pixel;
            sourceOffset += this.stride;
        }
    }
}
