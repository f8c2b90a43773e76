/*
 * Writes LZW-compressed strips. A RowBuffer packs pixels into an LzwStripSink, which counts rows
 * and, at each strip end, calls LzwStream.finish with that strip's row count and then restarts the
 * stream while rows remain. The stream is created on the first writeRows call, with the first sink
 * and the codeWidth set at that moment.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.core.internal.compression.LzwStream;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;

public class TiffLzwRasterImage extends TiffRasterImage {
    private LzwStripSink stripSink;

    private int predictor;
    private int codeWidth;
    private int bitOrder;
    private int windowSize;
    private int tableSize;
    private RowBuffer rowBuffer;

    public TiffLzwRasterImage(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    public void setPredictor(int predictor) {
        this.predictor = predictor;
    }

    public void setCodeWidth(int codeWidth) {
        this.codeWidth = codeWidth;
    }

    public void setBitOrder(int bitOrder) {
        this.bitOrder = bitOrder;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public void setTableSize(int tableSize) {
        this.tableSize = tableSize;
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        // codeWidth is read only here, so setCodeWidth must come before the first writeRows call
        // to have any effect.
        if (this.rowBuffer == null) {
            this.rowBuffer = createPacker(this.getOptions(), this.getWidth(), this.getHeight(), this.getRowsPerStrip());
            LzwStream lzw = new LzwStream(sink, this.codeWidth);
            lzw.start();
            this.stripSink = new LzwStripSink(lzw, this.getHeight(), this.getRowsPerStrip());
        }

        this.rowBuffer.pack(pixels, stripSink);
    }

    private static class LzwStripSink implements StripSink {
        private final LzwStream lzw;
        private final int rowsPerChunk;
        private int remainingRows;
        private int rowsLeftInChunk;

        public LzwStripSink(LzwStream lzw, int remainingRows, int rowsPerChunk) {
            this.rowsPerChunk = rowsPerChunk;
            this.lzw = lzw;
            this.remainingRows = remainingRows;
            this.rowsLeftInChunk = rowsPerChunk;
        }

        @Override
        public void start() {
            // Counts a whole chunk, as the PackBits and Deflate sinks do.
            this.advance(this.rowsPerChunk);
        }

        @Override
        public void advance(int i) {
            this.rowsLeftInChunk -= i;
            if (this.rowsLeftInChunk == 0) {
                this.lzw.finish(MathUtil.min(this.rowsPerChunk, this.remainingRows));
                // A whole chunk is subtracted even for a short last strip. Height 10 with 4 rows
                // per strip finishes 4, 4 and 2 rows and leaves remainingRows at -2, which the > 0
                // test treats like 0.
                this.remainingRows -= this.rowsPerChunk;

                if (this.remainingRows > 0) {
                    // The last strip may be shorter, so its countdown starts at the rows actually
                    // left.
                    this.rowsLeftInChunk = MathUtil.min(this.rowsPerChunk, this.remainingRows);
                    this.lzw.start();
                }
            }
        }

        @Override
        public void write(byte[] bs, int i) {
            this.lzw.write(bs, i);
        }
    }
}
