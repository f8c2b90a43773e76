/*
 * Unpacks each packed int pixel of a row into a byte buffer, alpha first, then red, green and
 * blue, for a row sink that reports to a callback.
 */
package com.belvovio.search.internal.jpeg.codec2;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.jpeg.RowSink;
import com.belvovio.search.internal.c.a.i.internal.sinks.RowCallback;

class ArgbPixelPacker extends RowSink {

    public ArgbPixelPacker(RowCallback callback, PixelFormat pixelFormat) {
        super();
        this.callback = callback;
        this.pixelFormat = pixelFormat;
    }

    @Override
    protected void packRow(int[] rowData, byte[] buffer) {
        int indexPxPacked = 0x00000000;
        for (int count = 0; count < rowData.length; count++) {

            int rgb = rowData[count];
            byte a = (byte)((rgb >> 24) & 0xFF);
            byte r = (byte)((rgb >> 16) & 0xFF);
            byte g = (byte)((rgb >> 8) & 0xFF);
            byte b = (byte)((rgb >> 0) & 0xFF);

            // The buffer needs four bytes per pixel; for example 0x80FF0010 writes 0x80, 0xFF,
            // 0x00, 0x10 at positions 0 to 3.
            buffer[indexPxPacked++] = a;
            buffer[indexPxPacked++] = r;
            buffer[indexPxPacked++] = g;
            buffer[indexPxPacked++] = b;
        }
    }
}
