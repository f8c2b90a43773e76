/*
 * Decodes a run of pixels from a byte source into packed ints in an int array, writing at the
 * position held in end[0] and advancing it once per pixel. Each pixel reads bytes at offsets 0 to
 * 4 and the offset then steps by bytesPerPixel, so the reads stay inside one pixel only when that
 * step is at least five. With an alpha mask stream, bytes 0 to 3 are packed as they are unless
 * byte 4 is zero. Without one, bytes 0 to 2 are inverted and combined with byte 3, and byte 4
 * becomes both the top byte and the divisor.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class AlphaPixelReader extends ScanlineDecoderBase {
    protected final int bytesPerPixel;
    private final ByteStream alphaMask;

    public AlphaPixelReader(ByteStream alphaMask, int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle);
        // Whole bytes per pixel from the bit depth by integer division: 40 bits gives 5, and any
        // leftover bits are dropped.
        this.bytesPerPixel = bitsPerPixel / 8;
        this.alphaMask = alphaMask;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = (int[]) TypeUtils.cast(buffer, int[].class);
        if (this.alphaMask != null) {
            for (int i = 0; i < countPixels; i++) {
                // A zero byte 4 replaces the pixel with the fixed value 255, which sets only the
                // low byte.
                if ((buff.getByte(4 + buffOff) & 255) == 0) {
                    array[end[0]] = 255;
                } else {
                    // Byte 0 needs no mask because the shift by 24 pushes its sign-extended bits
                    // out of the int. Bytes 1 to 3 are masked so their sign does not spill into
                    // higher bytes.
                    array[end[0]] = (buff.getByte(0 + buffOff) << 24) | ((buff.getByte(1 + buffOff) & 255) << 16) | ((buff.getByte(2 + buffOff) & 255) << 8) | (buff.getByte(3 + buffOff) & 255);
                }
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
            return;
        }
        for (int i = 0; i < countPixels; i++) {
            int alphaCurrent = buff.getByte(4 + buffOff) & 255;
            if (alphaCurrent == 0) {
                array[end[0]] = 0;
            } else {
                int b = buff.getByte(0 + buffOff) & 255;
                int g = buff.getByte(1 + buffOff) & 255;
                int r = buff.getByte(2 + buffOff) & 255;
                int alphaDefault = buff.getByte(3 + buffOff) & 255;
                // Each channel is (255 - value) * (255 - byte 3) / byte 4, so a small byte 4 can
                // push it past 255, and the checks below cap it. For example, b=0, byte 3=0 and
                // byte 4=128 give 65025/128 = 508, which is capped to 255.
                int b2 = ((255 - b) * (255 - alphaDefault)) / alphaCurrent;
                int g2 = ((255 - g) * (255 - alphaDefault)) / alphaCurrent;
                int r2 = ((255 - r) * (255 - alphaDefault)) / alphaCurrent;
                if (b2 > 255) {
                    b2 = 255;
                }
                if (g2 > 255) {
                    g2 = 255;
                }
                if (r2 > 255) {
                    r2 = 255;
                }
                // Byte 4 goes in the top byte, followed by the results for bytes 0, 1 and 2 in
                // falling byte order.
                array[end[0]] = (alphaCurrent << 24) | (b2 << 16) | (g2 << 8) | r2;
            }
            end[0] = end[0] + 1;
            buffOff += this.bytesPerPixel;
        }
    }
}
