/*
 * Compresses pixel rows strip by strip with a PackBits-style run-length scheme. A BaseTiffLoader
 * row writer delivers row bytes to RunLengthRowWriter, which passes them to RunLengthStripEncoder.
 * At each strip boundary the writer has the encoder push the encoded strip and its row count to
 * the sink. Only integer input is accepted; byte input throws NotSupportedException. The pipeline
 * is built on the first read, bound to that call's sink, and disposed by releaseResources.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.sinks.Resettable;

public class RunLengthEncoder extends BaseTiffLoader {
    private BaseTiffLoader.RowWriterBase loader;
    private RunLengthRowWriter rowWriter;

    public RunLengthEncoder(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void readIntRows(int[] data, Rectangle2 bounds, RowSink sink) {
        if (this.loader == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.loader = BaseTiffLoader.createLoader(this.getOptions(), this.getWidth(), this.getHeight(), rowsPerStrip, this.getWriterSettings());
            RunLengthStripEncoder encoder = new RunLengthStripEncoder(sink, rowsPerStrip, this.getOptions().getBitsPerPixel(), this.getWidth());
            // reset allocates the strip buffer, and no row can be encoded before that buffer
            // exists.
            encoder.reset();
            this.rowWriter = new RunLengthRowWriter(encoder, this.getHeight(), rowsPerStrip);
        }

        this.loader.writeIntPixels(data, this.rowWriter);
    }

    @Override
    protected void releaseResources() {
        if (this.loader != null) {
            this.loader.dispose();
            this.loader = null;
        }

        super.releaseResources();
    }

    @Override
    public void readByteRows(byte[] data, Rectangle2 bounds, RowSink sink, RawDataSettings rawDataSettings) {
        throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException();
    }

    /**
     * Tracks how many rows of the current strip are still expected and how many rows of the image
     * remain, so the last strip can be shorter than rowsPerStrip.
     */
    private static class RunLengthRowWriter implements Resettable, RowSink {
        private final int rowsPerStrip;
        private final RunLengthStripEncoder encoder;
        private final int totalRows;
        private int stripRows;
        private int remainingRows;
        private int rowsLeftInStrip;

        public RunLengthRowWriter(RunLengthStripEncoder encoder, int totalRows, int rowsPerStrip) {
            this.rowsPerStrip = rowsPerStrip;
            this.encoder = encoder;
            this.totalRows = totalRows;
            this.reset();
        }

        @Override
        public void finishRow() {
            this.finishRows(1);
        }

        @Override
        public void finishRows(int count) {
            // For example, 10 rows at 4 per strip emit strips of 4, 4 and then 2 rows. After the
            // last strip remainingRows is 0, so no new buffer is allocated. A strip is emitted
            // only when the counter lands exactly on zero.
            this.rowsLeftInStrip -= count;
            if (this.rowsLeftInStrip == 0) {
                int rows = MathUtil.min(this.stripRows, this.remainingRows);
                this.encoder.emitRows(rows);
                this.remainingRows -= rows;
                if (this.remainingRows > 0) {
                    this.rowsLeftInStrip = MathUtil.min(this.stripRows, this.remainingRows);
                    this.encoder.reset();
                }
            }

        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            this.encoder.encode(buffer, length);
        }

        @Override
        public void reset() {
            this.stripRows = this.rowsPerStrip;
            this.remainingRows = this.totalRows;
            this.rowsLeftInStrip = this.stripRows;
            this.encoder.reset();
        }
    }

    /**
     * Collects one strip's encoded bytes and hands them to the sink in a single processBuffer
     * call, followed by finishRows.
     */
    private static class RunLengthStripEncoder {
        private final RowSink sink;
        private final int bytesPerRow;
        private final int bufferSize;
        private byte[] buffer;
        private int position;

        public RunLengthStripEncoder(RowSink sink, int rowsPerStrip, int bitsPerPixel, int width) {
            this.sink = sink;
            // For 1 bit per pixel and a width of 100, rowBytes is (100 + 7) / 8 = 13. The buffer
            // then holds 13 + (13 + 127) / 128 = 14 bytes per row, times rowsPerStrip.
            int rowBytes = (bitsPerPixel * width + 7) / 8;
            // worst case: one header byte per 128 literal bytes
            this.bufferSize = (rowBytes + (rowBytes + 127) / 128) * rowsPerStrip;
            this.bytesPerRow = rowBytes;
        }

        public void reset() {
            // Each strip gets a new array, so this encoder never writes again into the array it
            // handed to the sink for the previous strip.
            this.buffer = new byte[this.bufferSize];
            this.position = 0;
        }

        public void emitRows(int rows) {
            this.sink.processBuffer(this.buffer, this.position);
            this.sink.finishRows(rows);
        }

        /**
         * length must be a whole number of rows, because each pass encodes exactly bytesPerRow
         * bytes as one row. With 13-byte rows, a length of 31 encodes two rows, leaves 5 bytes
         * over and throws. Runs never cross a row boundary because each row goes through
         * encodeRuns on its own.
         */
        public void encode(byte[] data, int length) {
            int remaining = length;
            int offset = 0;

            do {
                this.position = encodeRuns(data, offset, this.bytesPerRow, this.buffer, this.position);
                offset += this.bytesPerRow;
                remaining -= this.bytesPerRow;
            } while(remaining >= this.bytesPerRow);

            if (remaining != 0) {
                throw new ImageDecodeException("The strip has corrupted data and cannot be decoded.");
            }
        }

        // PackBits-style encoding of one row: repeat runs get a negative count header, literal runs a positive one.
        private static int encodeRuns(byte[] src, int src_index, int src_len, byte[] dst, int dst_index) {
            // For n copies of one byte, a repeat run is the header -(n-1) followed by that byte,
            // with n up to 127. For n literal bytes, a literal run is the header n-1 followed by
            // the n bytes, with n up to 128.
            int lastIndex = src_index + src_len - 1;
            int secondToLastIndex = lastIndex - 1;

            while (src_index <= lastIndex) {
                int count = 1;

                while (true) {
                    byte runByte = src[src_index];
                    // The repeat scan stops when the run reaches 127 bytes, reaches the row's last
                    // byte, or meets a different byte. For the row A A A B it stops on the third A
                    // with count 3, writes header 254 (that is, -2) and A, and moves on to B.
                    if (count >= 127 || src_index >= lastIndex || (src[src_index] & 255) != (src[src_index + 1] & 255)) {
                        if (count > 1) {
                            ++src_index;
                            dst[dst_index++] = (byte) (-(count - 1) & 255);
                            dst[dst_index++] = runByte;
                        }

                        count = 0;
                        int headerIndex = dst_index;

                        // The literal run grows while the current byte differs from either of the
                        // next two, so three equal bytes in a row are left for the repeat branch.
                        // Writing through ++dst_index keeps the slot at headerIndex free for the
                        // header that is filled in afterwards.
                        while (count < 128 && (src_index < lastIndex && (src[src_index] & 255) != (src[src_index + 1] & 255) || src_index < secondToLastIndex && (src[src_index] & 255) != (src[src_index + 2] & 255))) {
                            ++count;
                            dst[++dst_index] = src[src_index++];
                        }

                        if (count > 0) {
                            dst[headerIndex] = (byte) (count - 1 & 255);
                            ++dst_index;
                        }

                        // The literal loop never copies the row's last byte. When src_index stops
                        // on that byte, it joins the current literal run by bumping its header if
                        // the run has room, and otherwise gets its own header of 0. For A A A B
                        // this step writes 0 and then B, so the whole row encodes as 254, A, 0, B.
                        if (src_index == lastIndex) {
                            if (count > 0 && count < 128) {
                                ++dst[headerIndex];
                            } else {
                                dst[dst_index++] = 0;
                            }

                            dst[dst_index++] = src[src_index++];
                        }
                        break;
                    }

                    ++src_index;
                    ++count;
                }
            }

            // Returns the next free index in dst. encode stores it as position, so the next row is
            // appended right after this one.
            return dst_index;
        }
    }
}
