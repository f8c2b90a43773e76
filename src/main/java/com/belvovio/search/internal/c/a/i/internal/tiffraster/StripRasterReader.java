/*
 * Renders a strip-organised raster in which each strip is a separate JPEG stream in the file.
 * renderRegion walks the strips in offset order, keeping a running top. For each strip it parses
 * the stream, clips the requested region to the strip's rows, and renders that part through a
 * ClampedStripSink that shifts rows back into image coordinates. Every strip is parsed, even one
 * outside the region, because each strip's parsed height sets where the next one starts. Progress
 * is reported once per strip.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffraster;

import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.ColorModelFactory;
import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.RegionRenderer;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.imaging.core.exif.ExifMetadata;
import com.belvovio.search.internal.shaded.imaging.core.fileformats.jpeg.JpegMetadata;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.imaging.core.internal.jpegparams.JpegParams;
import com.belvovio.search.internal.shaded.imaging.core.internal.memory.MemoryAwareBase;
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

public class StripRasterReader extends MemoryAwareBase implements RegionRenderer {
    private final RawTileRenderer directory;
    private final TiffDataReader fileSource;
    private final PixelSink pixelSink;
    private final byte[] maskBytes;
    private final int photometric;

    public StripRasterReader(RawTileRenderer directory, TiffDataReader fileSource, PixelSink pixelSink, byte[] maskBytes) {
        this.fileSource = fileSource;
        this.pixelSink = pixelSink;
        this.maskBytes = maskBytes;
        this.photometric = directory.getOptions().getPhotometric();
        this.directory = directory;
    }

    @Override
    public final void renderRegion(Rectangle2 region) {
        // Image row where the current strip begins: the sum of the heights of all strips parsed so
        // far.
        int top = 0;
        ProgressSource ds = this.directory.getDataSource();
        // One progress step per strip offset.
        ProgressTracker progressTracker = ProgressTracker.create(this.directory.getOffsets().length, ds);
        for (int i = 0; i < this.directory.getOffsets().length; ++i) {
            // Only the low 32 bits are kept, read as unsigned; for example -2 becomes 4294967294.
            long offset = this.directory.getOffsets()[i] & 0xFFFFFFFFL;
            JpegParams jpegParams = new JpegParams();
            jpegParams.setColorModel(ColorModelFactory.forPhotometric(this.photometric));
            // This flag is passed to parseJpegStream and is true only for photometric 0.
            boolean invertSamples = this.photometric == 0;
            // Each strip gets a fresh copy of the shared Huffman and quantization tables from
            // maskBytes, with one stream per table read.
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
            // Progress is reported before the strip stream is opened, so a strip that fails still
            // counts as started.
            ProgressUtil.report(progressTracker, ProgressKind.RelativeProgress);
            WrappedStream stream = this.fileSource.openStream(offset);
            try {
                // Parsing and rendering hold the stream's sync root, so others using the same root
                // must wait for this strip.
                synchronized (stream.getSyncRoot()) {
                    ProgressSource progressSource = this.directory.getDataSource() != null ? this.directory.getDataSource() : null;
                    jpegParams.setMetadata(progressSource != null ? progressSource.getMetadata() : null);
                    // The color profile comes from the data source read at the start of the call;
                    // with no data source it stays unset.
                    if (ds != null) {
                        jpegParams.setColorProfile(ds.getColorProfile());
                    }
                    ParseResult parseResult = JpegLoader.parseJpegStream(stream, jpegParams, invertSamples, this.getOptions());
                    try {
                        ClampedStripSink clampedStripSink;
                        // Process 2 with planar configuration 2 is rejected. The throw still runs
                        // both finally blocks, so the metadata and strip streams are disposed.
                        if (parseResult.getDecoder().getProcess() == 2 && this.directory.getOptions().getPlanarConfiguration() == 2) {
                            throw new NotSupportedException2("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                        }
                        // The strip covers columns from 0 across its parsed width and rows from
                        // top down its parsed height, in image coordinates.
                        Rectangle2 clampedRegion = new Rectangle2(0, top, parseResult.getWidth(), parseResult.getHeight());
                        clampedStripSink = new ClampedStripSink(new Point2(0, top), this.pixelSink);
                        // A strip that misses the region is skipped, but its height still moves
                        // top.
                        if (clampedRegion.intersects(region)) {
                            clampedRegion = Rectangle2.intersection(clampedRegion, region);
                            // Converts the clip to strip-local rows. Example: top 64, strip height
                            // 32 and region rows 80 to 119 clip to rows 80 to 95, sent as local
                            // row 16 with height 16; the sink adds 64 back.
                            Rectangle2 intersectedRegion = new Rectangle2(clampedRegion.getX(), clampedRegion.getLocation().getY() - top, clampedRegion.getWidth(), clampedRegion.getHeight());
                            parseResult.getDecoder().renderRegion(intersectedRegion, clampedStripSink);
                        }
                    } finally {
                        // The EXIF and JPEG metadata streams are disposed whether rendering
                        // succeeds or throws.
                        ExifMetadata exifMetadata = parseResult.getExifMetadata();
                        if (exifMetadata != null && exifMetadata.getDataStream() != null) {
                            exifMetadata.getDataStream().dispose();
                        }
                        JpegMetadata jpegMetadata = parseResult.getJpegMetadata();
                        if (jpegMetadata != null && jpegMetadata.getDataStream() != null) {
                            jpegMetadata.getDataStream().dispose();
                        }
                    }
                    // top moves by the parsed height of each strip, rendered or not.
                    top += parseResult.getHeight();
                }
            } finally {
                // The strip stream is disposed after the sync block ends, even when parsing fails.
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }

    /**
     * Adds the strip's image offset to everything the decoder writes, turning strip-local rows
     * into image rows.
     */
    private static class ClampedStripSink
    implements PixelSink {
        private final Point2 offset = new Point2();
        private final PixelSink sink;

        public ClampedStripSink(Point2 offset, PixelSink sink) {
            offset.copyInto(this.offset);
            this.sink = sink;
        }

        @Override
        public final void writeRegion(Rectangle2 region, int[] colors, Point2 min, Point2 max) {
            // Works on copies, so the decoder's own region and points are left unshifted.
            region = region.copy();
            min = min.copy();
            max = max.copy();
            region.offset(this.offset);
            min.offset(this.offset);
            max.offset(this.offset);
            this.sink.writeRegion(region, colors, min, max);
        }
    }
}
