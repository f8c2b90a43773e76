/*
 * Converts ARGB ints to nearest palette indexes, one byte per pixel, written either into
 * stride-spaced rows or, for compression code 1, into run-length data handed to setBuffer.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;
import com.belvovio.search.internal.core.media.imaging.internal.io.ByteWriter;

public class Palette8Encoder extends PackedRowWriter {
    public Palette8Encoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette) {
        super(bitmapFile, stream, palette);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int h = rect.getHeight();
        int w = rect.getWidth();
        int counter = 0;
        // Compression code 1 ignores dst and the settings; the encoded stream is built from src
        // alone.
        if ((int)this.getHeader().getCompression() == 1) {
            this.encodeRle(src, h, w);
        } else {
            for(int y = 0; y < h; ++y) {
                int i = pcd.getStride() * y;

                for(int x = 0; x < w; ++x) {
                    // The byte cast keeps the low eight bits of the palette index.
                    dst[i++] = (byte)this.getPalette().getNearestColorIndex(src[counter++]);
                }
            }
        }

    }

    private void encodeRle(int[] src, int h, int w) {
        int counter = 0;
        ByteWriter writer = new ByteWriter(w);

        for(int y = 0; y < h; ++y) {
            // The row's first pixel opens a run of length 1, so every row reads at least one
            // pixel.
            byte prevbyte = (byte)this.getPalette().getNearestColorIndex(src[counter++]);
            int conseqsize = 1;
            ByteWriter lineWriter = new ByteWriter(w);

            for(int x = 1; x < w; ++x) {
                byte newbyte = (byte)this.getPalette().getNearestColorIndex(src[counter++]);
                // Runs stop at 255 pixels, the largest count one byte holds, so a 300-pixel run
                // becomes pairs of 255 and 45.
                if (newbyte == prevbyte && conseqsize < 255) {
                    ++conseqsize;
                } else {
                    // Writes the finished run as count, then index.
                    lineWriter.writeByte((byte)conseqsize);
                    lineWriter.writeByte(prevbyte);
                    conseqsize = 1;
                    prevbyte = newbyte;
                }
            }

            // Flushes the last run and appends 0,0, the BMP end-of-line marker; indexes 5,5,5,7
            // give 3,5,1,7,0,0.
            lineWriter.writeByte((byte)conseqsize);
            lineWriter.writeByte(prevbyte);
            lineWriter.writeByte((byte)0);
            lineWriter.writeByte((byte)0);
            // Each encoded row is placed before the rows written so far.
            writer.insert(0, lineWriter.toArray());
        }

        // 0,1 marks the end of the bitmap after all rows.
        writer.write(new byte[]{0, 1});
        this.setBuffer(writer.toArray());
    }
}
