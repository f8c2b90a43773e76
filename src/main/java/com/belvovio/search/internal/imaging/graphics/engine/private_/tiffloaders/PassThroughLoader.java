/*
 * Feeds TIFF tile data through a chunked converter into the output stream with no further
 * encoding. Each call wraps the current outWriter in a new PassThroughSink, whose methods forward
 * writes, row commits and flushes straight to it. The converter is created once, on the first
 * call, and reused after that. Unlike CompressedRgbLoader, each call therefore writes to the
 * outWriter it was given.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders;

import com.belvovio.search.internal.c.a.t.private_.codecs.TiffRowDecoder;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.graphics.engine.private_.streams.PixelStream;
import com.belvovio.search.internal.imaging.graphics.engine.private_.streams.Resettable;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class PassThroughLoader extends TiffRowDecoder {
    private PassThroughSink sink;
    private ChunkedDataConverter encoder;

    public PassThroughLoader(TiffOptions tiffOptions, int width, int height) {
        super(tiffOptions, width, height);
    }

    @Override
    public void decodeIntTile(int[] rawTile, IntRect rect, PixelStream outWriter) {
        // A null int tile is skipped entirely, leaving the sink and converter as they were; the
        // byte path has no such check.
        if (rawTile != null) {
            sink = new PassThroughSink(outWriter);
            if (encoder == null) {
                encoder = createDecoder(this.getOptions(), this.getWidth(), this.getHeight(), this.getRowsPerStrip());
            }

            encoder.writeIntPixels(rawTile, sink);
        }
    }

    @Override
    public void decodeByteTile(byte[] rawTile, IntRect rect, PixelStream outWriter, RenderState renderState) {
        sink = new PassThroughSink(outWriter);
        if (encoder == null) {
            encoder = createDecoderWithTable(getOptions(), getWidth(), getHeight(), getRowsPerStrip(), renderState);
        }

        encoder.writeBytePixels(rawTile, sink);
    }

    /**
     * Forwards everything unchanged to the target stream.
     */
    private static class PassThroughSink implements PixelStream, Resettable {
        private final PixelStream target;

        public PassThroughSink(PixelStream target) {
            this.target = target;
            this.reset();
        }

        @Override
        public final void flush() {
            target.flush();
        }

        @Override
        public final void commitRows(int rows) {
            target.commitRows(rows);
        }

        @Override
        public final void write(byte[] data, int count) {
            target.write(data, count);
        }

        /**
         * There is nothing to rewind, since the sink keeps no counts or buffers of its own.
         */
        @Override
        public final void reset() {
        }
    }
}
