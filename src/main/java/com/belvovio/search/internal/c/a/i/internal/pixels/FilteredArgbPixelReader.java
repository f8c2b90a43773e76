/*
 * Rebuilds pixels stored as byte differences from the previous pixel in the row, keeping four
 * running byte values in fields across calls. decodePixels and advanceState both move those sums
 * forward, the latter without output, so they must be called in pixel order within a row after
 * startRow zeroes them. With a mask stream the running bytes are packed as they are. Without one,
 * they are read as three ink values plus black and turned into an opaque colour.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class FilteredArgbPixelReader extends ArgbPixelReader {
    private byte alpha;
    /**
     * A separate reference to the mask stream, because the parent keeps its own private; null
     * selects the ink conversion.
     */
    private ByteStream alphaMask = null;
    private byte b;
    private byte g;
    private byte r;

    public FilteredArgbPixelReader(ByteStream alphaMask, int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(alphaMask, bitsPerPixel, width, height, rectangle.copy());
        this.alphaMask = alphaMask;
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = TypeUtils.cast(buffer, int[].class);
        // each stored byte is a difference to the previous pixel's value
        int currentB = this.b & 255;
        int currentG = this.g & 255;
        int currentR = this.r & 255;
        int currentAlpha = this.alpha & 255;
        if (this.alphaMask != null) {
            for (int i = 0; i < countPixels; i++) {
                // Casting to byte and masking wraps the sum into 0..255; for example, a running
                // 200 plus a delta of 100 gives 300, kept as 44.
                currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
                currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
                currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
                currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
                // Running byte 0 lands in the top byte, followed by bytes 1, 2 and 3.
                array[end[0]] = (currentB << 24) | (currentG << 16) | (currentR << 8) | currentAlpha;
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
        } else {
            for (int i = 0; i < countPixels; i++) {
                currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
                currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
                currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
                currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
                // Running byte 3 acts as black: each channel is (255 - value) * (255 - black) /
                // 255, never above 255, under an opaque top byte. For example, running values 255,
                // 0, 0 with black 0 give 0xFF00FFFF.
                array[end[0]] = (-16777216) | ((((255 - currentB) * (255 - currentAlpha)) / 255) << 16) | ((((255 - currentG) * (255 - currentAlpha)) / 255) << 8) | (((255 - currentR) * (255 - currentAlpha)) / 255);
                end[0] = end[0] + 1;
                buffOff += this.bytesPerPixel;
            }
        }
        // Stored after the loop so the next call for this row resumes from the last pixel.
        this.b = (byte) currentB;
        this.g = (byte) currentG;
        this.r = (byte) currentR;
        this.alpha = (byte) currentAlpha;
    }

    @Override
    protected void startRow() {
        // Zeroing makes the first pixel of each row decode from its stored bytes.
        this.alpha = (byte) ((byte) 0);
        this.b = (byte) ((byte) 0);
        this.g = (byte) ((byte) 0);
        this.r = (byte) ((byte) 0);
    }

    @Override
    protected void advanceState(ByteSource buff, int buffOff, int line, int countPixels) {
        // Same running sums as decodePixels with no output, so pixels that are skipped still move
        // the base for the next decoded one.
        int currentB = this.b & 255;
        int currentG = this.g & 255;
        int currentR = this.r & 255;
        int currentAlpha = this.alpha & 255;
        for (int i = 0; i < countPixels; i++) {
            currentB = (byte) ((buff.getByte(buffOff) & 255) + currentB) & 255;
            currentG = (byte) ((buff.getByte(buffOff + 1) & 255) + currentG) & 255;
            currentR = (byte) ((buff.getByte(buffOff + 2) & 255) + currentR) & 255;
            currentAlpha = (byte) ((buff.getByte(buffOff + 3) & 255) + currentAlpha) & 255;
            buffOff += this.bytesPerPixel;
        }
        this.b = (byte) ((byte) currentB);
        this.g = (byte) ((byte) currentG);
        this.r = (byte) ((byte) currentR);
        this.alpha = (byte) ((byte) currentAlpha);
    }
}
