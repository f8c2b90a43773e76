/*
 * Deflate-compresses each strip on its own. A RowBuffer packs pixels into a DeflateStripSink,
 * which counts rows. At each strip end, DeflateWriter flushes its DeflateStream, hands the
 * compressed bytes to the real sink and advances it by the strip's rows. A fresh stream is then
 * started while rows remain, and all of this is set up on the first writeRows call.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.compression.deflate2.DeflateStream;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;
import com.belvovio.search.internal.vendor.graphics.core.system.io.ByteStream;

public class TiffDeflateRasterImage extends TiffRasterImage {
    private DeflateStripSink stripSink;
    private int bufferSize = 6;

    private final boolean fastMode;
    private int predictor;
    private int compressionLevel;
    private int windowSize;

    private RowBuffer rowBuffer;

    public TiffDeflateRasterImage(TiffOptions options, int width, int height, boolean fastMode) {
        super(options, width, height);
        this.fastMode = fastMode;
    }

    public void setPredictor(int predictor) {
        this.predictor = predictor;
    }

    public void setCompressionLevel(int compressionLevel) {
        this.compressionLevel = compressionLevel;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        // Setup on the first call binds the real sink, so sinks passed to later calls are not
        // used.
        if (this.rowBuffer == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.rowBuffer = createPacker(this.getOptions(), this.getWidth(), getHeight(), rowsPerStrip);
            DeflateWriter writer = new DeflateWriter(rowsPerStrip, sink, this.bufferSize, this.fastMode);
            writer.start();
            this.stripSink = new DeflateStripSink(writer, this.getHeight(), rowsPerStrip);
        }

        this.rowBuffer.pack(pixels, this.stripSink);
    }

    private static class DeflateWriter {
        private final int rowsPerStrip;
        private final StripSink sink;
        private final int bufferSize;
        private final boolean fastMode;
        private ByteStream byteStream;
        private DeflateStream deflateStream;

        public DeflateWriter(int rowsPerStrip, StripSink sink, int bufferSize, boolean fastMode) {
            this.rowsPerStrip = rowsPerStrip;
            this.sink = sink;
            this.bufferSize = bufferSize;
            this.fastMode = fastMode;
        }

        public void start() {
            // Each strip gets its own ByteStream and DeflateStream, so strips are compressed
            // independently of each other.
            this.byteStream = new ByteStream();
            this.deflateStream = new DeflateStream(this.byteStream, this.bufferSize, this.fastMode, false);
        }

        /**
         * rows is the number of image rows the strip covers; the sink is advanced only after the
         * strip's bytes are written.
         */
        public void finish(int rows) {
            this.deflateStream.flush();
            this.deflateStream.dispose();
            byte[] buffer = this.byteStream.getBuffer();
            // Only the first getLength bytes of the backing buffer are handed on.
            this.sink.write(buffer, (int) this.byteStream.getLength());
            this.sink.advance(rows);
        }

        public void write(byte[] data, int length) {
            this.deflateStream.write(data, 0, length);
        }
    }

    private static class DeflateStripSink implements StripSink {
        private final DeflateWriter writer;
        private final int rowsPerChunk;
        private int remainingRows;
        private int rowsLeftInChunk;

        public DeflateStripSink(DeflateWriter writer, int remainingRows, int rowsPerChunk) {
            this.rowsPerChunk = rowsPerChunk;
            this.writer = writer;
            this.remainingRows = remainingRows;
            this.rowsLeftInChunk = rowsPerChunk;
        }

        @Override
        public void start() {
            // On a freshly started chunk this drops rowsLeftInChunk straight to zero, so the chunk
            // is finished at once.
            this.advance(this.rowsPerChunk);
        }

        @Override
        public void advance(int i) {
            this.rowsLeftInChunk -= i;
            // Example: height 10 with 4 rows per strip finishes strips of 4, 4 and 2 rows. After
            // the second, remainingRows is 2, so rowsLeftInChunk is set to 2 and the short last
            // strip closes after two rows. No stream is started once remainingRows reaches 0.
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
