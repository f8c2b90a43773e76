/*
 * Decodes a rectangular region of TIFF pixel data into a RasterSink by picking one of three inner
 * loaders: one for tiled data, one for strips stored as interleaved samples (planar configuration
 * 1), and one for strips stored as separate sample planes. Each loader reads compressed segments
 * through a StripReader and passes each reader to the subclass's bindReader hook before calling
 * its decodeSegment hook. It feeds the resulting bytes to a ScanlineDecoder built by
 * createDecoder, then applies color correction and optional post-processing before the rows reach
 * the sink. A strip that fails to decode either raises a DecodeException or, under a nonzero error
 * mode, has its rows filled with the default color and is skipped.
 */
package com.belvovio.a.c.a.a.h.g.c.l.tiffstrips;

import com.belvovio.internal.common.lib.core.media.drawing.imaging.ColorDefaults;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.IntRect;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.PixelOptions;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.RasterSink;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.ShortRasterSink;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.Size;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.errors.codec.DecodeException;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.arrays.ArrayFilters;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.convert.ColorBlender;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.convert.IntMath;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.convert.ValuePredicate;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.exceptions.UnsupportedFeatureException;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.memory.SizeAdjuster;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.pixels.PixelLoader;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.pools.ArrayPool;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.pools.ArrayPools;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.regions.BaseRegionLoader;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.regions.TableFactory;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.runtime.Casts;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.scanline.ScanlineDecoder;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.strips.StripReader;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.support.Buffers;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.support.ColorUtil;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.support.LoaderDriver;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.support.SegmentResult;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.tiles.RegionDecoder;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.tiles.RegionWalker;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.upsampling.Predictor;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.impl.upsampling.PredictorDecoder;
import com.belvovio.tiff.tags.TiffTagSet;
import com.belvovio.internal.common.lib.core.media.drawing.imaging.io.streams.sources.DataSource;

import java.util.Arrays;

/**
 * TIFF strips/tiles pixels loader
 */
public abstract class TiffPixelLoader extends BaseRegionLoader {
    /**
     * Shared with every inner loader as its options, which supply the default fill color, the
     * error mode and the color-correction switch. It may be null: the strip loaders then fall back
     * to ColorDefaults for the fill color and treat every corrupt strip as fatal.
     */
    private final PixelOptions colorSpace;
    private int rowOffset;
    private int tileIndex;
    private int stripRowCount;
    /**
     * Read by the tiled loader to size its per-tile byte buffer as tileWidth * tileHeight *
     * bytesPerSample, so it must be set before a tiled decode; left at zero, the rented tile
     * buffer request is zero bytes.
     */
    private int bytesPerSample;

