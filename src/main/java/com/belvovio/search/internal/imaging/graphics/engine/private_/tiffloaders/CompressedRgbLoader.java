/*
 * Re-encodes TIFF tile data as deflate-compressed strips. On the first tile the loader builds
 * three objects: a chunked converter from the inherited decoder factories, a DeflateWriter bound
 * to that call's output stream, and a ChunkSink. Every later tile reuses all three. The converter
 * writes converted bytes and row commits into the ChunkSink, which feeds the bytes to the current
 * deflater. At each strip boundary the DeflateWriter finishes the compressed strip, passes it to
 * the output with its row count and starts a fresh deflater.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders;

import com.belvovio.search.internal.c.a.t.private_.codecs.TiffRowDecoder;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.imaging.graphics.engine.private_.io.MemoryStream;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.graphics.engine.private_.streams.PixelStream;
import com.belvovio.search.internal.imaging.graphics.engine.private_.streams.Resettable;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.imaging.shared.engine.private_.zlib.ZlibDeflaterStream;

public class CompressedRgbLoader extends TiffRowDecoder {
    private final boolean noZlibHeader;
    private ChunkSink sink;
    /**
     * Passed to DeflateWriter as its third argument, which that class stores as the deflater
     * level.
     */
    private int bytesPerPixel = 6;
    private int pixelOffset;
    private int lineOffset;
    private int planeOffset;
    private ChunkedDataConverter encoder;

    public CompressedRgbLoader(TiffOptions options, int width, int height, boolean noZlibHeader) {
        super(options, width, height);
        this.noZlibHeader = noZlibHeader;
    }

    public final void setPixelOffset(int pixelOffset) {
        this.pixelOffset = pixelOffset;
    }

    public final void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    public final void setPlaneOffset(int planeOffset) {
        this.planeOffset = planeOffset;
    }

    @Override
    public void decodeIntTile(int[] rawTile, IntRect rect, PixelStream outWriter) {
        // encoder doubles as the first-call marker. The outWriter passed on later calls is not
        // used, because the sink built here keeps the first one.
        if (encoder == null) {
            final int rowsPerStrip = getRowsPerStrip();
            encoder = createDecoder(getOptions(), getWidth(), getHeight(), rowsPerStrip);
            DeflateWriter deflateWriter = new DeflateWriter(rowsPerStrip, outWriter, bytesPerPixel, noZlibHeader);
            deflateWriter.startDeflater();
            sink = new ChunkSink(deflateWriter, getHeight(), rowsPerStrip);
        }

        encoder.writeIntPixels(rawTile, sink);
    }

    @Override
    public void decodeByteTile(byte[] rawTile, IntRect rect, PixelStream outWriter, RenderState renderState) {
        if (encoder == null) {
            final int rowsPerStrip = getRowsPerStrip();
            // The byte path uses the table-aware factory with the render state, which the int path
            // above does not take.
            encoder = createDecoderWithTable(getOptions(), getWidth(), getHeight(), getRowsPerStrip(), renderState);
            DeflateWriter deflateWriter = new DeflateWriter(rowsPerStrip, outWriter, bytesPerPixel, noZlibHeader);
            deflateWriter.startDeflater();
            sink = new ChunkSink(deflateWriter, getHeight(), getRowsPerStrip());
        }

        encoder.writeBytePixels(rawTile, sink);
    }

    /**
     * Splits the incoming rows into strips and compresses every strip separately.
     */
    private static class ChunkSink implements PixelStream, Resettable
    {
        private final DeflateWriter writer;
        private final int rowsPerChunk;
        private final int totalRows;
        private int chunkSize;
        /**
         * remaining counts rows not yet sent to the output, and chunkLeft counts rows still
         * missing from the current strip.
         */
        private int remaining;
        private int chunkLeft;

        public ChunkSink(DeflateWriter writer, int totalRows, int rowsPerChunk) {
            this.rowsPerChunk = rowsPerChunk;
            this.writer = writer;
            this.totalRows = totalRows;
            this.reset();
        }

        @Override
        public final void flush() {
            commitRows(chunkSize);
        }

        @Override
        public final void commitRows(int rows) {
            // A strip is closed only when chunkLeft reaches exactly zero, so callers must commit
            // rows that land on strip boundaries. Example with 10 rows and 4 rows per strip:
            // commits of 4, 4 and 2 emit strips of 4, 4 and 2 rows. A new deflater is started
            // after the first two, but not after the last, because remaining is then 0.
            chunkLeft -= rows;

            if (chunkLeft == 0) {
                int left = MathClamp.min(chunkSize, this.remaining);
                writer.finishChunk(left);
                remaining -= left;

                if (remaining > 0) {
                    chunkLeft = MathClamp.min(chunkSize, this.remaining);
                    writer.startDeflater();
                }
            }
        }

        @Override
        public final void write(byte[] data, int count) {
            writer.writeBytes(data, count);
        }

        @Override
        public final void reset() {
            chunkSize = this.rowsPerChunk;
            this.remaining = this.totalRows;
            chunkLeft = this.chunkSize;
            // Reset rewinds the counters to the full image and opens a new deflater, so the sink
            // can start over from the first strip.
            this.writer.startDeflater();
        }
    }

    private static class DeflateWriter
    {
        private final int rowCount;
        private final PixelStream out;
        private final int level;
        private final boolean noZlibHeader;
        private MemoryStream output;
        private ZlibDeflaterStream deflater;

        public DeflateWriter(int rowCount, PixelStream out, int bytesPerSample, boolean noZlibHeader) {
            this.rowCount = rowCount;
            this.out = out;
            this.level = bytesPerSample;
            this.noZlibHeader = noZlibHeader;
        }

        public final void startDeflater() {
            // Each strip gets its own in-memory buffer and deflater, so strips are compressed
            // independently of one another.
            output = new MemoryStream();
            this.deflater = new ZlibDeflaterStream(output, level, this.noZlibHeader, false);
        }

        public final void finishChunk(int rows) {
            // The deflater is flushed and finished before the buffer is read, so the bytes written
            // out form a complete compressed stream for this strip. The row count is reported only
            // after those bytes.
            deflater.flush();
            deflater.finish();

            byte[] chunk = output.toArray();
            out.write(chunk, chunk.length);
            out.commitRows(rows);
        }

        public final void writeBytes(byte[] data, int count) {
            deflater.write(data, 0, count);
        }
    }
}
