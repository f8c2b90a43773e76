/*
 * Builds opaque ARGB ints from three channel bytes per pixel. A channel decoder supplies the
 * bytes, reading the packed source and moving the offset forward itself. startRow resets that
 * decoder and advanceState forwards skipped pixels to it, so any row state it holds stays in step.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.channels.ChannelDecoder;

/**
 * RGB sub-byte value palette reader with pixel decoding
 */
public class TripletLookupDecoder extends ScanlineDecoderBase {
    private final ChannelDecoder tripletReader;

    public TripletLookupDecoder(int bitsPerPixel, int width, int height, Rectangle2 area, ChannelDecoder tripletReader) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.tripletReader = tripletReader;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);

        int[] sourceOffset = new int[1];
        // Set only once: readPixel advances it from pixel to pixel.
        sourceOffset[0] = offset;
        for(int i = 0; i < count; i++) {
            byte[] channels = tripletReader.readPixel(src, sourceOffset);
            //          A     R                      G                       B
            int pixel = 0xff << 24 | (channels[0] & 0xff) << 16 | (channels[1] & 0xff) << 8 | (channels[2] & 0xff);
            output[outIndex[0]++] = pixel;
        }
    }

    @Override
    protected void startRow() {
        this.tripletReader.reset();
    }

    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        this.tripletReader.advanceState(src, srcOffset, bitOffset, count);
    }
}
