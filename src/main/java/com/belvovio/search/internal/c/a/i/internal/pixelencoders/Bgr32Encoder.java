/*
 * Writes ARGB ints as four-byte blue, green, red, alpha pixels in one contiguous run.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;

public class Bgr32Encoder extends PackedRowWriter {
    public Bgr32Encoder(BitmapFile bitmapFile, WrappedStream stream) {
        super(bitmapFile, stream, null);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int counter = rect.getWidth() * rect.getHeight();
        int i = 0;

        // The stride is not consulted: pixel n lands at dst offset 4n, which matches the row
        // layout only when each row is exactly width*4 bytes.
        for(int x = 0; x < counter; ++x) {
            int val = src[x];
            dst[i++] = (byte)(val & 255);
            dst[i++] = (byte)(val >> 8 & 255);
            dst[i++] = (byte)(val >> 16 & 255);
            // No mask is needed here because the byte cast keeps only the alpha bits.
            dst[i++] = (byte)(val >> 24);
        }

    }
}
