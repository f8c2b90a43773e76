/*
 * Turns rows of three-byte pixels, stored blue then green then red, into packed 32-bit ARGB ints
 * with alpha forced to 255, by overriding the decodeRows hook of BmpPixelLoader.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;

public class Bgr24Decoder extends BmpPixelLoader {
    public Bgr24Decoder(BitmapFile bitmapFile, WrappedStream stream, LoadOptions pl) {
        super(bitmapFile, stream, null, pl);
    }

    @Override
    public void decodeRows(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        int index = 0;
        int w = rect.getWidth();
        int h = rect.getHeight();

        for(int y = 0; y < h; ++y) {
            // Source rows start cmpWidth bytes apart, so any row padding is skipped, while output
            // pixels are written densely, w per row.
            int ny = cmpWidth * y;

            for(int x = 0; x < w; ++x) {
                int blue = buffer[ny++];
                int green = buffer[ny++];
                int red = buffer[ny++];
                // OR with -16777216 sets the top byte to 255; masking with 255 undoes sign
                // extension, so byte -1 gives channel 255, not -1.
                rows[index++] = -16777216 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
            }
        }

    }
}
