/*
 * Deflate-compresses pixel rows one strip at a time for TIFF output. On the first readIntRows, a
 * row writer from BaseTiffLoader.createLoader turns int pixels into bytes and hands them to a
 * StripRowSink. That sink feeds a StripCompressor and counts finished rows. When a strip is full,
 * the compressor closes its deflate stream and sends the compressed strip to the caller's row sink
 * with that strip's row count. It then opens a fresh stream for the next strip, buffered in memory
 * or in a temporary file as the memory scope asks.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.compression.DeflateOutputStream;
import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.resources.StreamHolder;
import com.belvovio.search.internal.c.a.i.internal.streams.Resettable;
import com.belvovio.search.internal.c.a.i.internal.streams.StreamWrapper;
import com.belvovio.search.internal.components.ported.imaging.internal.streams.TempFileStream;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;
import com.belvovio.search.internal.c.a.i.system.io.FileStream;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class DeflateStripRenderer extends BaseTiffLoader {
    private final boolean deflateFlag;
    private int columns;
    private int rows;
    private int samplesPerPixel;
    private StripRowSink stripSink;
    private BaseTiffLoader.RowWriterBase rowWriter;

    public DeflateStripRenderer(TiffOptions options, int width, int height, boolean deflateFlag) {
        super(options, width, height);
        this.deflateFlag = deflateFlag;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    @Override
    public void readIntRows(int[] pixels, Rectangle2 area, RowSink rowSink) {
        // The row writer, strip sink and compressor are built once, with the first call's row
        // sink, and reused for later blocks.
        if (this.rowWriter == null) {
            int rowsPerStrip = this.getRowsPerStrip();
            this.rowWriter = BaseTiffLoader.createLoader(this.getOptions(), this.getWidth(), this.getHeight(), rowsPerStrip, this.getMemoryScope());
            // Compression level 6 is passed to the deflate stream of every strip.
            StripCompressor compressor = new StripCompressor(rowSink, 6, this.deflateFlag, this.getMemoryScope());
            compressor.openStream();
            this.stripSink = new StripRowSink(compressor, this.getHeight(), rowsPerStrip);
        }

        this.rowWriter.writeIntPixels(pixels, this.stripSink);
    }

    @Override
    protected void releaseResources() {
        if (this.rowWriter != null) {
            this.rowWriter.dispose();
            this.rowWriter = null;
        }

        if (this.stripSink != null) {
            this.stripSink.dispose();
            this.stripSink = null;
        }

        super.releaseResources();
    }

    @Override
    public void readByteRows(byte[] data, Rectangle2 area, RowSink rowSink, RawDataSettings settings) {
        throw new NotSupportedException();
    }

    // Counts finished rows and closes a compressed strip whenever one is complete.
    private static class StripRowSink implements Resettable, Disposable, RowSink {
        private final StripCompressor compressor;
        private final int rowsPerStrip;
        private final int totalRows;
        /**
         * stripRows is the size of a full strip, rowsRemaining counts rows not yet sent, and
         * rowsLeftInStrip counts rows still expected before the current strip closes.
         */
        private int stripRows;
        private int rowsRemaining;
        private int rowsLeftInStrip;

        public StripRowSink(StripCompressor compressor, int totalRows, int rowsPerStrip) {
            this.rowsPerStrip = rowsPerStrip;
            this.compressor = compressor;
            this.totalRows = totalRows;
            this.reset();
        }

        @Override
        public void finishRow() {
            this.finishRows(1);
        }

        @Override
        public void finishRows(int count) {
            this.rowsLeftInStrip -= count;
            // The strip closes only when the count reaches exactly zero. Example: 10 rows in
            // strips of 4 close strips of 4, 4 and 2 rows. After the last strip rowsRemaining is
            // 0, so no new stream is opened.
            if (this.rowsLeftInStrip == 0) {
                int finished = MathUtil.min(this.stripRows, this.rowsRemaining);
                this.compressor.finishStrip(finished);
                this.rowsRemaining -= finished;
                if (this.rowsRemaining > 0) {
                    this.rowsLeftInStrip = MathUtil.min(this.stripRows, this.rowsRemaining);
                    this.compressor.openStream();
                }
            }

        }

        @Override
        public void processBuffer(byte[] buffer, int length) {
            // Uncompressed bytes from the row writer go straight into the current deflate stream.
            this.compressor.writeBytes(buffer, length);
        }

        @Override
        public void reset() {
            // Restarts counting for the whole image and opens a stream for the first strip.
            this.stripRows = this.rowsPerStrip;
            this.rowsRemaining = this.totalRows;
            this.rowsLeftInStrip = this.stripRows;
            this.compressor.openStream();
        }

        @Override
        public final void dispose() {
            this.compressor.dispose();
        }
    }

    // Deflates one strip at a time, in memory or in a temporary file, and passes the result on.
    private static class StripCompressor implements Disposable {
        private final boolean deflateFlag;
        private final RowSink rowSink;
        private final int compressionLevel;
        private final MemoryScope memoryScope;
        private WrappedStream wrappedStream;
        private DeflateOutputStream deflateStream;
        private StreamHolder streamHolder;

        public StripCompressor(RowSink rowSink, int compressionLevel, boolean deflateFlag, MemoryScope memoryScope) {
            this.rowSink = rowSink;
            this.compressionLevel = compressionLevel;
            this.deflateFlag = deflateFlag;
            this.memoryScope = memoryScope;
        }

        // Unwraps nested wrappers down to the stream that holds the data.
        private Stream getInnermostStream() {
            Stream stream;
            // The loop body is empty; it follows getWrappedStream until it reaches a stream that
            // is not a StreamWrapper.
            for(stream = this.wrappedStream.getBaseStream(); stream instanceof StreamWrapper; stream = ((StreamWrapper)stream).getWrappedStream()) {
            }

            return stream;
        }

        public void openStream() {
            String tempPath = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            // The previous holder is released first, so only the newest strip's stream stays held;
            // the temp path is used only when the memory scope asks for temporary files.
            if (this.streamHolder != null) {
                this.streamHolder.release();
            }

            this.wrappedStream = new WrappedStream(this.memoryScope.useTempFiles() ? new TempFileStream(tempPath) : new ByteStream(), true);
            this.streamHolder = new StreamHolder(this.wrappedStream);
            // The deflate stream writes into the innermost stream, below the wrappers.
            this.deflateStream = new DeflateOutputStream(this.getInnermostStream(), this.compressionLevel, this.deflateFlag, false);
        }

        public void finishStrip(int rowCount) {
            // Flushing and disposing the deflate stream first puts its last compressed bytes into
            // the target before it is read.
            this.deflateStream.flush();
            this.deflateStream.dispose();
            Stream target = this.getInnermostStream();
            String path;
            if (target instanceof ByteStream) {
                byte[] data = ((ByteStream)target).toArray();
                // An in-memory strip goes out as one buffer.
                this.rowSink.processBuffer(data, data.length);
            } else {
                path = null;
                if (target instanceof FileStream) {
                    path = ((FileStream)target).getName();
                } else if (target instanceof TempFileStream) {
                    path = ((TempFileStream)target).getFilePath();
                }

                // Strips kept on disk are read back from their file.
                if (path != null) {
                    Stream input = FileOperations.openRead(path);

                    try {
                        // A file-backed strip is read in 87040-byte chunks until read returns 0 or
                        // less; the input is disposed even when a write fails.
                        byte[] buffer = new byte[87040];

                        while(true) {
                            int read = input.read(buffer, 0, buffer.length);
                            if (read <= 0) {
                                break;
                            }

                            this.rowSink.processBuffer(buffer, read);
                        }
                    } finally {
                        input.dispose();
                    }
                }
            }

            // Rows are reported after the data, and also when the target was neither kind of
            // stream and no bytes were sent.
            this.rowSink.finishRows(rowCount);
        }

        public void writeBytes(byte[] buffer, int length) {
            this.deflateStream.write(buffer, 0, length);
        }

        @Override
        public final void dispose() {
            // Releases the holder of the stream opened last.
            this.streamHolder.release();
        }
    }
}
