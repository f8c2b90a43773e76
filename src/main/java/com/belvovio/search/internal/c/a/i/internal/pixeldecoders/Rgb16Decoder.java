/*
 * Decodes two-byte little-endian pixels into opaque ARGB ints, choosing at construction between a
 * 5-5-5 and a 5-6-5 channel layout according to bitmapFile.isRgb565(). decodeRows dispatches on
 * that stored flag to one of two static readers, which scale each channel to the 0..255 range and
 * round it.
 */
package com.belvovio.search.internal.c.a.i.internal.pixeldecoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.media.imaging.internal.runtime.TypeUtils;

public class Rgb16Decoder extends BmpPixelLoader {
    /**
     * Set once in the constructor, so every call on this decoder uses the same layout.
     */
    private final boolean bitfieldMode;

    public Rgb16Decoder(BitmapFile bitmapFile, WrappedStream stream, LoadOptions pl) {
        super(bitmapFile, stream, null, pl);
        this.bitfieldMode = bitmapFile.isRgb565();
    }

    public boolean getBitfieldMode() {
        return this.bitfieldMode;
    }

    @Override
    public void decodeRows(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        if (!this.bitfieldMode) {
            read555(rows, buffer, rect, cmpWidth);
        } else {
            read565(rows, buffer, rect, cmpWidth);
        }

    }

    private static void read555(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        int index = 0;
        int w = rect.getWidth();
        int h = rect.getHeight();
        // 8.2258... equals 255/31, so a five-bit channel of 31 maps to 255 and 16 maps to 131.6,
        // rounded to 132.
        double mul = 8.225806451612904D;

        for(int y = 0; y < h; ++y) {
            int ny = cmpWidth * y;

            for(int x = 0; x < w; ++x) {
                // Low byte comes first: bytes 255 then 127 give val 32767.
                int val = buffer[ny++] & 255 | (buffer[ny++] & 255) << 8;
                // Red is bits 10-14, green bits 5-9, blue bits 0-4; bit 15 is ignored and alpha is
                // forced to 255.
                rows[index++] = -16777216 | TypeUtils.toInt(MathUtil.round(mul * (double)((val & 31744) >> 10))) << 16 | TypeUtils.toInt(MathUtil.round(mul * (double)((val & 992) >> 5))) << 8 | TypeUtils.toInt(MathUtil.round(mul * (double)(val & 31)));
            }
        }

    }

    private static void read565(int[] rows, byte[] buffer, Rectangle2 rect, int cmpWidth) {
        int index = 0;
        int w = rect.getWidth();
        int h = rect.getHeight();
        double mul15 = 8.225806451612904D;
        // 4.0476... equals 255/63, scaling the six-bit green channel so 63 maps to 255.
        double mul16 = 4.0476190476190474D;

        for(int y = 0; y < h; ++y) {
            int ny = cmpWidth * y;

            for(int x = 0; x < w; ++x) {
                int val = buffer[ny++] & 255 | (buffer[ny++] & 255) << 8;
                // Red is bits 11-15, green bits 5-10 and blue bits 0-4; red and blue share the
                // five-bit factor.
                rows[index++] = -16777216 | TypeUtils.toInt(MathUtil.round(mul15 * (double)((val & '\uf800') >> 11))) << 16 | TypeUtils.toInt(MathUtil.round(mul16 * (double)((val & 2016) >> 5))) << 8 | TypeUtils.toInt(MathUtil.round(mul15 * (double)(val & 31)));
            }
        }

    }
}
