/*
 * Decodes rows whose bytes are stored as differences from the previous pixel, rebuilding each
 * running byte by wrap-around addition before using it. The running values live in fields, so one
 * row can be decoded over several decodePixels calls, with advanceState moving them past pixels
 * that are not written out. startRow must run at each row start to zero them, and calls must
 * follow pixel order, or the sums go out of step. With a mask stream the four rebuilt bytes are
 * packed directly; without one, a fifth running byte serves as output alpha and divisor.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class FilteredAlphaPixelReader extends AlphaPixelReader {
    /**
     * Running value of byte 3 from the previous pixel in the row; b, g and r hold the running
     * values of bytes 0, 1 and 2.
     */
    private byte alpha;
    /**
     * Running value of byte 4, changed only on the paths that read byte 4.
     */
    private byte alphaMask1;
    /**
     * This class keeps its own reference to the mask stream because the parent's field is private.
     * Whether it is null picks the decoding branch.
     */
    private ByteStream alphaMask1Vector1 = null;
    private byte b;
    private byte g;
    private byte r;

    public FilteredAlphaPixelReader(ByteStream alphaMask, int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(alphaMask, bitsPerPixel, width, height, rectangle.copy());
        this.alphaMask1Vector1 = alphaMask;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = (int[]) TypeUtils.cast(buffer, int[].class);
        // each stored byte is a difference to the previous pixel's value
        int currentB = this.b & 255;
        int currentG = this.g & 255;
        int currentR = this.r & 255;
        int currentAlpha = this.alpha & 255;
        if (this.alphaMask1Vector1 != null) {
            for (int i = 0; i < countPixels; i++) {
                // Adding the delta and casting to byte wraps the sum modulo 256: a running 250
                // plus a delta of 10 gives 260, stored as 4.
                currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
                currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
                currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
                currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
                // The running byte 0 fills the top byte; it is already in 0..255, so the shift
                // carries no stray bits.
                array[end[0]] = (currentB << 24) | (currentG << 16) | (currentR << 8) | currentAlpha;
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
        } else {
            // The fifth running value is loaded only on this path, because only here is byte 4
            // part of each pixel.
            int currentMask = this.alphaMask1 & 255;
            for (int i = 0; i < countPixels; i++) {
                currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
                currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
                currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
                currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
                currentMask = (byte) ((buff.getByte(buffOff + 4) & 255) + currentMask) & 255;
                // A zero running mask gives an all-zero pixel and also keeps the divisions below
                // from dividing by zero.
                if (currentMask == 0) {
                    array[end[0]] = 0;
                } else {
                    // Same formula as the unfiltered reader, (255 - value) * (255 - byte 3 value)
                    // / mask, capped at 255. For example, values 0 and 0 with mask 255 give 255.
                    int outB = ((255 - currentB) * (255 - currentAlpha)) / currentMask;
                    int outG = ((255 - currentG) * (255 - currentAlpha)) / currentMask;
                    int outR = ((255 - currentR) * (255 - currentAlpha)) / currentMask;
                    if (outB > 255) {
                        outB = 255;
                    }
                    if (outG > 255) {
                        outG = 255;
                    }
                    if (outR > 255) {
                        outR = 255;
                    }
                    array[end[0]] = (currentMask << 24) | (outB << 16) | (outG << 8) | outR;
                }
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
            // Saved so the next call for the same row continues from this pixel's mask value.
            this.alphaMask1 = (byte) currentMask;
        }
        // Written back after either branch so a later call in the row continues the sums.
        this.b = (byte) currentB;
        this.g = (byte) currentG;
        this.r = (byte) currentR;
        this.alpha = (byte) currentAlpha;
    }

    @Override
    protected void advanceState(ByteSource buff, int buffOff, int line, int countPixels) {
        // Runs the same sums as decodePixels but writes no output. It always reads byte 4, so the
        // mask value moves here even when a mask stream is present.
        int currentB = this.b & 255;
        int currentG = this.g & 255;
        int currentR = this.r & 255;
        int currentAlpha = this.alpha & 255;
        int currentMask = this.alphaMask1 & 255;
        for (int i = 0; i < countPixels; i++) {
            currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
            currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
            currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
            currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
            currentMask = (byte) ((buff.getByte(buffOff + 4) & 255) + currentMask) & 255;
            buffOff += this.bytesPerPixel;
        }
        this.b = (byte) currentB;
        this.g = (byte) currentG;
        this.r = (byte) currentR;
        this.alpha = (byte) currentAlpha;
        this.alphaMask1 = (byte) currentMask;
    }

    @Override
    protected void startRow() {
        // Zero start values make the first pixel of a row decode as its stored bytes.
        this.alpha = (byte) ((byte) 0);
        this.b = (byte) ((byte) 0);
        this.g = (byte) ((byte) 0);
        this.r = (byte) ((byte) 0);
        this.alphaMask1 = (byte) ((byte) 0);
    }
}
