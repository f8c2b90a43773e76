/*
 * Decodes four-byte pixels (blue, green, red, then a fourth byte) into ARGB ints, and through
 * setRawBytes adjusts raw pixel data whose fourth bytes are all zero. decodeRows reads the buffer
 * as one contiguous run of width times height pixels, ignoring cmpWidth. It uses the bitmap header
 * to decide whether the fourth byte is alpha or padding. setRawBytes applies a similar header test
 * that also accepts compression code 3.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.media.imaging.internal.runtime.TypeUtils;

public class Bgr32Decoder extends BmpPixelLoader {
    public Bgr32Decoder(BitmapFile bitmapFile, WrappedStream stream, LoadOptions pl) {
        super(bitmapFile, stream, null, pl);
    }

    @Override
    public void decodeRows(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        int count = rect.getWidth() * rect.getHeight();
        int src = 0;
        int dst = 0;
        int red;
        int green;
        int blue;
        int alpha;
        // Only an uncompressed 40-byte info header skips the fourth byte and yields opaque pixels.
        if (this.getHeader().getCompression() != 0L || TypeHelper.getType(this.getHeader().getInfoHeader()) != TypeUtils.typeOf(BitmapInfoHeader.class) || (long)this.getHeader().getInfoHeader().getHeaderSize() != 40L) {
            // Header is compressed or not a plain 40-byte info header: the fourth byte is taken as
            // alpha, so a zero byte yields a fully transparent pixel.
            while(true) {
                if (dst >= count) {
                    break;
                }

                blue = buffer[src++];
                green = buffer[src++];
                red = buffer[src++];
                alpha = buffer[src++];
                rows[dst++] = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
            }
        } else {
            // Pixels are read with no row padding; src advances four bytes per pixel regardless of
            // cmpWidth.
            while(dst < count) {
                blue = buffer[src++];
                green = buffer[src++];
                red = buffer[src++];
                ++src;
                rows[dst++] = -16777216 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
            }
        }

    }

    @Override
    public void setRawBytes(byte[] data) {
        // Only compression codes 0 or 3 with a 40-byte BitmapInfoHeader are adjusted; any other
        // data is left untouched.
        if ((this.getHeader().getCompression() == 0L || this.getHeader().getCompression() == 3L) && TypeHelper.getType(this.getHeader().getInfoHeader()) == TypeUtils.typeOf(BitmapInfoHeader.class) && (long)this.getHeader().getInfoHeader().getHeaderSize() == 40L) {
            boolean hasAlpha = false;

            int i;
            // Checks every fourth byte starting at index 3 and stops at the first nonzero one;
            // with bytes 3 and 7 being 0 and 9, the scan ends after index 7.
            for(i = 3; i < data.length && !hasAlpha; i += 4) {
                hasAlpha = data[i] != 0;
            }

            // When every alpha byte is zero, make all pixels opaque.
            if (!hasAlpha) {
                for(i = 3; i < data.length; i += 4) {
                    // Storing -1 puts byte value 255 in each fourth byte, so alpha-aware reads
                    // later see opaque pixels instead of fully transparent ones.
                    data[i] = -1;
                }
            }
        }

    }
}
