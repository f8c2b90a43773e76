/*
 * Produces ARGB ints by having a channel decoder read one pixel, then using the first byte it
 * returns as a palette index. The channel decoder owns any per-row state. startRow resets it and
 * advanceState hands skipped pixels to it, so decoding and skipping stay in step.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.channels.ChannelDecoder;

/**
 * Palette channel reader with pixel decoding
 */
public class PaletteDecoder extends ScanlineDecoderBase {
    private final int[] palette;
    private final ChannelDecoder channelDecoder;

    public PaletteDecoder(int bitsPerPixel, int width, int height, int[] palette, Rectangle2 area, ChannelDecoder pixelReader) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.palette = palette;
        this.channelDecoder = pixelReader;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);

        // One-element holder through which readPixel reports how far it advanced. offset is copied
        // in and back out for each pixel.
        int[] sourceOffset = new int[1];
        for(int i = 0; i < count; i++) {
            sourceOffset[0] = offset;
            byte[] pixel = channelDecoder.readPixel(src, sourceOffset);
            offset = sourceOffset[0];
            // The byte is masked to 0..255, so a 256-entry palette covers every index.
            output[outIndex[0]++] = this.palette[pixel[0] & 0xff];
        }
    }

    @Override
    protected void startRow() {
        this.channelDecoder.reset();
    }

    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        this.channelDecoder.advanceState(src, srcOffset, bitOffset, count);
    }
}
