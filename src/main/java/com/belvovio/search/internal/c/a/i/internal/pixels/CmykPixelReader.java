/*
 * Turns pixels read through a channel decoder into packed ints at the end[0] cursor. The decoder
 * owns the byte layout: it returns four channel bytes per pixel and moves the offset, so no
 * bytes-per-pixel step is used here. startRow resets the decoder at a row start, and advanceState
 * passes pixels that produce no output to the decoder's skip.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.internal.codecs.ChannelDecoder;
import com.belvovio.search.internal.lib.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class CmykPixelReader extends ScanlineDecoderBase {
    private ByteStream alphaMask = null;
    private final ChannelDecoder channelDecoder;

    public CmykPixelReader(ByteStream alphaMask, int bitsPerPixel, int width, int height, Rectangle2 rectangle, ChannelDecoder channelDecoder) {
        super(bitsPerPixel, width, height, rectangle.copy());
        this.channelDecoder = channelDecoder;
        this.alphaMask = alphaMask;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = TypeUtils.cast(buffer, int[].class);
        if (this.alphaMask != null) {
            for (int i = 0; i < countPixels; i++) {
                // the decoder reads at the given offset and stores the next offset back
                int[] offset = new int[]{buffOff};
                byte[] channels = this.channelDecoder.decode(buff, offset);
                // The offset the decoder reports replaces buffOff, so the next pixel starts where
                // this one ended, whatever its encoded size.
                buffOff = offset[0];
                // Channel 0 is unmasked since the shift by 24 discards its sign bits.
                array[end[0]] = (channels[0] << 24) | ((channels[1] & 255) << 16) | ((channels[2] & 255) << 8) | (channels[3] & 255);
                end[0] = end[0] + 1;
            }
            return;
        }
        for (int i = 0; i < countPixels; i++) {
            int[] offset = new int[]{buffOff};
            byte[] channels = this.channelDecoder.decode(buff, offset);
            buffOff = offset[0];
            int cyan = channels[0];
            int magenta = channels[1];
            int yellow = channels[2];
            byte black = channels[3];
            // Channel bytes are signed, so each is masked to 0..255 before being inverted. The
            // result is opaque, and each channel is (255 - ink) * (255 - black) / 255; for
            // example, C=M=Y=0 with K=128 gives 127 per channel.
            array[end[0]] = (-16777216) | (((255 - (cyan & 255)) * (255 - (black & 255))) / 255 << 16) | (((255 - (magenta & 255)) * (255 - (black & 255))) / 255 << 8) | (((255 - (yellow & 255)) * (255 - (black & 255))) / 255);
            end[0] = end[0] + 1;
        }
    }

    @Override
    protected void startRow() {
        this.channelDecoder.reset();
    }

    @Override
    protected void advanceState(ByteSource buff, int buffOff, int line, int countPixels) {
        this.channelDecoder.skip(buff, buffOff, line, countPixels);
    }
}
