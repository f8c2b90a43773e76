/*
 * Packs ARGB ints into two-byte little-endian pixels with five bits each for red, green and blue,
 * dropping alpha, in rows spaced by the settings' stride.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;

public class Rgb16Encoder extends PackedRowWriter {
    public Rgb16Encoder(BitmapFile bitmapFile, WrappedStream stream) {
        super(bitmapFile, stream, null);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int h = rect.getHeight();
        int w = rect.getWidth();
        int counter = 0;

        for(int y = 0; y < h; ++y) {
            // Only w*2 bytes of each row are written; padding up to the stride is left as it was.
            int i = pcd.getStride() * y;

            for(int x = 0; x < w; ++x) {
                int val = src[counter++];
                // Example: a channel of 128 becomes 16 below, since 128/8.2258 is 15.56 and adding
                // 0.5 before truncation rounds it; 255 becomes 31.
                int blue = val & 255;
                int green = val >> 8 & 255;
                int red = val >> 16 & 255;
                // Scale each 8-bit channel down to 5 bits with rounding.
                blue = (int)(blue / 8.225806451612904D + 0.5D);
                green = (int)(green / 8.225806451612904D + 0.5D);
                red = (int)(red / 8.225806451612904D + 0.5D);
                // Blue fills bits 0-4, green 5-9 and red 10-14, leaving bit 15 clear, the layout
                // Rgb16Decoder reads in its 5-5-5 mode.
                val = (31 & blue) | (31 & green) << 5 | (31 & red) << 10;
                // The low byte is written first.
                dst[i++] = (byte)(val & 255);
                dst[i++] = (byte)((val & '\uff00') >> 8);
            }
        }

    }
}
