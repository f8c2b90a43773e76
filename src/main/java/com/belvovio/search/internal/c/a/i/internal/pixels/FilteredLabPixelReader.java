/*
 * Rebuilds Lab pixels stored as byte differences from the previous pixel, then converts them with
 * the inherited Lab conversion. Running values for the three channels live in fields, so startRow
 * must zero them at each row start, and decodePixels and advanceState must be called in pixel
 * order. Lightness is summed as unsigned and rescaled, while the two colour channels are summed
 * and used as signed bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.lib.graphics.imaging.internal.utils.TypeUtils;

public class FilteredLabPixelReader extends LabDirectPixelReader {
    private byte sum1;
    private byte sum2;
    private byte sum3;

    public FilteredLabPixelReader(int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
    }

    @Override
    protected void decodePixels(Object buffer, int[] end, ByteSource buff, int buffOff, int line, int countPixels) {
        int[] array = (int[]) TypeUtils.cast(buffer, int[].class);
        // each stored byte is a difference to the previous pixel's value
        int current1 = this.sum1 & 255;
        // Not masked: the two colour sums stay signed so they reach the conversion in -128..127.
        int current2 = this.sum2;
        int current3 = this.sum3;
        for (int i = 0; i < countPixels; i++) {
            // Lightness wraps within 0..255; for example, 250 plus a delta of 10 gives 4.
            current1 = (byte) (((byte) (buff.getByte(buffOff) & 255)) + current1) & 255;
            byte lightness = (byte) (((byte) current1) & 255);
            // Byte addition wraps in the signed range: 120 plus a delta of 10 gives -126.
            byte next2 = (byte) (((byte) (current2 & 255)) + ((byte) (buff.getByte(buffOff + 1) & 255)));
            byte next3 = (byte) (((byte) (current3 & 255)) + ((byte) (buff.getByte(buffOff + 2) & 255)));
            // Lightness is rescaled to 0..100, with 0.5 added before the byte conversion; 255
            // becomes 100.5 before that conversion. next2 and next3 are passed in unchanged.
            array[end[0]] = super.labToArgb((double) TypeUtils.toByte((((lightness & 255) * 100.0d) / 255.0d) + 0.5d), (double) next2, (double) next3);
            end[0] = end[0] + 1;
            current2 = next2;
            buffOff += this.bytesPerPixel;
            current3 = next3;
        }
        this.sum1 = (byte) ((byte) current1);
        this.sum2 = (byte) ((byte) current2);
        this.sum3 = (byte) ((byte) current3);
    }

    @Override
    protected void startRow() {
        this.sum1 = (byte) ((byte) 0);
        this.sum2 = (byte) ((byte) 0);
        this.sum3 = (byte) ((byte) 0);
    }

    @Override
    protected void advanceState(ByteSource buff, int buffOff, int line, int countPixels) {
        int current1 = this.sum1 & 255;
        // Masked here, but stored through a byte cast, so the same eight bits result as from the
        // signed sums in decodePixels.
        int current2 = this.sum2 & 255;
        int current3 = this.sum3 & 255;
        for (int i = 0; i < countPixels; i++) {
            current1 = (byte) (((byte) (buff.getByte(buffOff) & 255)) + current1) & 255;
            current2 = (byte) (((byte) (buff.getByte(buffOff + 1) & 255)) + current2) & 255;
            current3 = (byte) (((byte) (buff.getByte(buffOff + 2) & 255)) + current3) & 255;
            buffOff += this.bytesPerPixel;
        }
        this.sum1 = (byte) ((byte) current1);
        this.sum2 = (byte) ((byte) current2);
        this.sum3 = (byte) ((byte) current3);
    }
}
