/*
 * Decodes pixels through a ChannelDecoder and undoes premultiplied alpha, dividing each colour
 * channel by alpha/255 before packing an ARGB int. Fully transparent pixels become 0. startRow and
 * advanceState pass straight through to the decoder.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.channels.ChannelDecoder;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class UnpremultiplyConvertingIntReader extends ScanlineDecoderBase {
    private final ChannelDecoder converter;

    public UnpremultiplyConvertingIntReader(int bitsPerPixel, int width, int height, Rectangle formatRect, ChannelDecoder converter) {
        super(bitsPerPixel, width, height, formatRect.copy());
        this.converter = converter;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] rgb32 = TypeUtils.cast(buffer, int[].class);
        // One shared position holder is handed to every decodePixel call, so any update the
        // decoder makes carries over to the next pixel.
        int[] carrier = new int[]{sourceOffset};
        for (int i = 0; i < length; ++i) {
            byte[] argb = this.converter.decodePixel(source, carrier);
            byte a = argb[3];
            // With zero alpha the colour cannot be recovered, so the whole pixel is written as 0.
            if ((a & 0xFF) == 0) {
                rgb32[offset[0]++] = 0;
            } else {
                // E.g. alpha 128 gives 1.9921875; a channel of 64 scales to 127.5, and with the
                // 0.5 added to 128.0.
                float factor = (float) 255 / (a & 0xFF);
                int r = TypeUtils.toInt((argb[0] & 0xFF) * factor + 0.5f);
                int g = TypeUtils.toInt((argb[1] & 0xFF) * factor + 0.5f);
                int b = TypeUtils.toInt((argb[2] & 0xFF) * factor + 0.5f);
                // A channel above its alpha scales past 255, e.g. 200 at alpha 100 gives 510.5, so
                // it is clamped.
                if (r > 0xFF) r = 0xFF;
                if (g > 0xFF) g = 0xFF;
                if (b > 0xFF) b = 0xFF;
                rgb32[offset[0]++] = ((a & 0xFF) << 24)
                        | (r << 16)
                        | (g << 8)
                        | b;
            }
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
