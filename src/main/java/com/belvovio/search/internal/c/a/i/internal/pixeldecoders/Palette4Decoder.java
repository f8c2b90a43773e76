/*
 * Expands four-bit palette indexes, two per byte with the high nibble first, into ARGB ints
 * through the loader's palette, and reports that no raw data is available for this format.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;

public class Palette4Decoder extends BmpPixelLoader {
    public Palette4Decoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette, LoadOptions pl) {
        super(bitmapFile, stream, palette, pl);
    }

    @Override
    public boolean isRawDataAvailable() {
        // Always false for this decoder.
        return false;
    }

    @Override
    public void decodeRows(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        ColorPalette palette = this.getPalette();
        // A missing palette is rejected with NotSupportedException2, since nibbles are only
        // indexes into it.
        if (palette == null) {
            throw new NotSupportedException2("Required palette is missing. Image data loading failed.");
        } else {
            int h = rect.getHeight();
            int w = rect.getWidth();

            for(int y = 0; y < h; ++y) {
                int offset = w * y;
                int bmpOffset = cmpWidth * y;
                // xshift is 1 when the rectangle starts at an odd x, meaning its first pixel sits
                // in the low nibble of the first byte.
                int xshift = rect.getX() % 2;

                for(int x = 0; x < w; ++x) {
                    // Example with xshift 1: x=0 gives shift 0, the low nibble of byte 0; x=1
                    // gives -4, raised to 4, the high nibble of byte (1+1)/2=1. With xshift 0,
                    // even x reads the high nibble.
                    int shift = (1 - x % 2 - xshift) * 4;
                    if (shift < 0) {
                        shift += 8;
                    }

                    // Masking with 15 after the shift keeps one nibble, a palette index from 0 to
                    // 15.
                    rows[offset + x] = palette.getArgb32Color((buffer[bmpOffset + (x + xshift) / 2] & 255) >> shift & 15);
                }
            }

        }
    }
}
