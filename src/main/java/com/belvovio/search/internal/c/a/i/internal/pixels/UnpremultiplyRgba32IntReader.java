/*
 * Decodes 8-bit four-channel premultiplied pixels into packed ARGB ints, dividing red, green and
 * blue by alpha/255. Byte 3 is alpha and bytes 0-2 the colour channels, and a zero alpha gives a 0
 * pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class UnpremultiplyRgba32IntReader extends ScanlineDecoderBase {
    protected final int stride;

    public UnpremultiplyRgba32IntReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        this.stride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] rgba32Buffer = TypeUtils.cast(buffer, int[].class);
        for (int i = 0; i < length; ++i) {
            byte a = source.getByte(sourceOffset + 3);
            // Skips the division by zero; the colour cannot be recovered, so the pixel is written
            // as 0.
            if ((a & 0xFF) == 0) {
                rgba32Buffer[offset[0]++] = 0;
            } else {
                // Uses double, e.g. alpha 255 gives factor 1.0 and leaves the channels unchanged.
                double factor = (double) 0xFF / (a & 0xFF);
                int r = TypeUtils.toInt((source.getByte(sourceOffset) & 0xFF) * factor + 0.5);
                int g = TypeUtils.toInt((source.getByte(sourceOffset + 1) & 0xFF) * factor + 0.5);
                int b = TypeUtils.toInt((source.getByte(sourceOffset + 2) & 0xFF) * factor + 0.5);
                // A channel larger than alpha would overflow eight bits, e.g. 150 at alpha 100
                // gives 383, so it is clamped to 255.
                if (r > 0xFF) r = 0xFF;
                if (g > 0xFF) g = 0xFF;
                if (b > 0xFF) b = 0xFF;
                rgba32Buffer[offset[0]++] = ((a & 0xFF) << 24) | (r << 16) | (g << 8) | b;
            }
            // Steps a whole pixel, bitsPerPixel / 8 bytes, including when the alpha-zero branch
            // was taken.
            sourceOffset += this.stride;
        }
    }
}
