/*
 * Decodes each pixel of a row into one packed 32-bit int by asking a ChannelDecoder for four
 * channel bytes and placing them in ARGB bit positions. Writes go through the shared output index
 * in offset[0], and startRow and advanceState pass straight through to the decoder, so any per-row
 * state it keeps is reset and moved along by it alone.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.channels.ChannelDecoder;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class ConvertingIntReader extends ScanlineDecoderBase {
    private final ChannelDecoder converter;

    public ConvertingIntReader(int bitsPerPixel, int width, int height, Rectangle formatRect, ChannelDecoder converter) {
        super(bitsPerPixel, width, height, formatRect.copy());
        this.converter = converter;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] imageData = TypeUtils.cast(buffer, int[].class);
        // Single-element holder for the read position; the same array goes to every decodePixel
        // call, so any update the decoder makes carries over to the next pixel.
        int[] carrier = new int[]{sourceOffset};
        for (int i = 0; i < length; ++i) {
            byte[] argb = this.converter.decodePixel(source, carrier);
            // Index 3 lands in bits 24-31 and indices 0, 1, 2 in bits 16-23, 8-15 and 0-7, so the
            // returned array is read in R, G, B, A order.
            int pixel = ((argb[3] & 0xFF) << 24)
                    | ((argb[0] & 0xFF) << 16)
                    | ((argb[1] & 0xFF) << 8)
                    | (argb[2] & 0xFF);
            imageData[offset[0]++] = pixel;
        }
    }

    @Override
    protected void startRow() {
        this.converter.reset();
    }

    @Override
    protected void advanceState(ByteSource b, int offset, int width, int stride) {
        this.converter.advanceState(b, offset, width, stride);
    }
}
