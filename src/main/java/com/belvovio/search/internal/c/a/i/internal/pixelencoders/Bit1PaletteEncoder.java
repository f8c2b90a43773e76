/*
 * Converts ARGB ints to one-bit palette indexes and packs eight per byte, most significant bit
 * first, starting each row at the bit offset given by the settings.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

public class Bit1PaletteEncoder extends PackedRowWriter {
    public Bit1PaletteEncoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette) {
        super(bitmapFile, stream, palette);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int h = rect.getHeight();
        int w = rect.getWidth();
        ColorPalette palette = this.getPalette();

        for(int index = 0; index < h; ++index) {
            int srcx = w * index;
            int dstx = pcd.getStride() * index;
            // j is the next free bit in the current byte; only a row's first byte honours the
            // offset, since j resets to 0 afterwards.
            int j = pcd.getBitOffset();

            for(int rest = w; rest > 0; dstx++) {
                // Example with offset 3 and w 10: the first byte takes 5 pixels at bits 4..0, the
                // next byte the remaining 5 at bits 7..3.
                int toCopy = MathUtil.min(rest, 8 - j);
                // Bits are ORed into the existing byte, so bits already set in dst stay set.
                byte newbyte = dst[dstx];

                for(int i = 0; i < toCopy; ++i) {
                    // Only the low bit of the nearest palette index is kept.
                    newbyte = (byte)(255 & newbyte | (byte)((255 & palette.getNearestColorIndex(src[srcx++]) & 1) << 7 - j));
                    ++j;
                }

                rest -= toCopy;
                dst[dstx] = newbyte;
                j = 0;
            }
        }

    }
}
