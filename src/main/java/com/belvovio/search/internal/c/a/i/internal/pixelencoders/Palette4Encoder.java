/*
 * Converts ARGB ints to four-bit palette indexes. Normally it packs two per byte into
 * stride-spaced rows; when the header's compression code is 2 it instead builds run-length data
 * that replaces the output buffer through setBuffer. Both paths use getNearestColorIndex and keep
 * only the low four bits of each index.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelencoders;

import com.belvovio.search.internal.core.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BitmapSettings;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.media.imaging.internal.io.ByteWriter;

public class Palette4Encoder extends PackedRowWriter {
    public Palette4Encoder(BitmapFile bitmapFile, WrappedStream stream, ColorPalette palette) {
        super(bitmapFile, stream, palette);
    }

    @Override
    protected void packRow(byte[] dst, int[] src, Rectangle2 rect, BitmapSettings pcd) {
        int h = rect.getHeight();
        int w = rect.getWidth();
        if (this.getHeader().getCompression() == 2L) {
            this.encodeRle(dst, src, pcd, h, w);
        } else {
            ColorPalette palette = this.getPalette();

            for(int index = 0; index < h; ++index) {
                int srcx = w * index;
                int dstx = pcd.getStride() * index;
                // A bit offset of 0 or 4 selects the high or low nibble of a row's first byte;
                // later bytes start at 0.
                int j = pcd.getBitOffset();

                for(int rest = w; rest > 0; dstx++) {
                    // (8-j)/4 is 2 for a fresh byte and 1 when only the low nibble is free.
                    int toCopy = MathUtil.min(rest, (8 - j) / 4);
                    byte newbyte = dst[dstx];

                    for(int i = 0; i < toCopy; ++i) {
                        // Shift 4-j puts the first pixel in the high nibble and the second in the
                        // low; values are ORed into the byte already in dst.
                        newbyte = (byte)(255 & newbyte | (255 & palette.getNearestColorIndex(src[srcx++]) & 15) << 4 - j);
                        j += 4;
                    }

                    rest -= toCopy;
                    dst[dstx] = newbyte;
                    j = 0;
                }
            }
        }

    }

    private void encodeRle(byte[] dst, int[] src, BitmapSettings pcd, int h, int w) {
        int encodedSize = 0;
        // Encoded rows are collected here; in this path dst is only read, never written.
        ByteWriter writer = new ByteWriter();

        for(int index = 0; index < h; ++index) {
            int srcx = w * index;
            int dstx = pcd.getStride() * index;
            int j = pcd.getBitOffset();
            int rest = w;
            byte prevbyte = 0;
            int conseqsize = 0;
            int lineEncodedSize = 0;
            // Each row is built separately so it can be inserted at the front of writer.
            ByteWriter lineWriter = new ByteWriter();

            while(rest > 0) {
                int toCopy = MathUtil.min(rest, (8 - j) / 4);
                byte newbyte = dst[dstx];

                for(int i = 0; i < toCopy; ++i) {
                    newbyte = (byte)(255 & newbyte | (255 & this.getPalette().getNearestColorIndex(src[srcx++]) & 15) << 4 - j);
                    j += 4;
                }

                if (rest == w) {
                    // The row's first byte starts the run, so it always counts as a match.
                    prevbyte = newbyte;
                }

                rest -= toCopy;
                // Run counts are pixel counts: indexes 1,1,1,1 make bytes 0x11, 0x11 and a run of
                // 4, written at row end as 4, 0x11, 0, 0.
                if (newbyte == prevbyte && conseqsize < 127) {
                    // Each matching byte adds the pixels it holds to the run.
                    conseqsize += toCopy;
                } else {
                    // A differing byte closes the current run as a count, byte pair;
                    // lineEncodedSize tracks how many pixels the written pairs cover.
                    lineWriter.write(new byte[]{(byte)conseqsize, prevbyte});
                    lineEncodedSize += conseqsize;
                    encodedSize += 2;
                    conseqsize = toCopy;
                    prevbyte = newbyte;
                }

                j = 0;
            }

            encodedSize += 4;
            // When the written pairs already cover w pixels only the 0,0 end-of-line marker is
            // added; otherwise the pending run goes before it.
            if (lineEncodedSize != w) {
                lineWriter.write(new byte[]{(byte)conseqsize, prevbyte, 0, 0});
            } else {
                lineWriter.write(new byte[]{0, 0});
            }

            // Each encoded row is placed before the rows written so far.
            writer.insert(0, lineWriter.toArray());
        }

        // 0,1 after the last row is the BMP run-length end-of-bitmap marker.
        writer.write(new byte[]{0, 1});
        // Output for this compression comes from this buffer, not from dst.
        this.setBuffer(writer.toArray());
    }
}
