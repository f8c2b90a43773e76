/*
 * Passes integer pixel rows through a BaseTiffLoader row writer straight on to the caller's sink,
 * with no compression step in between. Raw byte input is refused with NotSupportedException. The
 * loader is built once and disposed by releaseResources.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.sinks.Resettable;

public class PassThroughDecoder extends BaseTiffLoader {
    private BaseTiffLoader.RowWriterBase loader;
    private PassThroughRowWriter rowWriter;

    public PassThroughDecoder(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    @Override
    public void readIntRows(int[] data, Rectangle2 bounds, RowSink sink) {
        if (this.loader == null) {
            this.loader = BaseTiffLoader.createLoader(this.getOptions(), this.getWidth(), this.getHeight(), this.getRowsPerStrip(), this.getWriterSettings());
        }

        // A null data array still creates the loader on the first call, but it writes nothing.
        // Each non-null call wraps the current sink in a new forwarding writer, so the sink may
        // change between calls even though the loader stays the same.
        if (data != null) {
            this.rowWriter = new PassThroughRowWriter(sink);
            this.loader.writeIntPixels(data, this.rowWriter);
        }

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
        throw new NotSupportedException();
    }

    /**
     * Forwards every RowSink call unchanged to the target. It keeps no counters, so reset has
     * nothing to clear.
     */
    private static class PassThroughRowWriter implements Resettable, RowSink {
        private final RowSink target;

        public PassThroughRowWriter(RowSink target) {
            this.target = target;
            this.reset();
        }

        @Override
        public void finishRow() {
            this.target.finishRow();
        }

        @Override
        public void finishRows(int count) {
            this.target.finishRows(count);
        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            this.target.processBuffer(buffer, length);
        }

        @Override
        public void reset() {
        }
    }
}
