/*
 * Expands one-bit-per-pixel palette rows into ARGB ints by looking each bit up in the loader's
 * palette, handling a rectangle whose left edge may fall inside a byte.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;

public class Bit1PaletteDecoder extends BmpPixelLoader {
    public Bit1PaletteDecoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette, LoadOptions pl) {
        super(bitmapFile, stream, palette, pl);
    }

    @Override
    public void decodeRows(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        // Without a palette no bit can be mapped, so decoding stops with NotSupportedException2
        // before any output is written.
        if (this.getPalette() == null) {
            throw new NotSupportedException2("Required palette is missing. Image data loading failed.");
        }
        int h = rect.getHeight();
        int w = rect.getWidth();
        ColorPalette palette = this.getPalette();

        for(int y = 0; y < h; ++y) {
            int offset = w * y;
            int bmpOffset = cmpWidth * y;
            // xshift is the bit position of the rectangle's left edge within its first byte; bits
            // are read most significant first.
            int xshift = rect.getX() % 8;

            for(int x = 0; x < w; ++x) {
                int pos = bmpOffset + (x + xshift) / 8;
                // Example with xshift 3: x=0 reads byte 0 at shift 4; x=5 gives shift -1, raised
                // to 7, in byte (5+3)/8=1, which is its top bit.
                int shift = 7 - x % 8 - xshift;
                if (shift < 0) {
                    shift += 8;
                }

                rows[offset + x] = palette.getArgb32Color((buffer[pos] & 255) >> shift & 1);
            }
        }

    }
}