    public TiffPixelLoader(TiffTagSet tags, int tileWidth, int tileHeight, PixelOptions options) {
        super(tags, tileWidth, tileHeight);
        this.colorSpace = options;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public void setTileIndex(int index) {
        this.tileIndex = index;
    }

    public void setStripRowCount(int count) {
        this.stripRowCount = count;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public void setBytesPerSample(int bytes) {
        this.bytesPerSample = bytes;
    }

    @Override
    public void decodeRegion(DataSource source, IntRect region, RasterSink sink) {
        // Only the strip paths use this value to choose a loader; the tiled loader reads the
        // configuration again for each tile.
        int planarConfiguration = this.getTags().getPlanarConfiguration();
        // Tiled layout takes precedence whatever the planar configuration is; otherwise value 1
        // selects the single-reader scanline loader and any other value selects the per-plane
        // strip loader. A new loader is built on every call, so its nextStripRow, decoder and
        // flags start fresh for each region.
        LoaderDriver.run(region, this.tiled ? new TiffTiledPixelLoader(this, source, sink, region) : planarConfiguration == 1 ? new TiffScanlinePixelLoader(this, source, sink, region) : new TiffStripPixelLoader(this, source, sink, region), this.colorSpace);
    }

    /**
     * Points the subclass's segment decoding at the given reader. Every caller invokes it right
     * before decodeSegment, and after the reader has been positioned on the strip or tile to read.
     */
    protected abstract void bindReader(StripReader reader);

    /**
     * Fills buffer with up to length decoded bytes from the bound reader and returns success, the
     * consumed byte count and an error message. The strip loaders compare consumed against the
     * length they asked for to detect a plane that came up short.
     */
    protected abstract SegmentResult decodeSegment(byte[] buffer, int length);

    /**
     * Null entries count as length 0, so a plane that was never filled limits any copy to nothing;
     * for example {8-byte, null, 16-byte} gives 0. An empty outer array returns Integer.MAX_VALUE,
     * which every caller bounds with a further min.
     */
    private static int shortestLength(byte[][] arrays) {
        int shortest = Integer.MAX_VALUE;
        for (byte[] array : arrays) {
            shortest = IntMath.min(shortest, array == null ? 0 : array.length);
        }
        return shortest;
    }

    /**
     * Decodes one tile per decodeTile callback from RegionWalker and returns a freshly allocated
     * ARGB array covering that tile's region; the tile bytes come from the owner's offset and
     * byte-count arrays, indexed by tile.
     */
    private static class TiffTiledPixelLoader extends PixelLoader implements RegionDecoder {
        private final TiffPixelLoader owner;
        private final RasterSink sink;
        private final StripReader reader;
        private final int rowsPerStrip;
        private final IntRect rect = new IntRect();
        private final int rowBytes;
        private final int[][] tables;
        private final PixelOptions options;
        private ScanlineDecoder decoder;
        private final boolean needsUpsampling;
        private PredictorDecoder predictorDecoder;

        TiffTiledPixelLoader(TiffPixelLoader owner, DataSource source, RasterSink sink, IntRect region) {
            region.copyTo(this.rect);
            this.sink = sink;
            this.owner = owner;
            this.rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = owner.getTags().getTotalBitsPerPixel();
            // Bits per row are rounded up to whole bytes: width 3 at 12 bits per pixel gives 36
            // bits, and (36 + 7) / 8 = 5 bytes.
            this.rowBytes = ((owner.getImageWidth() * bitsPerPixel) + 7) / 8;
            this.reader = new StripReader(source, owner.getTags(), owner.getImageHeight(), owner.stripOffsets, owner.stripByteCounts, this.rowsPerStrip);
            this.tables = TableFactory.createTables(owner.getTags());
            this.options = owner.colorSpace;
            // Computed once from the compression and photometric values. When it holds, every
            // tile's bytes pass through a predictor decoder built for the tile dimensions before
            // scanline decoding.
            this.needsUpsampling = owner.getTags().getCompression() == 6 && owner.getPhotometricInterpretation() != 7 && owner.getPhotometricInterpretation() != 6;
            if (this.needsUpsampling) {
                this.predictorDecoder = Predictor.forTags(owner.getTags(), owner.tileWidth, owner.tileHeight);
            }
        }

        @Override
        public void load(IntRect region) {
            // The walker covers the region tile by tile, calling decodeTile on this object and
            // writing results through the sink.
            new RegionWalker(owner.getImageWidth(), owner.tileWidth, owner.tileHeight, this.sink).walk(region, this);
        }

        @Override
        public int[] decodeTile(int index, int x, int y, IntRect region) {
            // The planar configuration is checked on every tile to pick interleaved or per-plane
            // reading.
            return this.owner.getTags().getPlanarConfiguration() == 1 ? decodeArgbInterleaved(index, x, y, region) : decodeArgbPlanar(index, x, y, region);
        }

        private int[] decodeArgbInterleaved(int index, int x, int y, IntRect region) {
            // The memory check budgets four bytes per ARGB pixel plus whatever extra the sink
            // reports through SizeAdjuster, and runs before the pixel array is allocated so an
            // oversized request fails first.
            int pixelCount = region.getWidth() * region.getHeight();
            long bufferSize = pixelCount * 4;
            SizeAdjuster adjuster = Casts.tryCast(this.sink, SizeAdjuster.class);
            if (adjuster != null) {
                bufferSize += adjuster.extraBytes(bufferSize);
            }
            this.owner.checkMemory(bufferSize);
            int[] pixels = new int[pixelCount];
            int offset = 0;
            // For example, a 16x16 tile at 3 bytes per sample asks the pool for 768 bytes.
            int tileBytes = this.owner.tileHeight * this.owner.tileWidth * this.owner.getBytesPerSample();
            byte[] bytes = (byte[]) ArrayPools.pool(0).rent(byte.class, tileBytes);
            // Seek must come before bindReader so that decodeSegment reads from this tile and not
            // from the reader's previous position.
            this.reader.seek(index);
            this.owner.bindReader(this.reader);
            // With the predictor in use, the requested length is capped at both the predictor's
            // buffer size and the rented array length; otherwise the whole rented array is
            // requested.
            int length = this.needsUpsampling ? IntMath.min((int) this.predictorDecoder.getBufferSize(), bytes.length) : bytes.length;
            SegmentResult result = this.owner.decodeSegment(bytes, length);
            // Tiles always treat a failed segment as fatal; the error mode in options is not
            // consulted on this path.
            if (!result.success) {
                throw new DecodeException(result.errorMessage);
            }
            byte[] decoded = this.needsUpsampling ? this.predictorDecoder.decode(bytes) : bytes;
            // A new decoder is made per tile for that tile's region and starts at row 0, because
            // the decoded buffer begins with the tile's first row.
            this.decoder = this.owner.createDecoder(this.owner.getTags(), this.tables, region, false);
            this.decoder.setStartRow(0);
            int[] consumed = new int[1];
            this.decoder.decodeRows(decoded, decoded.length, pixels, pixelCount, consumed);
            // Color correction runs unconditionally here, whereas the strip loaders skip it when
            // options report that none is needed.
            applyColorCorrection(this.owner.getTags(), pixels, region, this.options);
            if (this.owner.needsPostProcessing()) {
                this.owner.postProcess(pixels, 0, pixels.length);
            }
            return pixels;
        }

        /**
         * Reads the same tile index from each sample plane, keeps all planes in memory at once,
         * then interleaves them into chunky bytes so the same scanline decoder path as the
         * interleaved case can be used.
         */
        private int[] decodeArgbPlanar(int index, int x, int y, IntRect region) {
            int pixelCount = region.getWidth() * region.getHeight();
            long bufferSize = pixelCount * 4;
            SizeAdjuster adjuster = Casts.tryCast(this.sink, SizeAdjuster.class);
            if (adjuster != null) {
                bufferSize += adjuster.extraBytes(bufferSize);
            }
            this.owner.checkMemory(bufferSize);
            int[] pixels = new int[pixelCount];
            int offset = 0;
            int planeSize = this.owner.tileHeight * this.owner.tileWidth;
            // The mask reads the samples-per-pixel value as an unsigned 16-bit number.
            int samples = this.owner.getTags().getSamplesPerPixel() & 65535;
            byte[][] planes = new byte[samples][];
            Predictor predictor = null;
            if (this.needsUpsampling) {
                // A fresh Predictor per tile, sized to the tile, transforms planes 1 and 2 when
                // needsUpsampling holds.
                predictor = new Predictor(this.owner.getTags(), this.owner.tileWidth, this.owner.tileHeight);
            }
            // Offsets are laid out plane after plane: with 12 entries and 3 samples, tilesPerPlane
            // is 4, so tile 2 of plane 1 sits at entry 1 * 4 + 2 = 6.
            int tilesPerPlane = this.owner.stripOffsets.length / samples;
            for (int plane = 0; plane < samples; plane++) {
                this.reader.seek((plane * tilesPerPlane) + index);
                this.owner.bindReader(this.reader);
                int planeBytes = planeSize;
                // planes 1 and 2 go through the upsampler
                if (plane == 1 || plane == 2) {
                    planeBytes = this.needsUpsampling ? predictor.getPlaneBytes() : planeSize;
                }
                // Each plane gets its own new buffer because all planes must survive until
                // interleaving.
                byte[] raw = Buffers.newBytes(planeBytes);
                SegmentResult result = this.owner.decodeSegment(raw, planeBytes);
                if (!result.success) {
                    throw new DecodeException(result.errorMessage);
                }
                if (plane == 1 || plane == 2) {
                    planes[plane] = this.needsUpsampling ? predictor.decode(raw) : raw;
                } else {
                    planes[plane] = raw;
                }
            }
            long pixelsPerPlane = planeSize;
            byte[] interleaved = (byte[]) ArrayPools.pool(0).rent(byte.class, pixelsPerPlane * samples);
            // The interleave length is the smallest of the nominal plane size, the shortest plane
            // actually held and the pooled buffer's capacity per sample. A 16x16 tile whose three
            // planes hold 256, 128 and 128 bytes interleaves only the first 128 pixels.
            long pixelLimit = Math.min(Math.min(pixelsPerPlane, (long) shortestLength(planes)), (long) (interleaved.length / samples));
            for (long pixel = 0; pixel < pixelLimit; pixel++) {
                for (long sample = 0; sample < samples; sample++) {
                    // One byte per sample: pixel p, sample s lands at p * samples + s, so with 3
                    // samples pixel 2, sample 1 goes to index 7.
                    interleaved[(int) ((pixel * samples) + sample)] = planes[(int) sample][(int) pixel];
                }
            }
            this.decoder = this.owner.createDecoder(this.owner.getTags(), this.tables, region, false);
            this.decoder.setStartRow(0);
            int[] consumed = new int[1];
            // Only the interleaved bytes are handed over (pixelLimit * samples), not the full
            // rented buffer.
            this.decoder.decodeRows(interleaved, (int) (pixelLimit * samples), pixels, pixelCount, consumed);
            applyColorCorrection(this.owner.getTags(), pixels, region, this.options);
            if (this.owner.needsPostProcessing()) {
                this.owner.postProcess(pixels, 0, pixels.length);
            }
            return pixels;
        }
    }

    /**
     * Handles strips whose samples are stored in separate planes. It keeps one StripReader per
     * plane over that plane's slice of the offset and byte-count arrays, reads a chunk from every
     * plane in step, interleaves the chunks into one buffer and feeds that to a single decoder.
     * The decoder, chunkLength, nextStripRow and needsNewDecoder fields carry state from one loop
     * pass to the next.
     */
    private static class TiffStripPixelLoader extends PixelLoader {
        private final TiffPixelLoader owner;
        private final RasterSink sink;
        private final StripReader[] readers;
        private final int rowsPerStrip;
        private final IntRect rect = new IntRect();
        private final int rowBytes;
        private final int[][] tables;
        private final PixelOptions options;
        /**
         * Rows above this value belong to a strip that failed under a lenient error mode; they are
         * filled with the default color instead of being decoded.
         */
        private int nextStripRow;
        private ScanlineDecoder decoder;
        /**
         * Bytes each plane contributes to the current strip. When the decoder's position reaches
         * chunkLength * samples, the strip's data is used up.
         */
        private int chunkLength;
        /**
         * Set after a fill or a corrupt strip so that the next decode pass builds a fresh decoder
         * at the next strip's start row.
         */
        private boolean needsNewDecoder;
        private Predictor predictor;

        public TiffStripPixelLoader(TiffPixelLoader owner, DataSource source, RasterSink sink, IntRect region) {
            region.copyTo(this.rect);
            this.sink = sink;
            this.owner = owner;
            long[] stripOffsets = owner.getTags().getCachedLongArray(273);
            long[] stripByteCounts = owner.getTags().getCachedLongArray(279);
            this.rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = owner.getTags().getTotalBitsPerPixel();
            this.rowBytes = ((owner.getImageWidth() * bitsPerPixel) + 7) / 8;
            int samples = owner.getTags().getSamplesPerPixel() & 65535;
            int stripsPerPlane = stripOffsets.length / samples;
            // Both arrays must split evenly among the planes; for example, 7 offsets with 3
            // samples per pixel is rejected here.
            if (stripOffsets.length % samples != 0) {
                throw new DecodeException(StringUtil.format("Invalid strip offsets value {0} for samples count {1}", Integer.valueOf(stripOffsets.length), Integer.valueOf(owner.getTags().getSamplesPerPixel())));
            }
            if (stripByteCounts.length % samples != 0) {
                throw new DecodeException(StringUtil.format("Invalid strip bytes count {0} for samples count {1}", Integer.valueOf(stripByteCounts.length), Integer.valueOf(owner.getTags().getSamplesPerPixel())));
            }
            this.readers = new StripReader[samples];
            for (int plane = 0; plane < samples; plane++) {
                long[] planeOffsets = new long[stripsPerPlane];
                long[] planeByteCounts = new long[stripsPerPlane];
                // Each plane's strips are contiguous, starting at plane * stripsPerPlane; with 4
                // strips per plane, plane 2 copies entries 8 to 11.
                System.arraycopy(owner.getTags().getCachedLongArray(273), plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
                System.arraycopy(owner.getTags().getCachedLongArray(279), plane * stripsPerPlane, planeByteCounts, 0, stripsPerPlane);
                this.readers[plane] = new StripReader(source, owner.getTags(), owner.getImageHeight(), planeOffsets, planeByteCounts, this.rowsPerStrip);
            }
            this.tables = TiffPixelLoader.createTables(owner.getTags());
            this.options = owner.colorSpace;
        }

        /**
         * True only when the sink is a ShortRasterSink and every bits-per-sample entry of the
         * image's tags is 16; an empty bits-per-sample array with a short sink also yields true.
         */
        private boolean hasSixteenBitSamples() {
            boolean sixteenBit = false;
            if (this.sink instanceof ShortRasterSink) {
                sixteenBit = true;
                int[] bitsPerSample = this.owner.getImage().getTags().getBitsPerSample();
                for (int i = 0; i < bitsPerSample.length; i++) {
                    if ((bitsPerSample[i] & 65535) != 16) {
                        return false;
                    }
                }
            }
            return sixteenBit;
        }

        @Override
        public void load(IntRect region) {
            // Same compression and photometric test as the tiled loader; when it holds, planes 1
            // and 2 need the predictor step.
            if (this.owner.getTags().getCompression() == 6 && this.owner.getPhotometricInterpretation() != 7 && this.owner.getPhotometricInterpretation() != 6) {
                decodeStripsUpsampled(region);
            } else {
                decodeStrips(region);
            }
        }

        /**
         * Fills a pixel buffer for the region by repeatedly draining the decoder, then either
         * reading one chunk per plane or filling rows past a corrupt strip. It loops until every
         * pixel index in the region has been written.
         */
        private void decodeStrips(IntRect region) {
            boolean sixteenBit = hasSixteenBitSamples();
            int pixelCount = region.getWidth() * region.getHeight();
            long bufferSize;
            if (sixteenBit) {
                // Each 16-bit pixel is held as a packed long, so eight bytes per pixel are
                // budgeted and the sink's extra bytes are not added.
                bufferSize = pixelCount * 8;
            } else {
                bufferSize = pixelCount * 4;
                SizeAdjuster adjuster = Casts.tryCast(this.sink, SizeAdjuster.class);
                if (adjuster != null) {
                    bufferSize += adjuster.extraBytes(bufferSize);
                }
            }
            this.owner.checkMemory(bufferSize);
            Object buffer = sixteenBit ? new long[pixelCount] : new int[pixelCount];
            int samples = this.owner.getTags().getSamplesPerPixel() & 65535;
            int pixelIndex = 0;
            int plane = 0;
            // Each plane buffer holds an equal share of one strip: 100 row bytes, 8 rows per strip
            // and 4 samples give an 800-byte strip buffer and 200-byte plane buffers.
            int stripBytes = this.rowBytes * this.rowsPerStrip;
            ArrayPool pool = ArrayPools.pool(0);
            byte[] stripBuffer = (byte[]) pool.rent(byte.class, stripBytes);
            byte[][] planeBuffers = new byte[samples][];
            for (int p = 0; p < samples; p++) {
                planeBuffers[p] = (byte[]) pool.rent(byte.class, stripBytes / samples);
            }
            int defaultArgb = this.options != null ? this.options.getDefaults().getArgb() : ColorDefaults.getDefault().getArgb();
            // The packed form of the default color is what gets stored in the long buffer on the
            // 16-bit path.
            long packedDefault = ColorUtil.packColor(defaultArgb);
            while (pixelIndex < pixelCount) {
                int decoderPos = 0;
                // The region-relative pixel index maps to an image row: width 50, top 10 and
                // pixelIndex 120 give row 12.
                int row = (pixelIndex / region.getWidth()) + region.getTop();
                if (row < this.nextStripRow) {
                    // Rows the decoder already holds are drained first, so decoded data is not
                    // overwritten by the fill.
                    if (this.decoder != null) {
                        int[] pos = {pixelIndex};
                        this.decoder.decodeRows(buffer, pixelCount, pos);
                        pixelIndex = pos[0];
                        if (pixelIndex == pixelCount) {
                            continue;
                        }
                    }
                    // fill the rows of a skipped strip with the default colour
                    int fillCount = IntMath.min(((this.readers[plane].getNextStripRow(row) - region.getTop()) * region.getWidth()) - pixelIndex, pixelCount - pixelIndex);
                    if (sixteenBit) {
                        long[] longs = (long[]) Casts.cast(buffer, long[].class);
                        for (int fill = 0; fill < fillCount; fill++) {
                            longs[pixelIndex] = packedDefault;
                            pixelIndex++;
                        }
                    } else {
                        int[] ints = (int[]) Casts.cast(buffer, int[].class);
                        for (int fill2 = 0; fill2 < fillCount; fill2++) {
                            ints[pixelIndex] = defaultArgb;
                            pixelIndex++;
                        }
                    }
                    // After a skip, decoding must restart at a strip boundary with a new decoder.
                    this.needsNewDecoder = true;
                } else {
                    boolean atEnd = false;
                    if (this.decoder != null) {
                        decoderPos = this.decoder.getPosition();
                        atEnd = this.decoder.isComplete();
                    }
                    boolean newDecoder = false;
                    // A new decoder is needed when one is forced, or when the previous strip's
                    // bytes (chunkLength * samples) are all consumed while the decoder does not
                    // report completion.
                    if (this.needsNewDecoder || (decoderPos == this.chunkLength * samples && !atEnd)) {
                        newDecoder = true;
                        // Only plane 0's reader locates the strip start here; the other readers
                        // are moved below, and only on the pass that created the decoder.
                        int stripStart = this.readers[0].findStripStart(row);
                        this.decoder = this.owner.createDecoder(this.owner.getTags(), this.tables, this.rect, sixteenBit);
                        // The last strip can be short: image height 100, 16 rows per strip and a
                        // strip start of 96 give 4 rows, times rowBytes, divided among the planes.
                        this.chunkLength = (IntMath.min(this.owner.getImageHeight() - stripStart, this.rowsPerStrip) * this.rowBytes) / samples;
                        this.decoder.setStartRow(stripStart);
                        this.needsNewDecoder = false;
                    }
                    int[] pos2 = {pixelIndex};
                    // Whatever the decoder can already produce is drained before more compressed
                    // data is read.
                    this.decoder.decodeRows(buffer, pixelCount, pos2);
                    pixelIndex = pos2[0];
                    if (pixelIndex < pixelCount) {
                        int[] planeDone = new int[samples];
                        SegmentResult[] results = new SegmentResult[samples];
                        // Per-plane progress is the decoder position divided by samples. The
                        // request is whatever is left in the chunk, capped by the plane buffer:
                        // chunkLength 400, buffer 200 and per-plane progress 100 give min(300,
                        // 400) - 100 = 200. A one-element array is used so the anonymous
                        // predicates can read it.
                        int[] planeLimit = {IntMath.min((this.decoder.getPosition() / samples) + planeBuffers[0].length, this.chunkLength) - (this.decoder.getPosition() / samples)};
                        for (int p2 = 0; p2 < samples; p2++) {
                            if (newDecoder) {
                                // On the first read of a new strip, every plane's reader is moved
                                // to the same strip row as plane 0.
                                this.readers[p2].findStripStart(row);
                            }
                            this.owner.bindReader(this.readers[p2]);
                            results[p2] = this.owner.decodeSegment(planeBuffers[p2], planeLimit[0]);
                            planeDone[p2] = results[p2].consumed;
                        }
                        // True only when every plane delivered exactly the requested number of
                        // bytes.
                        boolean hasEqual = !ArrayFilters.anyMatch(planeDone, new ValuePredicate() {
                            public boolean matches(Integer integer) {
                                return integer.intValue() != planeLimit[0];
                            }

                            @Override
                            public boolean test(Object value) {
                                return matches((Integer) value);
                            }
                        });
                        int[] stripLimit = {planeLimit[0]};
                        if (!hasEqual) {
                            // interleave only as many bytes as the shortest differing plane delivered
                            int[] unmatched = ArrayFilters.filter(planeDone, new ValuePredicate() {
                                public boolean matches(Integer integer) {
                                    return integer.intValue() != planeLimit[0];
                                }

                                @Override
                                public boolean test(Object value) {
                                    return matches((Integer) value);
                                }
                            });
                            Arrays.sort(unmatched);
                            // The smallest short count becomes the interleave length, so no plane
                            // is read past the data it actually produced.
                            stripLimit[0] = unmatched[0];
                        }
                        int bufferLimit = IntMath.min(shortestLength(planeBuffers), stripBuffer.length / samples);
                        boolean all16 = true;
                        // All sixteen-bit layout is judged from the owner's tags here, independent
                        // of the sink type checked in hasSixteenBitSamples.
                        int[] bitsPerSample = this.owner.getTags().getBitsPerSample();
                        for (int i = 0; i < bitsPerSample.length; i++) {
                            if ((bitsPerSample[i] & 65535) != 16) {
                                all16 = false;
                            }
                        }
                        if (all16) {
                            // 16-bit samples are interleaved two bytes at a time
                            int k = 0;
                            // Here col counts bytes within a plane and steps by two. With planes
                            // [A0, A1] and [B0, B1], the strip buffer receives A0 A1 B0 B1.
                            for (int col = 0; col < stripLimit[0] && col + 1 < bufferLimit; col += 2) {
                                for (int p3 = 0; p3 < samples; p3++) {
                                    int firstIndex = k;
                                    k++;
                                    stripBuffer[firstIndex] = planeBuffers[p3][col];
                                    int secondIndex = k;
                                    k++;
                                    stripBuffer[secondIndex] = planeBuffers[p3][col + 1];
                                }
                            }
                        } else {
                            int k = 0;
                            // One byte per sample per column: planes [A0, A1] and [B0, B1] give A0
                            // B0 A1 B1.
                            for (int col = 0; col < stripLimit[0] && col < bufferLimit; col++) {
                                for (int p4 = 0; p4 < samples; p4++) {
                                    int column = col;
                                    int sample = p4;
                                    int target = k;
                                    k++;
                                    stripBuffer[target] = planeBuffers[sample][column];
                                }
                            }
                        }
                        pos2[0] = pixelIndex;
                        // Only samples * stripLimit bytes are decoded, matching what was
                        // interleaved.
                        this.decoder.decodeRows(stripBuffer, samples * stripLimit[0], buffer, pixelCount, pos2);
                        pixelIndex = pos2[0];
                        if (!hasEqual) {
                            // The reported plane is the first whose count equals the shortest
                            // delivered length; its reader supplies the strip index in the message
                            // and the next strip row used for skipping.
                            plane = ArrayFilters.indexOfMatch(planeDone, new ValuePredicate() {
                                public boolean matches(Integer integer) {
                                    return integer.intValue() == stripLimit[0];
                                }

                                @Override
                                public boolean test(Object value) {
                                    return matches((Integer) value);
                                }
                            });
                            // With null options or error mode 0, a short plane is fatal; any other
                            // mode skips the rest of the strip and fills it with the default
                            // color.
                            if (this.options == null || this.options.getErrorMode() == 0) {
                                throw new DecodeException(StringUtil.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", Integer.valueOf(this.readers[plane].getStripIndex()), Integer.valueOf(plane), results[plane].errorMessage));
                            }
                            this.nextStripRow = this.readers[plane].getNextStripRow(row);
                            this.needsNewDecoder = true;
                        }
                    }
                }
            }
            // On the 16-bit path, color correction is never applied; the packed longs go straight
            // to the sink, which hasSixteenBitSamples has already shown to be a ShortRasterSink.
            if (sixteenBit) {
                long[] longs2 = (long[]) Casts.cast(buffer, long[].class);
                if (this.options != null && this.options.needsColorCorrection()) {
                }
                if (this.owner.needsPostProcessing()) {
                    this.owner.postProcess64(longs2, 0, longs2.length);
                }
                ((ShortRasterSink) this.sink).writeRows(region, longs2, region.getStride(), new Size(region.getSourceWidth(), region.getSourceHeight()));
                return;
            }
            int[] pixels = (int[]) Casts.cast(buffer, int[].class);
            // Correction also runs when options are null, so the default is to correct.
            if (this.options == null || this.options.needsColorCorrection()) {
                applyColorCorrection(this.owner.getTags(), pixels, region, this.options);
            }
            if (this.owner.needsPostProcessing()) {
                this.owner.postProcess(pixels, 0, pixels.length);
            }
            // Rows are written with the region's stride and its source dimensions.
            this.sink.writeRows(region, pixels, region.getStride(), new Size(region.getSourceWidth(), region.getSourceHeight()));
        }

        /**
         * Follows the same drain, read, interleave and skip loop as decodeStrips, but only for
         * 32-bit output. A new Predictor, sized to the image width and the current strip's row
         * count, transforms planes 1 and 2 after reading and before interleaving.
         */
        private void decodeStripsUpsampled(IntRect region) {
            boolean sixteenBit = hasSixteenBitSamples();
            if (sixteenBit) {
                throw new UnsupportedFeatureException("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
            }
            int pixelCount = region.getWidth() * region.getHeight();
            long bufferSize = pixelCount * 4;
            SizeAdjuster adjuster = Casts.tryCast(this.sink, SizeAdjuster.class);
            if (adjuster != null) {
                bufferSize += adjuster.extraBytes(bufferSize);
            }
            this.owner.checkMemory(bufferSize);
            int[] pixels = new int[pixelCount];
            int samples = this.owner.getTags().getSamplesPerPixel() & 65535;
            int pixelIndex = 0;
            int plane = 0;
            int stripBytes = this.rowBytes * this.rowsPerStrip;
            ArrayPool pool = ArrayPools.pool(0);
            byte[] stripBuffer = (byte[]) pool.rent(byte.class, stripBytes);
            byte[][] planeBuffers = new byte[samples][];
            for (int p = 0; p < samples; p++) {
                planeBuffers[p] = (byte[]) pool.rent(byte.class, stripBytes / samples);
            }
            while (pixelIndex < pixelCount) {
                int decoderPos = 0;
                int row = (pixelIndex / region.getWidth()) + region.getTop();
                if (row < this.nextStripRow) {
                    if (this.decoder != null) {
                        int[] pos = {pixelIndex};
                        this.decoder.decodeRows(pixels, pixelCount, pos);
                        pixelIndex = pos[0];
                        if (pixelIndex == pixelCount) {
                            continue;
                        }
                    }
                    // Unlike decodeStrips, the fill color here comes straight from options, with
                    // no fallback to ColorDefaults.
                    int fillArgb = this.options.getDefaults().getArgb();
                    int fillCount = IntMath.min(((this.readers[plane].getNextStripRow(row) - region.getTop()) * region.getWidth()) - pixelIndex, pixelCount - pixelIndex);
                    for (int fill = 0; fill < fillCount; fill++) {
                        pixels[pixelIndex] = fillArgb;
                        pixelIndex++;
                    }
                    this.needsNewDecoder = true;
                    // After a fill, the loop restarts so that the row is recomputed from the
                    // advanced pixel index.
                    continue;
                } else {
                    boolean atEnd = false;
                    if (this.decoder != null) {
                        decoderPos = this.decoder.getPosition();
                        atEnd = this.decoder.isComplete();
                    }
                    boolean newDecoder = false;
                    if (this.needsNewDecoder || (decoderPos == this.chunkLength * samples && !atEnd)) {
                        newDecoder = true;
                        int stripStart = this.readers[0].findStripStart(row);
                        this.decoder = this.owner.createDecoder(this.owner.getTags(), this.tables, this.rect, sixteenBit);
                        // Rows in the current strip: the full rows-per-strip count, except for a
                        // short final strip.
                        int rowsLeft = IntMath.min(this.owner.getImageHeight() - stripStart, this.rowsPerStrip);
                        this.chunkLength = rowsLeft * this.rowBytes / samples;
                        this.decoder.setStartRow(stripStart);
                        this.needsNewDecoder = false;
                        // Rebuilt with every new decoder, because the predictor's plane size
                        // depends on this strip's row count.
                        this.predictor = new Predictor(this.owner.getTags(), this.owner.getImageWidth(), rowsLeft);
                    }
                    int[] pos2 = {pixelIndex};
                    this.decoder.decodeRows(pixels, pixelCount, pos2);
                    pixelIndex = pos2[0];
                    if (pixelIndex < pixelCount) {
                        int[] planeDone = new int[samples];
                        int[] planeExpected = new int[samples];
                        SegmentResult[] results = (SegmentResult[]) ColorBlender.arrayClass(ColorBlender.newArray(Casts.classOf(SegmentResult.class), samples));
                        int planeLimit = IntMath.min((this.decoder.getPosition() / samples) + planeBuffers[0].length, this.chunkLength) - (this.decoder.getPosition() / samples);
                        for (int p2 = 0; p2 < samples; p2++) {
                            if (newDecoder) {
                                this.readers[p2].findStripStart(row);
                            }
                            this.owner.bindReader(this.readers[p2]);
                            // planes 1 and 2 are read at the upsampler's plane size
                            planeExpected[p2] = IntMath.min((p2 == 1 || p2 == 2) ? this.predictor.getPlaneBytes() : planeLimit, planeBuffers[p2].length);
                            // Each plane's request is also clamped to its buffer length, so planes
                            // 1 and 2 never ask for more than the buffer holds.
                            this.owner.decodeSegment(planeBuffers[p2], planeExpected[p2]).copyTo(results[p2]);
                            planeDone[p2] = results[p2].consumed;
                        }
                        boolean sameLength = true;
                        int mismatchPlane = 0;
                        // Records the first plane whose delivered count differs from its own
                        // expected length; planes 1 and 2 are measured against the predictor's
                        // plane size, not planeLimit.
                        for (int p3 = 0; p3 < samples; p3++) {
                            if (planeDone[p3] != planeExpected[p3]) {
                                mismatchPlane = p3;
                                sameLength = false;
                                break;
                            }
                        }
                        // When all planes match, the interleave length is planeLimit; otherwise it
                        // is what the first short plane produced.
                        int commonLength = sameLength ? planeLimit : planeDone[mismatchPlane];
                        byte[][] upsampled = new byte[samples][];
                        for (int p4 = 0; p4 < samples; p4++) {
                            // Planes 1 and 2 pass through the predictor; plane 0 and any plane
                            // past 2 are used as read.
                            upsampled[p4] = (p4 == 1 || p4 == 2) ? this.predictor.decode(planeBuffers[p4]) : planeBuffers[p4];
                        }
                        // The length is further bounded by the shortest transformed plane and the
                        // strip buffer's capacity per sample.
                        commonLength = IntMath.min(IntMath.min(commonLength, shortestLength(upsampled)), stripBuffer.length / samples);
                        for (int col = 0; col < commonLength; col++) {
                            for (int p5 = 0; p5 < samples; p5++) {
                                // One byte per sample: column c, plane s goes to c * samples + s.
                                stripBuffer[(col * samples) + p5] = upsampled[p5][col];
                            }
                        }
                        pos2[0] = pixelIndex;
                        this.decoder.decodeRows(stripBuffer, samples * commonLength, pixels, pixelCount, pos2);
                        pixelIndex = pos2[0];
                        if (!sameLength) {
                            plane = mismatchPlane;
                            // With null options or error mode 0, the mismatch is fatal; otherwise
                            // the rest of the strip is skipped by moving nextStripRow and forcing
                            // a new decoder.
                            if (this.options == null || this.options.getErrorMode() == 0) {
                                throw new DecodeException(StringUtil.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", Integer.valueOf(this.readers[plane].getStripIndex()), Integer.valueOf(plane), results[plane].errorMessage));
                            }
                            this.nextStripRow = this.readers[plane].getNextStripRow(row);
                            this.needsNewDecoder = true;
                        }
                    }
                }
            }
            if (this.options == null || this.options.needsColorCorrection()) {
                applyColorCorrection(this.owner.getTags(), pixels, region, this.options);
            }
            if (this.owner.needsPostProcessing()) {
                this.owner.postProcess(pixels, 0, pixels.length);
            }
            this.sink.writeRows(region, pixels, region.getStride(), new Size(region.getSourceWidth(), region.getSourceHeight()));
        }
    }

    /**
     * Handles interleaved strips with one StripReader. Decoded segments go straight into the
     * decoder, optionally after the predictor step, and strips that fail under a lenient error
     * mode are filled with the default color.
     */
    private static class TiffScanlinePixelLoader extends PixelLoader {
        private final TiffPixelLoader owner;
        private final RasterSink sink;
        private final StripReader reader;
        private final int rowsPerStrip;
        private final IntRect rect = new IntRect();
        private final int rowBytes;
        private final int[][] tables;
        private final PixelOptions options;
        private int nextStripRow;
        private boolean needsNewDecoder;
        private int chunkBytes;
        private ScanlineDecoder decoder;
        private PredictorDecoder predictorDecoder;

        public TiffScanlinePixelLoader(TiffPixelLoader owner, DataSource source, RasterSink sink, IntRect region) {
            region.copyTo(this.rect);
            this.sink = sink;
            this.owner = owner;
            this.rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = owner.getTags().getTotalBitsPerPixel();
            this.rowBytes = ((owner.getImageWidth() * bitsPerPixel) + 7) / 8;
            // This reader takes no explicit offset or byte-count arrays, unlike the per-plane and
            // tiled readers.
            this.reader = new StripReader(source, owner.getTags(), owner.getImageHeight(), this.rowsPerStrip);
            this.tables = TiffPixelLoader.createTables(owner.getTags());
            this.options = owner.colorSpace;
        }

        private boolean hasSixteenBitSamples() {
            boolean sixteenBit = false;
            if (Casts.isInstance(this.sink, ShortRasterSink.class)) {
                sixteenBit = true;
                int[] bitsPerSample = this.owner.getImage().getTags().getBitsPerSample();
                for (int i = 0; i < bitsPerSample.length; i++) {
                    if ((bitsPerSample[i] & 65535) != 16) {
                        return false;
                    }
                }
            }
            return sixteenBit;
        }

        @Override
        public void load(IntRect region) {
            boolean sixteenBit = hasSixteenBitSamples();
            boolean upsampling = this.owner.getTags().getCompression() == 6 && this.owner.getPhotometricInterpretation() != 7 && this.owner.getPhotometricInterpretation() != 6;
            // Combining 16-bit output with the predictor step is rejected before any memory is
            // checked or allocated.
            if (sixteenBit && upsampling) {
                throw new UnsupportedFeatureException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }
            int pixelCount = region.getWidth() * region.getHeight();
            long bufferSize;
            if (sixteenBit) {
                bufferSize = pixelCount * 8;
            } else {
                bufferSize = pixelCount * 4;
                SizeAdjuster adjuster = Casts.tryCast(this.sink, SizeAdjuster.class);
                if (adjuster != null) {
                    bufferSize += adjuster.extraBytes(bufferSize);
                }
            }
            this.owner.checkMemory(bufferSize);
            Object buffer = sixteenBit ? new long[pixelCount] : new int[pixelCount];
            int pos = 0;
            // Output the decoder still holds from an earlier load is drained first; if it covers
            // the whole region, no strip data is read.
            if (this.decoder != null) {
                int[] cursor = {0};
                this.decoder.decodeRows(buffer, pixelCount, cursor);
                pos = cursor[0];
            }
            if (pos < pixelCount) {
                ArrayPool pool = ArrayPools.pool(0);
                byte[] bytes;
                if (upsampling) {
                    // The predictor decoder is first sized for a full strip only to size the
                    // rented buffer; it is rebuilt for each strip with that strip's actual row
                    // count.
                    this.predictorDecoder = Predictor.forTags(this.owner.getTags(), this.owner.getImageWidth(), this.rowsPerStrip);
                    bytes = (byte[]) pool.rent(byte.class, this.predictorDecoder.getBufferSize());
                } else {
                    bytes = (byte[]) pool.rent(byte.class, this.rowBytes * this.rowsPerStrip);
                }
                int defaultArgb = this.options != null ? this.options.getDefaults().getArgb() : ColorDefaults.getDefault().getArgb();
                long packedDefault = ColorUtil.packColor(defaultArgb);
                while (pos < pixelCount) {
                    if (this.decoder != null) {
                        int[] cursor2 = {pos};
                        this.decoder.decodeRows(buffer, pixelCount, cursor2);
                        pos = cursor2[0];
                    }
                    // Rows are recomputed after each drain, so the skip test below sees the
                    // decoder's latest progress.
                    int row = (pos / region.getWidth()) + region.getTop();
                    if (row < this.nextStripRow) {
                        // Unlike the per-plane loader, the fill runs straight to nextStripRow: top
                        // 0, width 40, nextStripRow 8 and pos 200 give 8 * 40 - 200 = 120 pixels.
                        int fillCount = IntMath.min(((this.nextStripRow - region.getTop()) * region.getWidth()) - pos, pixelCount - pos);
                        if (sixteenBit) {
                            long[] longs = (long[]) Casts.cast(buffer, long[].class);
                            for (int fill = 0; fill < fillCount; fill++) {
                                longs[pos] = packedDefault;
                                pos++;
                            }
                        } else {
                            int[] ints = (int[]) Casts.cast(buffer, int[].class);
                            for (int fill2 = 0; fill2 < fillCount; fill2++) {
                                ints[pos] = defaultArgb;
                                pos++;
                            }
                        }
                        this.needsNewDecoder = true;
                    } else if (pos < pixelCount) {
                        // A decoder is (re)built when none exists, when its position has reached
                        // the strip's byte count, or after a skip.
                        if (this.decoder == null || this.decoder.getPosition() == this.chunkBytes || this.needsNewDecoder) {
                            int stripStart = this.reader.findStripStart(row);
                            // With one reader, binding once per strip is enough; decodeSegment
                            // then reads successive chunks of that strip.
                            this.owner.bindReader(this.reader);
                            int rowsLeft = IntMath.min(this.owner.getImageHeight() - stripStart, this.rowsPerStrip);
                            // For example, 10 rows left at 30 row bytes gives a 300-byte strip.
                            this.chunkBytes = rowsLeft * this.rowBytes;
                            this.decoder = this.owner.createDecoder(this.owner.getTags(), this.tables, this.rect, sixteenBit);
                            this.decoder.setStartRow(stripStart);
                            if (upsampling) {
                                this.predictorDecoder = Predictor.forTags(this.owner.getTags(), this.owner.getImageWidth(), rowsLeft);
                            }
                            this.needsNewDecoder = false;
                        }
                        // Without the predictor, the read asks only for the strip bytes not yet
                        // consumed, capped by the buffer; with the predictor, it asks for the
                        // predictor decoder's whole buffer.
                        int readLength = upsampling ? (int) this.predictorDecoder.getBufferSize() : IntMath.min(this.chunkBytes - this.decoder.getPosition(), bytes.length);
                        SegmentResult result = this.owner.decodeSegment(bytes, readLength);
                        if (upsampling) {
                            // With the predictor, a failed segment contributes no pixels; its
                            // partial bytes are dropped.
                            if (result.success) {
                                byte[] decoded = this.predictorDecoder.decode(bytes);
                                int[] cursor3 = {pos};
                                this.decoder.decodeRows(decoded, decoded.length, buffer, pixelCount, cursor3);
                                pos = cursor3[0];
                            }
                        } else {
                            int consumed = result.consumed;
                            // Without the predictor, bytes consumed before a failure are still
                            // decoded, so partial strips keep their leading rows.
                            if (consumed > 0) {
                                int[] cursor4 = {pos};
                                this.decoder.decodeRows(bytes, consumed, buffer, pixelCount, cursor4);
                                pos = cursor4[0];
                            }
                        }
                        if (!result.success) {
                            if (this.options == null || this.options.getErrorMode() == 0) {
                                throw new DecodeException(StringUtil.concat("The strip ", IntParser.toText(this.reader.getStripIndex()), " has corrupt data and cannot be decoded. Error: ", result.errorMessage));
                            }
                            // Setting nextStripRow lets the next loop pass fill the rest of this
                            // strip, and that fill also forces a new decoder.
                            this.nextStripRow = this.reader.getNextStripRow(row);
                        }
                    }
                }
            }
            // As in the per-plane loader, 16-bit output skips color correction and goes to the
            // ShortRasterSink.
            if (sixteenBit) {
                long[] longs2 = (long[]) Casts.cast(buffer, long[].class);
                if (this.owner.needsPostProcessing()) {
                    this.owner.postProcess64(longs2, 0, longs2.length);
                }
                ((ShortRasterSink) this.sink).writeRows(region, longs2, region.getStride(), new Size(region.getSourceWidth(), region.getSourceHeight()));
                return;
            }
            int[] pixels = (int[]) Casts.cast(buffer, int[].class);
            // Correction runs when options are null or when they ask for it.
            if (this.options == null || this.options.needsColorCorrection()) {
                applyColorCorrection(this.owner.getTags(), pixels, region, this.options);
            }
            if (this.owner.needsPostProcessing()) {
                this.owner.postProcess(pixels, 0, pixels.length);
            }
            this.sink.writeRows(region, pixels, region.getStride(), new Size(region.getSourceWidth(), region.getSourceHeight()));
        }
    }
}
