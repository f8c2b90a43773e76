/*
 * PackBits-compresses each strip. A RowBuffer packs pixels into a PackBitsStripSink, which
 * forwards bytes to PackBitsWriter. At each strip end, the writer passes its filled buffer to the
 * real sink and advances it by the strip's rows. PackBitsWriter encodes every row separately into
 * a buffer sized for a whole strip and allocates a new one per strip. Setup happens on the first
 * writeRows call, binding the first sink.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.core.internal.errors.CorruptDataException;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;

public class TiffPackBitsRasterImage extends TiffRasterImage {
    private PackBitsStripSink stripSink;
    private RowBuffer rowBuffer;

    public TiffPackBitsRasterImage(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        if (this.rowBuffer == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.rowBuffer = createPacker(this.getOptions(), getWidth(), getHeight(), rowsPerStrip);
            PackBitsWriter writer = new PackBitsWriter(sink, rowsPerStrip, this.getOptions().getBitsPerPixel(), this.getWidth());
            writer.start();
            this.stripSink = new PackBitsStripSink(writer, this.getHeight(), rowsPerStrip);
        }

        this.rowBuffer.pack(pixels, this.stripSink);
    }

    private static class PackBitsWriter {
        private final StripSink sink;
        private final int rowBytes;
        private final int capacity;
        private byte[] buffer;
        private int bufferPos;

        public PackBitsWriter(StripSink sink, int rowsPerChunk, int bitsPerPixel, int width) {
            this.sink = sink;
            // Bits are rounded up to whole bytes per row; for example, 1 bit per pixel and width
            // 1000 gives 125 bytes.
            final int rowBytes = (bitsPerPixel * width + 7) / 8;
            // The capacity adds one count byte per started 128-byte block of a row, e.g. 125 + 1 =
            // 126, then multiplies by the rows per strip.
            this.capacity = (rowBytes + (rowBytes + 127) / 128) * rowsPerChunk;
            this.rowBytes = rowBytes;
        }

        public void start() {
            this.buffer = new byte[this.capacity];
            this.bufferPos = 0;
        }

        public void finish(int rows) {
            // Only bufferPos bytes are written; start() replaces the buffer for the next strip.
            this.sink.write(this.buffer, this.bufferPos);
            this.sink.advance(rows);
        }

        public void write(byte[] src, int length) {
            int remaining = length;
            int offset = 0;

            // The body runs at least once and encodes one row per pass. A length that is not a
            // whole number of rows, including one shorter than a row, leaves a nonzero remainder
            // and throws.
            do {
                this.bufferPos = encodeRow(src, offset, this.rowBytes, this.buffer, this.bufferPos);
                offset += this.rowBytes;
                remaining -= this.rowBytes;
            }
            while (remaining >= this.rowBytes);

            if (remaining != 0) {
                throw new CorruptDataException("The strip has corrupt data and cannot be decoded.");
            }
        }

        private static int encodeRow(byte[] src, int srcPos, int count, byte[] dst, int dstPos) {
            int last = srcPos + count - 1;
            int secondLast = last - 1;

            // Example: the bytes A A A B C give the repeat header -2 and A, then B as a one-byte
            // literal. The final C is appended to that literal, so the output is -2 A 1 B C.
            while (srcPos <= last) {
                int run = 1;
                byte value = src[srcPos];

                // Repeat runs are capped at 127 bytes per header.
                while (run < 127 && srcPos < last && (src[srcPos] & 255) == (src[srcPos + 1] & 255)) {
                    ++run;
                    ++srcPos;
                }

                if (run > 1) {
                    ++srcPos;
                    // The header stores 1 - run as a byte; for example, run 3 gives 254, which is
                    // -2.
                    dst[dstPos++] = (byte) (-(run - 1) & 255);
                    dst[dstPos++] = value;
                }

                int literal = 0;
                // countPos reserves the count byte, and the literal bytes are stored after it.
                int countPos = dstPos;

                // A literal continues while the byte differs from the next one or the one after
                // it. Two equal bytes therefore stay inside a literal, only three equal bytes in a
                // row end it, and a literal holds at most 128 bytes.
                while (literal < 128 && ((srcPos < last && (src[srcPos] & 255) != (src[srcPos + 1] & 255))
                        ||
                        srcPos < secondLast && (src[srcPos] & 255) != (src[srcPos + 2] & 255))) {
                    ++literal;
                    ++dstPos;
                    dst[dstPos] = src[srcPos++];
                }

                if (literal > 0) {
                    dst[countPos] = (byte) (literal - 1 & 255);
                    ++dstPos;
                }

                // A single byte left at the end joins an open literal that has room; otherwise it
                // gets its own one-byte literal with header 0.
                if (srcPos == last) {
                    if (literal > 0 && literal < 128) {
                        ++dst[countPos];
                        dst[dstPos++] = src[srcPos++];
                    } else {
                        dst[dstPos++] = 0;
                        dst[dstPos++] = src[srcPos++];
                    }
                }
            }

            return dstPos;
        }
    }

    private static class PackBitsStripSink implements StripSink {
        private final PackBitsWriter writer;
        private final int rowsPerChunk;
        private int remainingRows;
        private int rowsLeftInChunk;

        public PackBitsStripSink(PackBitsWriter writer, int remainingRows, int rowsPerChunk) {
            this.writer = writer;
            this.rowsPerChunk = rowsPerChunk;
            this.remainingRows = remainingRows;
            this.rowsLeftInChunk = rowsPerChunk;
        }

        @Override
        public void start() {
            this.advance(this.rowsPerChunk);
        }

        @Override
        public void advance(int i) {
            this.rowsLeftInChunk -= i;
            // As in the Deflate sink, a strip is finished when its rows count down to zero, and
            // the next one is sized min(rowsPerChunk, remainingRows).
            if (this.rowsLeftInChunk == 0) {
                int d1 = MathUtil.min(this.rowsPerChunk, this.remainingRows);
                this.writer.finish(d1);
                this.remainingRows -= d1;
                if (this.remainingRows > 0) {
                    this.rowsLeftInChunk = MathUtil.min(this.rowsPerChunk, this.remainingRows);
                    this.writer.start();
                }
            }
        }

        @Override
        public void write(byte[] bs, int i) {
            this.writer.write(bs, i);
        }
    }
}
