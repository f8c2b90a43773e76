/*
 * Packs dense ARGB ints into three-byte pixels stored blue, green, red, dropping alpha, with rows
 * starting pcd.getStride() bytes apart.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;

public class Bgr24Encoder extends PackedRowWriter {
    public Bgr24Encoder(BitmapFile bitmapFile, WrappedStream stream) {
        super(bitmapFile, stream, null);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int h = rect.getHeight();
        int w = rect.getWidth();
        int counter = 0;

        for(int y = 0; y < h; ++y) {
            // Bytes between w*3 and the stride are not written, so row padding keeps whatever dst
            // already held.
            int i = pcd.getStride() * y;

            for(int x = 0; x < w; ++x) {
                int val = src[counter++];
                // The int's low byte is blue: 0xFF112233 writes 0x33, 0x22, 0x11.
                dst[i++] = (byte)(val & 255);
                dst[i++] = (byte)(val >> 8 & 255);
                dst[i++] = (byte)(val >> 16 & 255);
            }
        }

    }
}
