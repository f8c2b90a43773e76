/*
 * Renders a strip-organised raster into a ColorSpace2 byte sink, with each strip stored as a
 * separate JPEG stream. renderRegion reads the offsets once, then for each strip parses the stream
 * with shared tables from maskBytes when present. It clips the requested region to the strip's
 * rows and renders that part with sourceSink through a RowSink, which moves rows back into image
 * coordinates. A running top, advanced by each parsed strip height, places the strips one below
 * another. Every strip is opened and parsed, even if it lies outside the region.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffraster;

import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.ColorModelFactory;
import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.RegionRenderer;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.imaging.core.exif.ExifMetadata;
import com.belvovio.search.internal.shaded.imaging.core.fileformats.jpeg.JpegMetadata;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.imaging.core.internal.jpegparams.JpegParams;
import com.belvovio.search.internal.shaded.imaging.core.internal.memory.MemoryAware;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.imaging.core.internal.progress.ProgressSource;
import com.belvovio.search.internal.shaded.imaging.core.internal.progress.ProgressTracker;
import com.belvovio.search.internal.shaded.imaging.core.internal.progress.ProgressUtil;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.RawTileRenderer;
import com.belvovio.search.internal.shaded.imaging.core.progressmanagement.ProgressKind;
import com.belvovio.search.internal.shaded.imaging.core.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.jpeg.scan.ProgressiveJpegDecoder;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.JpegLoader;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.ParseResult;
import com.belvovio.search.internal.shaded.imaging.core.system.io.ByteStream;

public class StripTileReader
implements RegionRenderer,
MemoryAware {
    private final RawTileRenderer directory;
    private final TiffDataReader fileSource;
    private final ColorSpace2 pixelSink;
    private final RawDataSettings sourceSink;
    private final byte[] maskBytes;
    private final int photometric;
    /**
     * Memory scope passed to every parseJpegStream call; setOptions ignores its argument, so it
     * stays as built.
     */
    private final MemoryScope options;

    public StripTileReader(RawTileRenderer directory, TiffDataReader fileSource, byte[] maskBytes, RawDataSettings sourceSink, ColorSpace2 pixelSink, MemoryScope options) {
        this.directory = directory;
        this.fileSource = fileSource;
        this.maskBytes = maskBytes;
        this.sourceSink = sourceSink;
        this.pixelSink = pixelSink;
        this.options = options;
        this.photometric = directory.getOptions().getPhotometric();
    }

    @Override
    public final MemoryScope getOptions() {
        return this.options;
    }

    @Override
    public final void setOptions(MemoryScope options) {
    }

    @Override
    public final void renderRegion(Rectangle2 region) {
        // Image row of the current strip, summed from the heights of the strips parsed before it.
        int top = 0;
        ProgressSource ds = this.directory.getDataSource();
        // The offsets are read from the directory once and reused for both the tracker size and
        // the loop.
        long[] offsets = this.directory.getOffsets();
        ProgressTracker progressTracker = ProgressTracker.create(offsets.length, ds);
        for (long regionOffset : offsets) {
            // Only the low 32 bits of each offset are kept, read as unsigned; for example
            // 0x100000010 becomes 0x10.
            long offset = regionOffset & 0xFFFFFFFFL;
            JpegParams jpegParams = new JpegParams();
            jpegParams.setColorModel(ColorModelFactory.forPhotometric(this.photometric));
            // Samples are inverted when the photometric value is 0 (white is zero).
            boolean invertSamples = this.photometric == 0;
            // With mask bytes present, both tables are read again for each strip, each through its
            // own stream over the same array, so every read starts at the first byte.
            if (this.maskBytes != null) {
                JpegInputStream jpegStream1 = new JpegInputStream(new ByteStream(this.maskBytes), true);
                try {
                    JpegInputStream jpegStream2 = new JpegInputStream(new ByteStream(this.maskBytes), true);
                    try {
                        HuffmanTable[] huffmanTables = ProgressiveJpegDecoder.readHuffmanTables(jpegStream1);
                        QuantTable[] quantTables = ProgressiveJpegDecoder.readQuantizationTables(jpegStream2);
                        jpegParams.setHuffmanTables(huffmanTables);
                        jpegParams.setQuantTables(quantTables);
                    } finally {
                        jpegStream2.dispose();
                    }
                } finally {
                    jpegStream1.dispose();
                }
            }
            // One relative progress step is reported per strip, before its stream is opened.
            ProgressUtil.report(progressTracker, ProgressKind.RelativeProgress);
            WrappedStream stream = this.fileSource.openStream(offset);
            try {
                // The parse and render run while holding the stream's sync root, so other code
                // locking the same root waits for the whole strip.
                synchronized (stream.getSyncRoot()) {
                    ProgressSource progressSource = this.directory.getDataSource() != null ? this.directory.getDataSource() : null;
                    jpegParams.setMetadata(progressSource != null ? progressSource.getMetadata() : null);
                    // Only the metadata goes through progressSource; the color profile is taken
                    // from ds, so a null data source leaves the profile unset.
                    if (ds != null) {
                        jpegParams.setColorProfile(ds.getColorProfile());
                    }
                    ParseResult parseResult = JpegLoader.parseJpegStream(stream, jpegParams, invertSamples, this.options);
                    try {
                        RowSink rowSink;
                        Rectangle2 clampedRegion;
                        // Process 2 with separate planes (planar configuration 2) is refused. The
                        // exception still passes through both finally blocks, so the metadata and
                        // strip streams are disposed.
                        if (parseResult.getDecoder().getProcess() == 2 && this.directory.getOptions().getPlanarConfiguration() == 2) {
                            throw new NotSupportedException2("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                        }
                        // The strip's rows in image coordinates: from top down the parsed height,
                        // across the parsed width from column 0.
                        Rectangle2 region2 = new Rectangle2(0, top, parseResult.getWidth(), parseResult.getHeight());
                        rowSink = new RowSink(new Point2(0, top), this.pixelSink);
                        // A strip that misses the region renders nothing, though it still moves
                        // top.
                        if (region2.intersects(region)) {
                            Rectangle2 intersectedRegion;
                            Rectangle2 intersection = Rectangle2.intersection(region2, region);
                            // Moves the clip into strip-local rows by subtracting top. Example:
                            // top 128, strip height 64 and a region over rows 100 to 199 give
                            // intersection rows 128 to 191, sent as local row 0 with height 64.
                            clampedRegion = intersectedRegion = new Rectangle2(intersection.getX(), intersection.getLocation().getY() - top, intersection.getWidth(), intersection.getHeight());
                            // sourceSink goes to the decoder together with the row sink.
                            parseResult.getDecoder().renderRegion(clampedRegion, this.sourceSink, rowSink);
                        }
                    } finally {
                        // The metadata streams are disposed even when rendering or the planar
                        // check throws.
                        ExifMetadata exifMetadata = parseResult.getExifMetadata();
                        if (exifMetadata != null && exifMetadata.getDataStream() != null) {
                            exifMetadata.getDataStream().dispose();
                        }
                        JpegMetadata jpegMetadata = parseResult.getJpegMetadata();
                        if (jpegMetadata != null && jpegMetadata.getDataStream() != null) {
                            jpegMetadata.getDataStream().dispose();
                        }
                    }
                    // Runs for every strip, so later strips land below all earlier ones whether or
                    // not they were drawn.
                    top += parseResult.getHeight();
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }

    /**
     * Adds the strip's (0, top) offset to every write, turning strip-local rows into image rows.
     */
    private static class RowSink
    implements ColorSpace2 {
        private final Point2 offset = new Point2();
        private final ColorSpace2 sink;

        public RowSink(Point2 offset, ColorSpace2 sink) {
            offset.copyInto(this.offset);
            this.sink = sink;
        }

        @Override
        public final void writeRegion(Rectangle2 region, byte[] pixels, Point2 min, Point2 max) {
            // The four-argument form hands copies to the five-argument form with no load options.
            this.writeRegion(region.copy(), pixels, min.copy(), max.copy(), null);
        }

        @Override
        public final void writeRegion(Rectangle2 region, byte[] pixels, Point2 min, Point2 max, LoadOptions loadOptions) {
            // Copies again before shifting, so the objects the decoder passed in are never
            // changed.
            region = region.copy();
            min = min.copy();
            max = max.copy();
            region.offset(this.offset);
            min.offset(this.offset);
            max.offset(this.offset);
            this.sink.writeRegion(region, pixels, min, max, loadOptions);
        }
    }
}
