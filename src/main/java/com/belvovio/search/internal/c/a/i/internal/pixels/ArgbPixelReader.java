/*
 * Decodes a run of pixels into packed ints written at the end[0] cursor, advancing that cursor
 * once per pixel and the byte offset by bytesPerPixel. With an alpha mask stream, the four bytes
 * are packed unchanged. Without one, they are read as cyan, magenta, yellow and black and turned
 * into an opaque colour.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class ArgbPixelReader extends ScanlineDecoderBase {
    private ByteStream alphaMask = null;
    protected final int bytesPerPixel;

    public ArgbPixelReader(ByteStream alphaMask, int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        this.alphaMask = alphaMask;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = TypeUtils.cast(buffer, int[].class);
        if (this.alphaMask != null) {
            for (int i = 0; i < countPixels; i++) {
                // Byte 0 is left unmasked because the shift by 24 discards its sign extension.
                array[end[0]] = (buff.getByte(0 + buffOff) << 24) | ((buff.getByte(1 + buffOff) & 255) << 16) | ((buff.getByte(2 + buffOff) & 255) << 8) | (buff.getByte(3 + buffOff) & 255);
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
            return;
        }
        for (int i = 0; i < countPixels; i++) {
            int cyan = buff.getByte(0 + buffOff) & 255;
            int magenta = buff.getByte(1 + buffOff) & 255;
            int yellow = buff.getByte(2 + buffOff) & 255;
            int black = buff.getByte(3 + buffOff) & 255;
            // Each channel is (255 - ink) * (255 - black) / 255, which stays within 0..255, so no
            // cap is needed; the constant sets the top byte to 255. For example, C=0, M=255,
            // Y=255, K=0 gives 0xFFFF0000.
            array[end[0]] = (-16777216) | (((255 - cyan) * (255 - black)) / 255 << 16) | (((255 - magenta) * (255 - black)) / 255 << 8) | (((255 - yellow) * (255 - black)) / 255);
            end[0] = end[0] + 1;
            buffOff += this.bytesPerPixel;
        }
    }
}
