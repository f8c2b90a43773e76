/*
 * Encodes pixel rows into fax strips. A BaseTiffLoader row writer turns the incoming int or byte
 * pixels into row bytes and feeds them to HuffmanRowWriter. That writer passes the bytes to a
 * FaxStripEncoder and closes each strip when enough rows have arrived. The loader, encoder and
 * writer are built on the first read and shared by every later read. releaseResources disposes the
 * loader so that the next read builds everything again.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.fax.FaxStripEncoder;
import com.belvovio.search.internal.c.a.i.internal.sinks.Resettable;

public class HuffmanDecoder extends BaseTiffLoader {
    private BaseTiffLoader.RowWriterBase loader;
    private HuffmanRowWriter rowWriter;
    private int fillOrder;
    private int encoderMode;
    private int t4Options;
    private int t6Options;
    private int photometric;

    public HuffmanDecoder(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    public void setFillOrder(int fillOrder) {
        this.fillOrder = fillOrder;
    }

    /**
     * encoderMode is read only when the FaxStripEncoder is built on the first read, so it must be
     * set before the first readIntRows or readByteRows call. A later change has no effect until
     * releaseResources clears the loader.
     */
    public void setEncoderMode(int encoderMode) {
        this.encoderMode = encoderMode;
    }

    public void setT4Options(int t4Options) {
        this.t4Options = t4Options;
    }

    public void setT6Options(int t6Options) {
        this.t6Options = t6Options;
    }

    public void setPhotometric(int photometric) {
        this.photometric = photometric;
    }

    @Override
    public void readIntRows(int[] data, Rectangle2 bounds, RowSink sink) {
        // The whole pipeline is built once and bound to the sink of this first call. Later calls
        // reuse it and ignore their own sink argument.
        if (this.loader == null) {
            this.loader = BaseTiffLoader.createLoader(this.getOptions(), this.getWidth(), this.getHeight(), this.getRowsPerStrip(), this.getWriterSettings());
            FaxStripEncoder encoder = new FaxStripEncoder(sink, this.encoderMode);
            encoder.startStrip();
            this.rowWriter = new HuffmanRowWriter(encoder, this.getHeight(), this.getRowsPerStrip());
        }

        this.loader.writeIntPixels(data, this.rowWriter);
    }

    @Override
    public void readByteRows(byte[] data, Rectangle2 bounds, RowSink sink, RawDataSettings rawDataSettings) {
        // This is the same one-time setup as readIntRows, but with a raw loader configured from
        // rawDataSettings. Whichever read method runs first decides the loader kind for the rest
        // of the decode.
        if (this.loader == null) {
            this.loader = BaseTiffLoader.createRawLoader(this.getOptions(), this.getWidth(), this.getHeight(), this.getRowsPerStrip(), rawDataSettings, this.getWriterSettings());
            FaxStripEncoder encoder = new FaxStripEncoder(sink, this.encoderMode);
            encoder.startStrip();
            this.rowWriter = new HuffmanRowWriter(encoder, this.getHeight(), this.getRowsPerStrip());
        }

        this.loader.writeBytePixels(data, this.rowWriter);
    }

    @Override
    protected void releaseResources() {
        if (this.loader != null) {
            this.loader.dispose();
            // Nulling the field makes the next read rebuild the loader, the encoder and the row
            // writer from scratch.
            this.loader = null;
        }

        super.releaseResources();
    }

    /**
     * Groups incoming rows into strips of rowsPerStrip rows, with the last strip taking whatever
     * rows remain, and tells the encoder where each strip ends.
     */
    private static class HuffmanRowWriter implements Resettable, RowSink {
        private final int rowsPerStrip;
        private final FaxStripEncoder encoder;
        private final int totalRows;
        private int stripRows;
        private int remainingRows;
        private int rowsLeftInStrip;

        public HuffmanRowWriter(FaxStripEncoder encoder, int totalRows, int rowsPerStrip) {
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
            // A strip closes only when this counter reaches exactly zero, so batched counts must
            // not step past a strip boundary. With 10 rows at 4 per strip the encoder gets strips
            // of 4, 4 and 2 rows. After the third strip remainingRows drops to -2 and no new strip
            // is started.
            this.rowsLeftInStrip -= count;
            if (this.rowsLeftInStrip == 0) {
                // strip complete: flush it and start the next one if rows remain
                this.encoder.finishStrip(MathUtil.min(this.stripRows, this.remainingRows));
                this.remainingRows -= this.stripRows;
                if (this.remainingRows > 0) {
                    this.rowsLeftInStrip = MathUtil.min(this.stripRows, this.remainingRows);
                    this.encoder.startStrip();
                }
            }

        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            this.encoder.write(buffer, length);
        }

        @Override
        public void reset() {
            this.stripRows = this.rowsPerStrip;
            this.remainingRows = this.totalRows;
            this.rowsLeftInStrip = this.stripRows;
            this.encoder.startStrip();
        }
    }
}
