/*
 * Maps rows of one-byte palette indexes to ARGB ints through the loader's palette, one byte per
 * pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;

public class Palette8Decoder extends BmpPixelLoader {
    public Palette8Decoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette, LoadOptions pl) {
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
        // Decoding needs the palette; without one it throws NotSupportedException2 before writing
        // output.
        if (palette == null) {
            throw new NotSupportedException2("Required palette is missing. Image data loading failed.");
        } else {
            int index = 0;
            int w = rect.getWidth();
            int h = rect.getHeight();

            for(int y = 0; y < h; ++y) {
                // Rows start cmpWidth bytes apart so padding is skipped; output pixels are packed
                // densely.
                int ny = cmpWidth * y;

                for(int x = 0; x < w; ++x) {
                    // & 255 turns signed bytes into indexes 0 to 255, so byte -56 becomes index
                    // 200.
                    rows[index++] = palette.getArgb32Color(buffer[ny++] & 255);
                }
            }

        }
    }
}
