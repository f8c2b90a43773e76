/*
 * Decodes TIFF raster regions into packed pixel buffers and hands them to a PartialPixelLoader,
 * either as 32-bit int pixels or, for all-16-bit samples with a 64-bit output, as long pixels.
 * loadPixels chooses one of three handlers from the tiled flag and the planar configuration, and
 * RegionProcessor drives that handler. Every handler follows the same sequence: position a
 * StripReader, call the subclass's prepareSource and then decompressBlock, feed the bytes to a
 * StripDecoder from createDecoder, then run optional post-processing and deliver the pixels to the
 * output. Per-plane data is first interleaved into one byte stream so a single decoder can read
 * it, with chroma planes 1 and 2 upsampled first when upsampling is active. The handlers share the
 * owner's Options for the fill colour, the error recovery mode and the post-processing switch, and
 * they share the static pixelLimit.
 */
package com.belvovio.tiff.decode;

import com.belvovio.vendor.common.api.core.imaging.exceptions.ImageSizeLimitException;
import com.belvovio.vendor.common.api.core.imaging.exceptions.UnsupportedFeatureException;
import com.belvovio.vendor.common.api.core.imaging.internal.decoding.StripDecoder;
import com.belvovio.vendor.common.api.core.imaging.internal.errors.ImageDecodeException;
import com.belvovio.vendor.common.api.core.imaging.internal.geometry.ColorValue;
import com.belvovio.vendor.common.api.core.imaging.internal.geometry.Context;
import com.belvovio.vendor.common.api.core.imaging.internal.geometry.Point;
import com.belvovio.a.c.a.a.i.c.filter.BaseHandler;
import com.belvovio.vendor.common.api.core.imaging.internal.imageloading.ColorConverter;
import com.belvovio.vendor.common.api.core.imaging.internal.imageloading.DecompressResult;
import com.belvovio.vendor.common.api.core.imaging.internal.imageloading.Options;
import com.belvovio.vendor.common.api.core.imaging.internal.imageloading.RegionProcessor;
import com.belvovio.vendor.common.api.core.imaging.internal.memory.ArrayPool;
import com.belvovio.vendor.common.api.core.imaging.internal.pixelloaders.MemoryRequirementProvider;
import com.belvovio.vendor.common.api.core.imaging.internal.pixelloaders.PartialPixelLoader;
import com.belvovio.vendor.common.api.core.imaging.internal.pixelloaders.PartialPixelLoader64;
import com.belvovio.vendor.common.api.core.imaging.internal.rasterloading.DecoderTables;
import com.belvovio.vendor.common.api.core.imaging.internal.rasterloading.PartialRasterLoader;
import com.belvovio.vendor.common.api.core.imaging.internal.runtime.InstanceFactory;
import com.belvovio.vendor.common.api.core.imaging.internal.runtime.NumberUtil;
import com.belvovio.vendor.common.api.core.imaging.internal.streams.StreamSource;
import com.belvovio.vendor.common.api.core.imaging.internal.strips.StripReader;
import com.belvovio.vendor.common.api.core.imaging.internal.tiffframes.Segment;
import com.belvovio.vendor.common.api.core.imaging.internal.tiles.TileLoader;
import com.belvovio.vendor.common.api.core.imaging.internal.tiles.TileSource;
import com.belvovio.vendor.common.api.core.imaging.internal.ycbcr.ChromaUpsampler;
import com.belvovio.vendor.common.api.core.imaging.internal.ycbcr.Upsampler;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.vendor.common.api.core.imaging.system.helpers.Convert;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.vendor.common.api.core.imaging.system.helpers.Predicate;
import com.belvovio.arrays2.StringHelper;

/**
 * Subclasses own the compressed stream and supply only prepareSource and decompressBlock. The
 * nested handlers call those two methods as a pair, in that order, for every strip or tile they
 * read, so an implementation can rely on prepareSource having run for the strip the reader
 * currently points at.
 */
abstract class TiffPixelLoader extends PartialRasterLoader {
    /**
     * Written through setSampleCount. The nested handlers compute their own per-region pixel
     * counts in locals of the same name and never read this field.
     */
    private int sampleCount;

    /**
     * The nested strip handlers keep their own stripEnd fields. Because this field is private, it
     * is written only through setStripEnd.
     */
    private int stripEnd;

    /**
     * Written through setRowsPerStrip. The handlers take strip height from getStripHeight instead.
     */
    private int rowsPerStrip;

    /**
     * ContigLoader multiplies this value by the tile area to size its raw tile buffer, so it must
     * be set before a tiled image is loaded.
     */
    private int stripBytes;

    /**
     * Static, so one limit is shared by every loader instance. Each decode path throws
     * ImageSizeLimitException when this value is positive and the region's pixel count exceeds it.
     * Zero or a negative value disables the check.
     */
    private static int pixelLimit;

    /**
     * May be null. StripLoader and decodeStrips treat null as the default fill colour,
     * post-processing enabled and no error recovery.
     */
    private final Options decodeParams;

    /**
     * Called right after the reader has been moved with selectStrip or seekToRow and before
     * decompressBlock, so the implementation sees the strip the reader now points at.
     */
    protected abstract void prepareSource(StripReader stripSource);

    /**
     * Callers pass the number of decoded bytes they need as o. They read success, errorMessage and
     * bytesRead from the returned result, taking a copy before they use it.
     */
    protected abstract DecompressResult decompressBlock(byte[] regionBuffer, int o);

    /**
     * options is kept as is and may be null. The handlers copy this reference into their own
     * decodeParams fields when they are built.
     */
    public TiffPixelLoader(Segment ifd, int sizeX, int sizeY, Options options) {
        super(ifd, sizeX, sizeY);
        decodeParams = options;
    }

    public final void setSampleCount(int value) {
        sampleCount = value;
    }

    public final void setStripEnd(int value) {
        stripEnd = value;
    }

    public final void setRowsPerStrip(int value) {
        rowsPerStrip = value;
    }

    /**
     * Read by ContigLoader.decodeContig to size the raw buffer for one tile.
     */
    public final int getStripBytes() {
        return stripBytes;
    }

    /**
     * Must be called before tiled decoding, because ContigLoader reads the value for every tile.
     */
    public final void setStripBytes(int value) {
        stripBytes = value;
    }

    @Override
    public void loadPixels(StreamSource source, Context readBuffer, PartialPixelLoader output) {
        // Planar configuration 1 routes to the interleaved paths (StripLoader and decodeContig).
        // Any other value routes to the per-plane paths.
        int planarConfiguration = getTiffOptions().getPlanarConfiguration();
        // The tiled flag is checked first, so tiled images always go to ContigLoader whatever
        // their planar configuration. ContigLoader makes the per-plane choice itself, tile by
        // tile, in loadTile. Each handler receives readBuffer.copy() and stores it in its own
        // regionBuffer.
        BaseHandler handler = tiled ? new ContigLoader(this, source, output, readBuffer.copy())
                : planarConfiguration == 1 ? new StripLoader(this, source, output, readBuffer.copy())
                : new PlanarStripLoader(this, source, output, readBuffer.copy());
        // Decoding happens in the handler's handle(Context) override. Here the handler is passed
        // to RegionProcessor along with another copy of the region, rather than being called
        // directly.
        RegionProcessor.process(readBuffer.copy(), handler);
    }

    /**
     * Handles tiled images. handle hands itself to TileLoader as the TileSource, so each tile read
     * comes back through loadTile and is decoded in full into a fresh int buffer.
     */
    private static class ContigLoader extends BaseHandler implements TileSource {
        private final TiffPixelLoader owner;

        private final PartialPixelLoader output;

        private final StripReader stripSource;

        private final Context regionBuffer = new Context();

        private final int rowBytes;

        /**
         * Decoder tables are built once per handler and passed to every createDecoder call, so
         * tiles do not rebuild them.
         */
        private final int[][] tableSet;

        private final int stripHeight;

        private final Options decodeParams;

        /**
         * Replaced for every tile. No decoder state carries over from one tile to the next.
         */
        private StripDecoder stripDecoder;

        /**
         * Fixed when the handler is built. It is true only for photometric value 6 when the
         * compression is neither 6 nor 7.
         */
        private final boolean usesUpsampling;

        private Upsampler upsampler;

        /**
         * The StripReader is given the owner's offsets and byteCounts, so selectStrip in
         * decodeContig and decodePlanar picks entries from those arrays by index.
         */
        public ContigLoader(TiffPixelLoader owner, StreamSource source, PartialPixelLoader output, Context context) {
            context.copyTo(regionBuffer);
            this.output = output;
            this.owner = owner;
            stripHeight = owner.getStripHeight();
            int bitsPerSample = this.owner.getTiffOptions().getBitsPerPixel();
            // Bytes per image row, rounded up to whole bytes. For example, 100 pixels at 12 bits
            // gives (1200 + 7) / 8 = 150.
            rowBytes = (this.owner.getWidth() * bitsPerSample + 7) / 8;
            stripSource = new StripReader(source, owner.getTiffOptions(), owner.getHeight(), owner.offsets, owner.byteCounts,
                    stripHeight);
            tableSet = DecoderTables.createTables(owner.getTiffOptions());
            decodeParams = owner.decodeParams;
            // The same condition is evaluated in StripLoader.handle and PlanarStripLoader.handle,
            // so all three handlers agree on when upsampling applies.
            usesUpsampling = this.owner.getTiffOptions().getPhotometric() == 6 && this.owner.getCompression() != 7
                    && this.owner.getCompression() != 6;
            if (this.usesUpsampling) {
                // Sized to one tile, so the single upsampler is reused by every contiguous tile
                // this handler decodes.
                upsampler = ChromaUpsampler.create(this.owner.getTiffOptions(), this.owner.tileWidth, this.owner.tileHeight);
            }
        }

        @Override
        public void handle(Context readBuffer) {
            // TileLoader receives the image width, the tile size and the output. Decoded tiles
            // reach the output through that object and not through this class.
            new TileLoader(owner.getWidth(), owner.tileWidth, owner.tileHeight, output).load(readBuffer.copy(), this);
        }

        @Override
        public final int[] loadTile(int sourceX, int sourceY, int sourceStride, Context destRegion) {
            // The planar configuration is read again for each tile, and both branches receive
            // their own copy of destRegion.
            return owner.getTiffOptions().getPlanarConfiguration() == 1
                    ? decodeContig(sourceX, sourceY, sourceStride, destRegion.copy())
                    : decodePlanar(sourceX, sourceY, sourceStride, destRegion.copy());
        }

        private int[] decodeContig(int sourceX, int sourceY, int sourceStride, Context destRegion) {
            // Pixels in the destination tile; a 256 by 256 tile gives 65536. The buffer holds one
            // int per pixel.
            int sampleCount = destRegion.getWidth() * destRegion.getHeight();
            // The memory estimate is the per-pixel size times the pixel count. An output that
            // implements MemoryRequirementProvider adds its own requirement, computed from this
            // base figure.
            long memoryRequired = sampleCount * NumberUtil.sizeOf(9);
            MemoryRequirementProvider provider = NumberUtil.as(output, MemoryRequirementProvider.class);
            if (provider != null) {
                memoryRequired += provider.getAdditionalMemory(memoryRequired);
            }

            // ensureMemory and the pixel limit both run before the int array is allocated, so an
            // oversized tile fails before any large allocation.
            owner.ensureMemory(memoryRequired);
            if (TiffPixelLoader.pixelLimit > 0 && sampleCount > TiffPixelLoader.pixelLimit) {
                throw new ImageSizeLimitException();
            }

            int[] buffer = new int[sampleCount];
            int i = 0;
            // Despite its name this is the tile area in pixels. Multiplied by getStripBytes it
            // gives the raw buffer size; for example 256 * 256 * 3 = 196608 bytes.
            int rawRowBytes = owner.tileWidth * owner.tileHeight;
            int stripSize = rawRowBytes * owner.getStripBytes();
            byte[] rawStrip = ArrayPool.getPool(0).allocate(stripSize);
            // sourceX is passed straight to selectStrip as the entry index. prepareSource has to
            // follow so the subclass reads that entry.
            stripSource.selectStrip(sourceX);
            owner.prepareSource(stripSource);

            // With upsampling only upsampler.getInputSize() bytes are requested; otherwise the
            // whole pooled buffer is filled.
            int requiredDecodedSize = usesUpsampling ? (int) upsampler.getInputSize() : rawStrip.length;
            DecompressResult subContext = owner.decompressBlock(rawStrip, requiredDecodedSize).copy();
            // A failed tile always throws, carrying the decompressor's message. Unlike the strip
            // handlers, there is no fill-colour recovery here.
            if (subContext.success == false) {
                throw new ImageDecodeException(subContext.errorMessage);
            }

            // The decoder reads the upsampled array when upsampling is active, and the raw buffer
            // in place otherwise.
            byte[] decompressedRawStrip = usesUpsampling ? upsampler.upsample(rawStrip) : rawStrip;

            // A new decoder is built for each tile from destRegion, with the 16-bit flag false, so
            // tiles are always decoded to int pixels.
            stripDecoder = owner.createDecoder(owner.getTiffOptions(), tableSet, destRegion.copy(), false);
            stripDecoder.setStartRow(i);
            int[] amountProcessed = {0};
            stripDecoder.decode(decompressedRawStrip, decompressedRawStrip.length, buffer, sampleCount, amountProcessed);
            // Decoding starts at row 0 for every tile, and the progress written back into i is not
            // read again in this method.
            i = amountProcessed[0];

            // Post processing

            process(owner.getTiffOptions(), buffer, destRegion.copy(), decodeParams);
            // process runs on every tile with no check of the post-processing option, unlike the
            // strip handlers. The owner's own post-processing follows only when
            // needsPostProcessing reports it.
            if (owner.needsPostProcessing()) {
                owner.postProcess(buffer, 0, buffer.length);
            }

            return buffer;
        }

        /**
         * Reads one tile per sample plane and interleaves them before decoding, for tiled images
         * whose planar configuration is not 1.
         */
        private int[] decodePlanar(int sourceX, int sourceY, int sourceStride, Context destRegion) {
            int sampleCount = destRegion.getWidth() * destRegion.getHeight();
            long memoryRequired = sampleCount * NumberUtil.sizeOf(9);
            MemoryRequirementProvider provider = NumberUtil.as(output, MemoryRequirementProvider.class);
            if (provider != null) {
                memoryRequired += provider.getAdditionalMemory(memoryRequired);
            }

            owner.ensureMemory(memoryRequired);
            if (TiffPixelLoader.pixelLimit > 0 && sampleCount > TiffPixelLoader.pixelLimit) {
                throw new ImageSizeLimitException();
            }

            int[] buffer = new int[sampleCount];
            int i = 0;
            int rawRowBytes = owner.tileWidth * owner.tileHeight;
            // The mask keeps the low 16 bits, so the sample count is read as an unsigned short
            // value.
            int samplesPerPixel = owner.getTiffOptions().getSamplesPerPixel() & 65535;
            // A zero count is rejected here because the plane count is used as a divisor just
            // below.
            if (samplesPerPixel == 0) {
                throw new ImageDecodeException(StringHelper.format("Invalid samples count {0}",
                        new Object[]{Integer.valueOf(samplesPerPixel)}));
            }

            // Holds one decompressed byte array per plane until all planes have been read.
            byte[][] colourPlaneStripData = new byte[samplesPerPixel][];
            ChromaUpsampler chromaChannelUpsampler = null;
            if (usesUpsampling) {
                // Created with the constructor rather than the create factory used for contiguous
                // tiles. It supplies the chroma plane size and upsamplePlane.
                chromaChannelUpsampler = new ChromaUpsampler(owner.getTiffOptions(), owner.tileWidth, owner.tileHeight);
            }

            // Decompress the raw strip data
            int stripsPerSamplePlane = owner.offsets.length / samplesPerPixel;
            // Offsets list all tiles of plane 0, then all tiles of plane 1, and so on, so plane
            // p's tile sits at p * stripsPerSamplePlane + sourceX. With 12 offsets and 3 planes,
            // plane 2 tile 1 is entry 9.
            for (int colourPlane = 0; colourPlane < samplesPerPixel; colourPlane++) {
                stripSource.selectStrip((colourPlane * stripsPerSamplePlane) + sourceX);
                owner.prepareSource(stripSource);
                int requiredDecodedSize = rawRowBytes;
                // Only planes 1 and 2 are requested at the subsampled plane size when upsampling.
                // Plane 0 and any further planes always need the full tile area.
                if (colourPlane == 1 || colourPlane == 2) {
                    requiredDecodedSize = usesUpsampling ? chromaChannelUpsampler.getPlaneSize() : rawRowBytes;
                }

                // The buffer is allocated at exactly the requested size, so a subsampled chroma
                // plane gets a smaller array.
                byte[] rawStrip = ArrayPool.getPool(0).allocate(requiredDecodedSize);
                DecompressResult subContext = owner.decompressBlock(rawStrip, requiredDecodedSize).copy();
                if (subContext.success == false) {
                    throw new ImageDecodeException(subContext.errorMessage);
                }

                // Store the strip data, upsampling the U and V planes
                if (colourPlane == 1 || colourPlane == 2) {
                    // Upsampled planes are stored at full size, so the interleave loop below can
                    // read rawRowBytes bytes from every plane.
                    colourPlaneStripData[colourPlane] = usesUpsampling ? chromaChannelUpsampler.upsamplePlane(rawStrip) : rawStrip;
                } else {
                    colourPlaneStripData[colourPlane] = rawStrip;
                }
            }

            // Interleave the colour planes
            byte[] rawStrip = ArrayPool.getPool(0).allocate((int) ((long) rawRowBytes * samplesPerPixel));
            // Byte j of plane p lands at j * samplesPerPixel + p. For example, with 3 planes, byte
            // 5 of plane 2 goes to index 17. Each plane contributes one byte per pixel of the
            // tile.
            for (long sampleOffset = 0; sampleOffset < rawRowBytes; sampleOffset++) {
                for (long sampleNum = 0; sampleNum < samplesPerPixel; sampleNum++) {
                    rawStrip[(int) ((sampleOffset * samplesPerPixel) + sampleNum)] = colourPlaneStripData[(int) sampleNum]
                            [(int) sampleOffset];
                }
            }

            // The decoder is fed the whole interleaved buffer in one call, starting at row 0, just
            // as in decodeContig.
            stripDecoder = owner.createDecoder(owner.getTiffOptions(), tableSet, destRegion.copy(), false);
            stripDecoder.setStartRow(i);
            int[] amountProcessed = {0};
            stripDecoder.decode(rawStrip, rawStrip.length, buffer, sampleCount, amountProcessed);
            i = amountProcessed[0];

            process(owner.getTiffOptions(), buffer, destRegion.copy(), decodeParams);
            if (owner.needsPostProcessing()) {
                owner.postProcess(buffer, 0, buffer.length);
            }

            return buffer;
        }
    }

    /**
     * Decodes strip images with interleaved samples one region at a time. The StripDecoder and
     * strip bookkeeping live in fields, so rows decoded past the end of one region are extracted
     * at the start of the next handle call.
     */
    private static class StripLoader extends BaseHandler {
        private final PartialPixelLoader output;

        private final TiffPixelLoader owner;

        private final StripReader stripSource;

        private final Context regionBuffer = new Context();

        private final int rowBytes;

        private final int[][] tableSet;

        private final int stripHeight;

        private final Options decodeParams;

        private StripDecoder stripDecoder;

        /**
         * Rows above this value belong to a strip that failed under error recovery and are written
         * with the fill colour. It starts at 0, so nothing is filled until a failure sets it.
         */
        private int stripEnd;

        /**
         * Expected decoded byte count of the current strip, for example 4 rows times rowBytes for
         * a short last strip. Once getBytesProcessed reaches it, the next read starts a new strip.
         */
        private int stripBytes;

        /**
         * Set after fill-colour rows are written, forcing the next decode step to seek and build a
         * fresh decoder instead of continuing the failed strip.
         */
        private boolean needNewStrip;

        /**
         * Recreated for each strip from the strip's actual line count, because the last strip can
         * be shorter than stripHeight.
         */
        private Upsampler upsampler;

        public StripLoader(TiffPixelLoader owner, StreamSource source, PartialPixelLoader output, Context context) {
            context.copyTo(regionBuffer);
            this.output = output;
            this.owner = owner;
            stripHeight = owner.getStripHeight();
            int bitsPerSample = this.owner.getTiffOptions().getBitsPerPixel();
            rowBytes = (this.owner.getWidth() * bitsPerSample + 7) / 8;
            // Built without explicit offset and byte count arrays, unlike the readers in
            // ContigLoader and PlanarStripLoader.
            stripSource = new StripReader(source, owner.getTiffOptions(), owner.getHeight(), stripHeight);
            tableSet = TiffPixelLoader.createTables(owner.getTiffOptions());
            decodeParams = owner.decodeParams;
        }

        /**
         * Returns true only when the output is a PartialPixelLoader64 and every bits-per-sample
         * entry, masked to 16 bits, equals 16. {16,16,16} gives true and {16,8} gives false. An
         * empty array also gives true for a 64-bit output.
         */
        private boolean is16Bit() {
            if (NumberUtil.is(output, PartialPixelLoader64.class)) {
                final int[] sampleLengths = owner.getFrame().getFrameOptions().getBitsPerSample();
                for (int i = 0; i < sampleLengths.length; i++) {
                    if ((sampleLengths[i] & 65535) != 16) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        @Override
        public void handle(Context context) {
            // The 16-bit check runs before anything else, so an unsupported combination fails
            // before any memory is reserved or data is read.
            boolean is16BitImage = is16Bit();

            boolean usesUpsampling = owner.getTiffOptions().getPhotometric() == 6 && owner.getCompression() != 7
                    && owner.getCompression() != 6;
            // 16-bit output and chroma upsampling cannot be combined on this path, so that pairing
            // throws UnsupportedFeatureException.
            if (is16BitImage && usesUpsampling) {
                throw new UnsupportedFeatureException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            // Region area in pixels, and therefore the number of entries the region buffer must
            // hold.
            int sampleCount = context.getWidth() * context.getHeight();
            long memoryRequired;
            // 16-bit regions use a different per-pixel size and skip the provider's extra
            // requirement. Only the int path asks the output for additional memory.
            if (is16BitImage) {
                memoryRequired = sampleCount * NumberUtil.sizeOf(11);
            } else {
                memoryRequired = sampleCount * NumberUtil.sizeOf(9);

                // Only allocate for the Int32 processing buffer for non-16 bit I/O
                MemoryRequirementProvider provider = NumberUtil.as(output, MemoryRequirementProvider.class);
                if (provider != null) {
                    memoryRequired += provider.getAdditionalMemory(memoryRequired);
                }
            }

            owner.ensureMemory(memoryRequired);
            if (TiffPixelLoader.pixelLimit > 0 && sampleCount > TiffPixelLoader.pixelLimit) {
                throw new ImageSizeLimitException();
            }

            // Declared as Object so one variable can hold either long[] or int[]. The decoder's
            // extract and decode calls take it in either form.
            Object buffer;
            if (is16BitImage) {
                buffer = new long[sampleCount];
            } else {
                buffer = new int[sampleCount];
            }

            int i = 0;
            // A decoder left over from the previous region may already hold decoded rows past that
            // region's end. Those rows are taken first, so the stream is not read again for them.
            if (stripDecoder != null) {
                // Extract any previously decoded data
                int[] amountProcessed = {0};
                stripDecoder.extract(buffer, sampleCount, amountProcessed);
                i = amountProcessed[0];
            }

            // Raw data is read only when the leftover rows did not fill the whole region.
            if (i < sampleCount) {
                byte[] rawStrip = null;
                // The raw buffer is sized to the upsampler's input for a full-height strip, or to
                // rowBytes * stripHeight, for example 150 * 16 = 2400 bytes. It is reused for
                // every read in this call.
                if (usesUpsampling) {
                    upsampler = ChromaUpsampler.create(owner.getTiffOptions(), owner.getWidth(), stripHeight);
                    rawStrip = ArrayPool.getPool(0).allocate((int) upsampler.getInputSize());
                } else {
                    rawStrip = ArrayPool.getPool(0).allocate(rowBytes * stripHeight);
                }
                // The fill colour is computed once per region in both widths, so the fill loop
                // below can write either buffer type.
                final int fillValue = decodeParams != null ? decodeParams.getFillColor().toArgb()
                        : ColorValue.getDefault().toArgb();
                final long fillLong = ColorConverter.toArgb64(fillValue);
                // Each pass either writes fill pixels, or decodes more of the current strip and
                // advances i by whatever the decoder produced.
                while (i < sampleCount) {
                    if (stripDecoder != null) {
                        // Try to extract any fully decoded data (we may have decoded the previous strip in
                        // the loop below)
                        int[] amountProcessed = {i};
                        stripDecoder.extract(buffer, sampleCount, amountProcessed);
                        i = amountProcessed[0];
                    }

                    // The buffer index is turned into an image row. For example, i = 450 with
                    // width 100 and region top 20 gives row 24.
                    int currentY = (i / context.getWidth()) + context.getTop();
                    // A row inside a failed strip is filled up to that strip's end row or the
                    // region end, whichever comes first. With stripEnd 32, top 20, width 100 and i
                    // = 450, that is 1200 - 450 = 750 pixels.
                    if (currentY < stripEnd) {
                        // If the strip decoder has failed, fill the remaining pixels with the fill colour
                        int amountToFill =
                                MathHelper.min((stripEnd - context.getTop()) * context.getWidth() - i, sampleCount - i);
                        if (is16BitImage) {
                            long[] longBuffer = NumberUtil.cast(buffer, long[].class);
                            for (int j = 0; j < amountToFill; j++) {
                                longBuffer[i++] = fillLong;
                            }
                        } else {
                            int[] intBuffer = NumberUtil.cast(buffer, int[].class);
                            for (int j = 0; j < amountToFill; j++) {
                                intBuffer[i++] = fillValue;
                            }
                        }

                        // Once the fill reaches stripEnd, the next pass sees a row outside the
                        // failed strip. needNewStrip then forces a seek there.
                        needNewStrip = true;
                        continue;
                    }

                    if (i < sampleCount) {
                        // A new strip is started when there is no decoder yet, when the current
                        // strip's expected bytes have all been processed, or after fill rows.
                        if (stripDecoder == null || stripDecoder.getBytesProcessed() == stripBytes || needNewStrip) {
                            // seekToRow returns the strip's first row. Rows left in the image are
                            // clamped to stripHeight; with height 100, strip height 16 and first
                            // row 96, linesInStrip is 4 and stripBytes is 4 * rowBytes.
                            final int stripOffset = stripSource.seekToRow(currentY);
                            owner.prepareSource(stripSource);
                            final int stripLength = owner.getHeight() - stripOffset;
                            final int linesInStrip = MathHelper.min(stripLength, stripHeight);
                            stripBytes = linesInStrip * rowBytes;
                            // Built from the region stored at construction, not from the current
                            // region, and told the 16-bit mode of this call.
                            stripDecoder = owner.createDecoder(owner.getTiffOptions(), tableSet, regionBuffer.copy(), is16BitImage);
                            stripDecoder.setStartRow(stripOffset);

                            // Rebuilt with the strip's real line count so its input size matches a
                            // short last strip.
                            if (usesUpsampling) {
                                upsampler = ChromaUpsampler.create(owner.getTiffOptions(), owner.getWidth(), linesInStrip);
                            }

                            needNewStrip = false;
                        }

                        // Without upsampling this requests the bytes still missing from the strip,
                        // capped at the buffer. For example, stripBytes 2400 with 1000 processed
                        // asks for 1400. With upsampling the upsampler's full input size is always
                        // requested.
                        final int requiredDecodedSize =
                                usesUpsampling ? (int) upsampler.getInputSize()
                                        : MathHelper.min(stripBytes - stripDecoder.getBytesProcessed(), rawStrip.length);

                        // Decompress the raw strip data
                        DecompressResult subContext = owner.decompressBlock(rawStrip, requiredDecodedSize).copy();

                        // Decompress and store the data
                        if (usesUpsampling) {
                            // Upsampled data is decoded only when decompression succeeded, because
                            // the upsampler needs a complete chroma block.
                            if (subContext.success) {
                                byte[] decompressedRawStrip = upsampler.upsample(rawStrip);
                                int[] amountProcessed = {i};
                                stripDecoder.decode(decompressedRawStrip, decompressedRawStrip.length, buffer, sampleCount, amountProcessed);
                                i = amountProcessed[0];
                            }
                        } else {
                            // Without upsampling, whatever bytes were read are decoded even when
                            // the result reports failure, so a truncated strip still yields its
                            // leading rows.
                            final int actualSizeRead = subContext.bytesRead;
                            if (actualSizeRead > 0) {
                                int[] amountProcessed = {i};
                                stripDecoder.decode(rawStrip, actualSizeRead, buffer, sampleCount, amountProcessed);
                                i = amountProcessed[0];
                            }
                        }

                        // On failure with error recovery on, stripEnd moves to the failing strip's
                        // end row and the loop continues. The next pass then fills the rest of
                        // that strip and later seeks the following strip. With recovery off, the
                        // failure throws with the strip index.
                        if (subContext.success == false) {
                            if (decodeParams != null && decodeParams.getErrorRecoveryMode() != 0) {
                                // Postpone the error until it is actually needed, this allows for partial decoding
                                // of truncated TIFF images.
                                stripEnd = stripSource.getStripEndRow(currentY);
                                continue;
                            }

                            throw new ImageDecodeException(StringHelper.concat("The strip ",
                                    Convert.toString(stripSource.getStripIndex()),
                                    " has corrupt data and cannot be decoded. Error: ",
                                    subContext.errorMessage));
                        }
                    }
                }
            }

            // Post processing

            if (is16BitImage) {
                // In the 16-bit branch process is never called. Only the owner's 64-bit
                // post-processing can change the long buffer.
                long[] bufferArray = NumberUtil.cast(buffer, long[].class);
                if (decodeParams != null && decodeParams.isPostProcessingEnabled()) {
                    // No post processing is applied to 16-bit data
                }

                if (owner.needsPostProcessing()) {
                    // After this, the cast to PartialPixelLoader64 below holds, because
                    // is16BitImage is true only when is16Bit confirmed that output type.
                    owner.postProcess64(bufferArray, 0, bufferArray.length);
                }

                ((PartialPixelLoader64) output).processPixels64(context.copy(), bufferArray,
                        context.getLocation().copy(), new Point(context.getRight(), context.getBottom()));
            } else {
                int[] bufferArray = NumberUtil.cast(buffer, int[].class);
                // The int buffer goes through process unless decodeParams exists and disables
                // post-processing; a null decodeParams counts as enabled.
                if (decodeParams == null || decodeParams.isPostProcessingEnabled()) {
                    process(owner.getTiffOptions(), bufferArray, context.copy(), decodeParams);
                }

                if (owner.needsPostProcessing()) {
                    owner.postProcess(bufferArray, 0, bufferArray.length);
                }

                // The output receives the region, the filled buffer, the region's top-left
                // location and a Point built from its right and bottom edges.
                output.processPixels(context.copy(), bufferArray,
                        context.getLocation().copy(), new Point(context.getRight(), context.getBottom()));
            }
        }
    }

    /**
     * Decodes strip images whose samples are stored in separate planes. It keeps one StripReader
     * per plane, decompresses each plane's strip, interleaves the bytes and feeds a single
     * StripDecoder, keeping decoder state across regions as StripLoader does.
     */
    private static class PlanarStripLoader extends BaseHandler {
        private final TiffPixelLoader owner;

        private final PartialPixelLoader output;

        /**
         * One reader per sample plane, each holding only that plane's slice of the strip offset
         * and byte count tags.
         */
        private final StripReader[] stripSources;

        private final Context regionBuffer = new Context();

        private final int rowBytes;

        private final int[][] tableSet;

        private final int stripHeight;

        private final Options decodeParams;

        private StripDecoder stripDecoder;

        /**
         * Fill boundary after a recoverable plane failure. While currentY is below this row,
         * pixels are written with the fill colour.
         */
        private int stripEnd;

        /**
         * Bytes per plane in the current strip, so stripBytes * samplesPerPixel is the interleaved
         * byte count the decoder should reach.
         */
        private int stripBytes;

        /**
         * Forces a seek of every plane and a new decoder on the next pass after a fill or a plane
         * mismatch.
         */
        private boolean needNewStrip;

        /**
         * Built for each strip in decodeUpsampledStrips from the strip's actual row count.
         */
        private ChromaUpsampler upsampler;

        static {
            // Registered once when the class is initialised, giving NumberUtil a factory that
            // creates empty DecompressResult instances.
            NumberUtil.registerFactory(DecompressResult.class, new InstanceFactory() {
                @Override
                public Object createInstance() {
                    return create();
                }

                public DecompressResult create() {
                    return new DecompressResult();
                }
            });
        }

        public PlanarStripLoader(TiffPixelLoader owner, StreamSource source, PartialPixelLoader output, Context context) {
            // The constructor validates that the tag arrays split evenly across the planes before
            // any reader is built, so a malformed layout fails when the handler is created.
            context.copyTo(regionBuffer);
            this.output = output;
            this.owner = owner;

            // TIFF tags 273 and 279 hold the strip offsets and the strip byte counts
            long[] stripOffsets = owner.getTiffOptions().getTagValues(273);
            // Both arrays are only used to check lengths here; the per-plane copies below read the
            // tags again.
            long[] stripByteCounts = owner.getTiffOptions().getTagValues(279);
            stripHeight = owner.getStripHeight();
            int bitsPerSample = this.owner.getTiffOptions().getBitsPerPixel();
            rowBytes = (this.owner.getWidth() * bitsPerSample + 7) / 8;
            // Masked to 16 bits so the sample count is read as an unsigned short value.
            int samplesPerPixel = owner.getTiffOptions().getSamplesPerPixel() & 65535;
            // Checked before the divisions and modulo operations below, which would fail on a zero
            // divisor.
            if (samplesPerPixel == 0) {
                throw new ImageDecodeException(StringHelper.format("Invalid samples count {0}",
                        new Object[]{Integer.valueOf(samplesPerPixel)}));
            }

            // Strips per plane, for example 12 offsets with 3 samples gives 4. The remainder check
            // that follows rejects counts such as 10 offsets for 3 samples.
            int stripsPerSamplePlane = stripOffsets.length / samplesPerPixel;

            // Offsets and byte counts are validated separately, so either tag can cause the
            // failure, and the message names the tag and its length.
            if ((stripOffsets.length % samplesPerPixel != 0)) {
                throw new ImageDecodeException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                        new Object[]{Integer.valueOf(stripOffsets.length),
                                Integer.valueOf(owner.getTiffOptions().getSamplesPerPixel())}));
            }

            if (stripByteCounts.length % samplesPerPixel != 0) {
                throw new ImageDecodeException(StringHelper.format("Invalid strip bytes count {0} for samples count {1}",
                        new Object[]{Integer.valueOf(stripByteCounts.length),
                                Integer.valueOf(owner.getTiffOptions().getSamplesPerPixel())}));
            }

            stripSources = new StripReader[samplesPerPixel];
            // Plane i takes the entries from i * stripsPerSamplePlane up to the next plane's
            // start. With 12 offsets and 3 planes, plane 1 gets entries 4 through 7.
            for (int i = 0; i < samplesPerPixel; i++) {
                long[] planeOffsets = new long[stripsPerSamplePlane];
                long[] planeByteCounts = new long[stripsPerSamplePlane];

                AbstractArray.copy(owner.getTiffOptions().getTagValues(273), i * stripsPerSamplePlane, planeOffsets, 0, stripsPerSamplePlane);
                AbstractArray.copy(owner.getTiffOptions().getTagValues(279), i * stripsPerSamplePlane, planeByteCounts, 0, stripsPerSamplePlane);
                // Each reader sees only its own plane's offsets, so a row seek on any reader
                // selects the matching strip within that plane.
                stripSources[i] =
                        new StripReader(source, owner.getTiffOptions(), owner.getHeight(), planeOffsets, planeByteCounts, stripHeight);
            }

            tableSet = TiffPixelLoader.createTables(owner.getTiffOptions());
            decodeParams = owner.decodeParams;
        }

        /**
         * Same rule as StripLoader.is16Bit: a 64-bit output and every masked bits-per-sample entry
         * equal to 16.
         */
        private boolean is16Bit() {
            if (NumberUtil.is(output, PartialPixelLoader64.class)) {
                final int[] sampleLengths = owner.getFrame().getFrameOptions().getBitsPerSample();
                for (int i = 0; i < sampleLengths.length; i++) {
                    if ((sampleLengths[i] & 65535) != 16) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        @Override
        public void handle(Context context) {
            // The same upsampling condition as the other handlers decides between the chroma-aware
            // loop and the plain per-plane loop.
            boolean usesUpsampling = owner.getTiffOptions().getPhotometric() == 6 && owner.getCompression() != 7
                    && owner.getCompression() != 6;
            if (usesUpsampling) {
                decodeUpsampledStrips(context.copy());
            } else {
                decodeStrips(context.copy());
            }
        }

        private void decodeStrips(Context context) {
            // Only non-upsampled data reaches here, so both int and long buffers are possible.
            boolean is16BitImage = is16Bit();

            int sampleCount = context.getWidth() * context.getHeight();
            long memoryRequired;
            if (is16BitImage) {
                memoryRequired = sampleCount * NumberUtil.sizeOf(11);
            } else {
                memoryRequired = sampleCount * NumberUtil.sizeOf(9);

                // Only allocate for the Int32 processing buffer for non-16 bit I/O
                MemoryRequirementProvider provider = NumberUtil.as(output, MemoryRequirementProvider.class);
                if (provider != null) {
                    memoryRequired += provider.getAdditionalMemory(memoryRequired);
                }

                owner.ensureMemory(memoryRequired);
            }

            if (TiffPixelLoader.pixelLimit > 0 && sampleCount > TiffPixelLoader.pixelLimit) {
                throw new ImageSizeLimitException();
            }

            Object buffer;
            if (is16BitImage) {
                buffer = new long[sampleCount];
            } else {
                buffer = new int[sampleCount];
            }

            // Masked again here; the constructor has already rejected zero.
            int samplesPerPixel = owner.getTiffOptions().getSamplesPerPixel() & 65535;
            // Counts pixels already written to the region buffer, whether decoded or filled.
            int interleavedIndex = 0;
            // Index of the plane whose short read caused the last mismatch. Its reader supplies
            // the strip end row used for fill-colour rows.
            int samplePlane = 0;

            // Create the buffer to store the raw un-decompressed strip data
            int rawStripSize = rowBytes * stripHeight;
            // One interleaved strip buffer plus one buffer per plane, each getting an equal share.
            // For example, rowBytes 300 with strip height 16 gives 4800 bytes, and 1600 per plane
            // with 3 planes.
            byte[] interleavedStrip = ArrayPool.getPool(0).allocate(rawStripSize);
            byte[][] colourPlaneStripData = new byte[samplesPerPixel][];
            for (int i = 0; i < samplesPerPixel; i++) {
                colourPlaneStripData[i] = ArrayPool.getPool(0).allocate(rawStripSize / samplesPerPixel);
            }

            // Run through the strip decoding cycle
            final int fillValue = decodeParams != null ? decodeParams.getFillColor().toArgb()
                    : ColorValue.getDefault().toArgb();
            // The fill colour is converted once to the 64-bit form, so either buffer type can be
            // filled.
            final long fillLong = ColorConverter.toArgb64(fillValue);
            // Each pass either fills rows of a failed strip, or decompresses another slice of
            // every plane, interleaves it and decodes it.
            while (interleavedIndex < sampleCount) {
                // Only run once we are sure we can get 'real' data out
                int remainingAmount = 0;
                boolean isAtEnd = false;

                // Image row of the next pixel to produce, taken from the buffer index and the
                // region's top.
                int currentY = (interleavedIndex / context.getWidth()) + context.getTop();
                // Inside a failed strip, rows the decoder already holds are drained first. The
                // continue when the region is full leaves the loop without filling.
                if (currentY < stripEnd) {
                    // If the strip decoder has failed, fill the remaining pixels with the fill colour
                    if (stripDecoder != null) {
                        // Try to extract any fully decoded data (we may have decoded the previous strip in
                        // the loop below)
                        int[] amountProcessed2 = {interleavedIndex};
                        stripDecoder.extract(buffer, sampleCount, amountProcessed2);
                        interleavedIndex = amountProcessed2[0];
                        if (interleavedIndex == sampleCount) {
                            continue;
                        }
                    }

                    // Fill runs to the failing plane's strip end row or to the region's end,
                    // whichever is smaller.
                    int amountToFill =
                            MathHelper.min((stripSources[samplePlane].getStripEndRow(currentY) - context.getTop())
                                    * context.getWidth()
                                    - interleavedIndex, sampleCount - interleavedIndex);
                    if (is16BitImage) {
                        long[] longBuffer = NumberUtil.cast(buffer, long[].class);
                        for (int j = 0; j < amountToFill; j++) {
                            longBuffer[interleavedIndex++] = fillLong;
                        }
                    } else {
                        int[] intBuffer = NumberUtil.cast(buffer, int[].class);
                        for (int j = 0; j < amountToFill; j++) {
                            intBuffer[interleavedIndex++] = fillValue;
                        }
                    }

                    needNewStrip = true;
                    continue;
                }

                // Despite its name, remainingAmount is the decoder's count of bytes processed so
                // far, compared below with the full interleaved strip size.
                if (stripDecoder != null) {
                    remainingAmount = stripDecoder.getBytesProcessed();
                    isAtEnd = stripDecoder.isFinished();
                }

                boolean isNewStrip = false;
                // On the first pass there is no decoder and stripBytes is 0, so 0 == 0 starts a
                // strip. After that, a strip counts as consumed when processed bytes equal
                // stripBytes * samplesPerPixel and the decoder has not finished.
                int expectedStripSize = stripBytes * samplesPerPixel;
                // Plane 0's seek supplies the strip's first row. The other planes are seeked in
                // the read loop below when isNewStrip is set.
                if (needNewStrip || (remainingAmount == expectedStripSize && !isAtEnd)) {
                    isNewStrip = true;
                    // Seek the first colour plane to the strip containing the current row
                    int stripSample1Offset = stripSources[0].seekToRow(currentY);

                    // Create a new strip decoder for the interleaved strip data
                    stripDecoder = owner.createDecoder(owner.getTiffOptions(), tableSet, regionBuffer.copy(), is16BitImage);
                    // Per-plane bytes in this strip. With height 100, strip height 16, first row
                    // 96, rowBytes 300 and 3 planes, that is 4 * 300 / 3 = 400.
                    stripBytes = MathHelper.min(owner.getHeight() - stripSample1Offset, stripHeight) * rowBytes / samplesPerPixel;
                    stripDecoder.setStartRow(stripSample1Offset);
                    needNewStrip = false;
                }

                // Extract any successfully decoded data
                int[] interleavedAmountProcessed2 = {interleavedIndex};
                // Already decoded rows are taken before more data is read, so the planes are read
                // only when the region still needs pixels.
                stripDecoder.extract(buffer, sampleCount, interleavedAmountProcessed2);
                interleavedIndex = interleavedAmountProcessed2[0];
                if (interleavedIndex < sampleCount) {
                    // Determine the amount of raw samples that have been decompressed/need to be decompressed
                    int[] amountProcessed = new int[samplesPerPixel];
                    // Fresh result holders each pass; each plane's decompressBlock result is
                    // copied into its own slot.
                    DecompressResult[] subContexts = createDecoders(samplesPerPixel);

                    // Decompress the raw strip data into their separate planes
                    int totalPlaneStripSize =
                            MathHelper.min((stripDecoder.getBytesProcessed() / samplesPerPixel) + colourPlaneStripData[0].length,
                                    stripBytes)
                                    - (stripDecoder.getBytesProcessed() / samplesPerPixel);

                    // Per-plane bytes to read this pass: the strip's remainder capped by the plane
                    // buffer. For example, 1200 interleaved bytes processed with 3 planes is 400
                    // per plane, and min(400 + 1600, 1600) - 400 = 1200. It is held in an array so
                    // the anonymous predicates can read it.
                    final int[] expectedAmountProcessed = {totalPlaneStripSize};
                    for (int i = 0; i < samplesPerPixel; i++) {
                        // Prepares the stripSource based on the next strip that this plane needs to have decompressed
                        if (isNewStrip) {
                            stripSources[i].seekToRow(currentY);
                        }

                        // prepareSource and decompressBlock run for each plane in turn, so the
                        // subclass always sees the reader for the plane being decompressed.
                        owner.prepareSource(stripSources[i]);

                        // Decompress and store this plane's strip data
                        owner.decompressBlock(colourPlaneStripData[i], totalPlaneStripSize).copyTo(subContexts[i]);
                        amountProcessed[i] = subContexts[i].bytesRead;
                    }

                    // If the streams are equal, then the strips have finished decoding and can be interleaved
                    boolean allPlanesMatch = AbstractArray.all(AbstractArray.wrap(amountProcessed),
                            new Predicate() {
                        public boolean matches(Integer _int) {
                            return _int.intValue() == expectedAmountProcessed[0];
                        }

                        @Override
                        public boolean invoke(Object o) {
                            return matches((Integer) o);
                        }
                    });

                    // When any plane falls short, the smallest count that differs from the
                    // expected size is used. For example, an expectation of 1200 with reads {1200,
                    // 800, 1000} interleaves only 800 bytes per plane.
                    final int[] amountProcessedMatch = {expectedAmountProcessed[0]};
                    if (!allPlanesMatch) {
                        // We have an uneven distribution of decompressed data, choose the shortest colour plane length
                        // since we have insufficient data from the other colour planes to do anything more than that
                        Integer[] filteredAmount = AbstractArray.filter(Integer.class, AbstractArray.wrap(amountProcessed),
                                new Predicate() {
                            public boolean matches(Integer _int) {
                                return _int.intValue() != expectedAmountProcessed[0];
                            }

                            @Override
                            public boolean invoke(Object o) {
                                return matches((Integer) o);
                            }
                        });

                        // Sorting the differing counts puts the smallest first, and that value
                        // limits how much of every plane is interleaved.
                        AbstractArray.sort(AbstractArray.wrap(filteredAmount));
                        amountProcessedMatch[0] = filteredAmount[0];
                    }

                    // Bit depth is checked from the TIFF options, independently of the output
                    // type, to decide whether samples are copied as byte pairs.
                    boolean all16Bit = true;
                    final int[] bitsPerSample = owner.getTiffOptions().getBitsPerSample();
                    for (int i = 0; i < bitsPerSample.length; i++) {
                        if ((bitsPerSample[i] & 65535) != 16) {
                            all16Bit = false;
                            break;
                        }
                    }

                    // Interleave the colour plane strips
                    if (all16Bit) {
                        // For 16-bit samples, two bytes per plane are copied together so each
                        // sample stays whole. Planes a0 a1 and b0 b1 become a0 a1 b0 b1.
                        int currentOffset = 0;
                        for (int offset = 0; offset < amountProcessedMatch[0]; offset += 2) {
                            for (int sampleNum = 0; sampleNum < samplesPerPixel; sampleNum++) {
                                interleavedStrip[currentOffset++] = colourPlaneStripData[sampleNum][offset];
                                interleavedStrip[currentOffset++] = colourPlaneStripData[sampleNum][offset + 1];
                            }
                        }
                    } else {
                        // For other depths each plane contributes one byte per step, so byte j of
                        // plane p lands at j * samplesPerPixel + p.
                        int currentOffset = 0;
                        for (int offset = 0; offset < amountProcessedMatch[0]; offset++) {
                            for (int sampleNum = 0; sampleNum < samplesPerPixel; sampleNum++) {
                                interleavedStrip[currentOffset++] = colourPlaneStripData[sampleNum][offset];
                            }
                        }
                    }

                    // The decoder receives samplesPerPixel times the matched byte count and
                    // advances interleavedIndex by the pixels it completes.
                    int[] amountProcessed2 = {interleavedIndex};
                    // Take the interleaved strip data that we have built and decode it
                    stripDecoder.decode(interleavedStrip,
                            (samplesPerPixel * amountProcessedMatch[0]),
                            buffer,
                            sampleCount,
                            amountProcessed2);
                    // Pixels produced from the partial data are kept even when a plane fell short.
                    interleavedIndex = amountProcessed2[0];
                    // After a mismatch, samplePlane becomes the first plane whose count equals the
                    // chosen amount. With recovery on, stripEnd moves to that plane's strip end
                    // row so the following passes fill the remainder; with recovery off, the error
                    // is thrown with that plane's message.
                    if (allPlanesMatch == false) {
                        // Since we could not receive a match for the colour planes we cannot decompress any more,
                        // so break out of the decode cycle so we can set the rest of the pixels to the fill value
                        samplePlane =
                                AbstractArray.findIndex(AbstractArray.wrap(amountProcessed), new Predicate() {
                            public boolean matches(Integer _int) {
                                return _int.intValue() == amountProcessedMatch[0];
                            }

                            @Override
                            public boolean invoke(Object o) {
                                return matches((Integer) o);
                            }
                        });

                        // With recovery on, needNewStrip forces the next strip's planes to be
                        // reseeked together once the fill has passed stripEnd.
                        if (decodeParams != null && decodeParams.getErrorRecoveryMode() != 0) {
                            // Postpone the error until it is actually needed, this allows for
                            // partial decoding of truncated TIFF images.
                            stripEnd = stripSources[samplePlane].getStripEndRow(currentY);

                            needNewStrip = true;
                        } else {
                            throw new ImageDecodeException(StringHelper.format("The strip {0} in {1} colour plane has corrupt data "
                                    + "and cannot be decoded. Error: {2}",
                                    new Object[]{Integer.valueOf(stripSources[samplePlane].getStripIndex()),
                                            Integer.valueOf(samplePlane),
                                            subContexts[samplePlane].errorMessage}));
                        }
                    }
                }
            }

            // Post processing

            if (is16BitImage) {
                // As in StripLoader, the long buffer is changed only by the owner's 64-bit
                // post-processing before it is delivered.
                long[] bufferArray = NumberUtil.cast(buffer, long[].class);
                if (decodeParams != null && decodeParams.isPostProcessingEnabled()) {
                    // No post processing is applied to 16-bit data
                }

                if (owner.needsPostProcessing()) {
                    owner.postProcess64(bufferArray, 0, bufferArray.length);
                }

                ((PartialPixelLoader64) output).processPixels64(context.copy(), bufferArray,
                        context.getLocation().copy(), new Point(context.getRight(), context.getBottom()));
            } else {
                // The int buffer goes through process unless decodeParams disables it, then the
                // owner's post-processing, then the output.
                int[] bufferArray = NumberUtil.cast(buffer, int[].class);
                if (decodeParams == null || decodeParams.isPostProcessingEnabled()) {
                    process(owner.getTiffOptions(), bufferArray, context.copy(), decodeParams);
                }

                if (owner.needsPostProcessing()) {
                    owner.postProcess(bufferArray, 0, bufferArray.length);
                }

                output.processPixels(context.copy(), bufferArray,
                        context.getLocation().copy(), new Point(context.getRight(), context.getBottom()));
            }
        }

        /**
         * Chroma-aware counterpart of decodeStrips. Planes 1 and 2 are read at the subsampled size
         * and upsampled to full size before interleaving, and only int output is produced.
         */
        private void decodeUpsampledStrips(Context context) {
            boolean is16BitImage = is16Bit();
            // 16-bit output is rejected before any work, so this method only ever handles int
            // buffers.
            if (is16BitImage) {
                throw new UnsupportedFeatureException(
                        "Upsampling 16-bit TIFF data is not supported at the moment. " +
                                "Please use IPartialArgb32PixelLoader instead.");
            }

            // The memory estimate, the provider's extra requirement and the pixel limit are
            // checked before the int buffer is allocated, as on the other int paths.
            int sampleCount = context.getWidth() * context.getHeight();
            long memoryRequired = sampleCount * NumberUtil.sizeOf(9);

            // Only allocate for the Int32 processing buffer for non-16 bit I/O
            MemoryRequirementProvider provider = NumberUtil.as(output, MemoryRequirementProvider.class);

            if (provider != null) {
                memoryRequired += provider.getAdditionalMemory(memoryRequired);
            }

            owner.ensureMemory(memoryRequired);
            if (TiffPixelLoader.pixelLimit > 0 && sampleCount > TiffPixelLoader.pixelLimit) {
                throw new ImageSizeLimitException();
            }

            // Only an int buffer is needed here, because 16-bit output was rejected above.
            int[] buffer = new int[sampleCount];
            int samplesPerPixel = owner.getTiffOptions().getSamplesPerPixel() & 65535;
            int interleavedIndex = 0;
            int samplePlane = 0;

            // Create the buffer to store the raw un-decompressed strip data
            int rawStripSize = rowBytes * stripHeight;
            byte[] interleavedStrip = ArrayPool.getPool(0).allocate(rawStripSize);
            byte[][] colourPlaneStripData = new byte[samplesPerPixel][];
            for (int i = 0; i < samplesPerPixel; i++) {
                colourPlaneStripData[i] = ArrayPool.getPool(0).allocate(rawStripSize / samplesPerPixel);
            }

            // Run through the strip decoding cycle
            while (interleavedIndex < sampleCount) {
                // Only run once we are sure we can get 'real' data out
                int remainingAmount = 0;
                boolean isAtEnd = false;

                // Image row of the next pixel, used both for fill decisions and for seeking the
                // plane readers.
                int currentY = (interleavedIndex / context.getWidth()) + context.getTop();
                // Inside a failed strip, decoded rows are drained first, then the rest of the
                // strip, up to the region end, is written with the fill colour.
                if (currentY < stripEnd) {
                    // If the strip decoder has failed, fill the remaining pixels with the fill colour
                    if (stripDecoder != null) {
                        // Try to extract any fully decoded data (we may have decoded the previous strip in the loop
                        // below)
                        int[] interleavedAmountProcessed2 = {interleavedIndex};
                        stripDecoder.extract(buffer, sampleCount, interleavedAmountProcessed2);
                        interleavedIndex = interleavedAmountProcessed2[0];
                        if (interleavedIndex == sampleCount) {
                            continue;
                        }
                    }

                    // Here the fill colour is read from decodeParams directly, with no default
                    // colour fallback.
                    final int fillValue = decodeParams.getFillColor().toArgb();
                    // Fill ends at the failing plane's strip end row, or at the end of the region
                    // if that comes first.
                    int amountToFill = MathHelper.min((stripSources[samplePlane].getStripEndRow(currentY) - context.getTop())
                            * context.getWidth() - interleavedIndex, sampleCount - interleavedIndex);
                    for (int j = 0; j < amountToFill; j++) {
                        buffer[interleavedIndex++] = fillValue;
                    }

                    needNewStrip = true;
                    continue;
                }

                if (stripDecoder != null) {
                    remainingAmount = stripDecoder.getBytesProcessed();
                    isAtEnd = stripDecoder.isFinished();
                }

                boolean isNewStrip = false;
                int[] interleavedAmountProcessed2 = {interleavedIndex};
                // Same strip-consumed test as decodeStrips. The first pass starts a strip because
                // both sides are 0.
                int interleavedStripSize = stripBytes * samplesPerPixel;
                // Starting a strip seeks plane 0 for the first row, builds a new decoder and sizes
                // a new upsampler for this strip's rows.
                if (needNewStrip || (remainingAmount == interleavedStripSize && !isAtEnd)) {
                    isNewStrip = true;
                    // Seek the first colour plane to the strip containing the current row
                    int stripSample1Offset = stripSources[0].seekToRow(currentY);

                    // Create a new strip decoder for the interleaved strip data
                    stripDecoder = owner.createDecoder(owner.getTiffOptions(), tableSet, regionBuffer.copy(), is16BitImage);
                    // Rows in this strip, clamped for the last strip; with height 100, strip
                    // height 16 and first row 96 this is 4.
                    int totalStripSize = MathHelper.min(owner.getHeight() - stripSample1Offset, stripHeight);

                    // Full-size bytes per plane, for example 4 * 300 / 3 = 400. Chroma planes are
                    // read at the smaller plane size instead.
                    stripBytes = totalStripSize * rowBytes / samplesPerPixel;
                    stripDecoder.setStartRow(stripSample1Offset);

                    needNewStrip = false;
                    // Sized to the image width and this strip's rows, so getPlaneSize and
                    // upsamplePlane match the strip being read.
                    upsampler = new ChromaUpsampler(owner.getTiffOptions(), owner.getWidth(), totalStripSize);
                }

                // Extract any successfully decoded data
                int[] amountProcessed = {interleavedIndex};
                // Decoded rows are taken before reading more, as in decodeStrips.
                stripDecoder.extract(buffer, sampleCount, amountProcessed);
                interleavedIndex = amountProcessed[0];

                if (interleavedIndex < sampleCount) {
                    // Determine the amount of raw samples that have been decompressed/need to be decompressed
                    int[] interleavedAmountProcessed = new int[samplesPerPixel];
                    // Expected bytes per plane: planes 1 and 2 use the upsampler's plane size, and
                    // the rest use the full-size remainder of the strip.
                    int[] expectedAmounts = new int[samplesPerPixel];
                    // One result holder per plane, filled by copyTo after each plane is
                    // decompressed.
                    DecompressResult[] subContexts = createDecoders(samplesPerPixel);

                    // Per-plane bytes still to read, capped at the plane buffer, computed exactly
                    // as in decodeStrips.
                    int totalPlaneStripSize = MathHelper.min((stripDecoder.getBytesProcessed() / samplesPerPixel)
                            + colourPlaneStripData[0].length, stripBytes) - (stripDecoder.getBytesProcessed() / samplesPerPixel);

                    for (int i = 0; i < samplesPerPixel; i++) {
                        // Prepares the stripSource based on the next strip that this plane needs to have decompressed
                        if (isNewStrip) {
                            stripSources[i].seekToRow(currentY);
                        }

                        // prepareSource runs for each plane's reader immediately before that plane
                        // is decompressed.
                        owner.prepareSource(stripSources[i]);
                        // The U and V planes use the subsampled plane size
                        expectedAmounts[i] = i == 1 || i == 2 ? upsampler.getPlaneSize() : totalPlaneStripSize;

                        // Decompress and store this plane's strip data
                        owner.decompressBlock(colourPlaneStripData[i], expectedAmounts[i]).copyTo(subContexts[i]);
                        // Bytes each plane actually produced; these are compared with
                        // expectedAmounts below.
                        interleavedAmountProcessed[i] = subContexts[i].bytesRead;
                    }

                    // If the streams are equal, then the strips have finished decoding and can be interleaved
                    boolean allPlanesMatch = true;
                    // Starts at the full-size amount. The first plane whose count differs from its
                    // own expectation marks the failure, and its count becomes the interleave
                    // length.
                    int amount = totalPlaneStripSize;
                    int planeOfFailure = 0;
                    // Only the first mismatch is recorded, so planeOfFailure names the
                    // lowest-numbered short plane.
                    for (int i = 0; i < samplesPerPixel; i++) {
                        if (interleavedAmountProcessed[i] != expectedAmounts[i]) {
                            planeOfFailure = i;
                            amount = interleavedAmountProcessed[i];
                            allPlanesMatch = false;
                            break;
                        }
                    }

                    // Upsample the U and V colour planes
                    byte[][] colourPlaneStripDataUpsampled = new byte[samplesPerPixel][];
                    // Planes 1 and 2 are upsampled to full size before interleaving, so every
                    // plane can be indexed with the same offset.
                    for (int i = 0; i < samplesPerPixel; i++) {
                        colourPlaneStripDataUpsampled[i] = i == 1 || i == 2 ? upsampler.upsamplePlane(colourPlaneStripData[i]) :
                                colourPlaneStripData[i];
                    }

                    // Interleave the colour planes
                    for (int offset = 0; offset < amount; offset++) {
                        // Byte offset of plane i goes to offset * samplesPerPixel + i; with 3
                        // planes, offset 10 of plane 1 lands at 31.
                        for (int i = 0; i < samplesPerPixel; i++) {
                            interleavedStrip[offset * samplesPerPixel + i] = colourPlaneStripDataUpsampled[i][offset];
                        }
                    }

                    // The progress array is reset to the current index, so decode continues
                    // writing where extraction stopped.
                    interleavedAmountProcessed2[0] = interleavedIndex;
                    // Take the interleaved strip data that we have built and decode it
                    stripDecoder.decode(
                            interleavedStrip,
                            samplesPerPixel * amount,
                            buffer,
                            sampleCount,
                            interleavedAmountProcessed2);
                    // Pixels decoded from a partial read are kept before the mismatch is handled.
                    interleavedIndex = interleavedAmountProcessed2[0];

                    // With recovery on, a mismatch sets stripEnd from the failing plane and forces
                    // a new strip, so the remaining rows of that strip are filled. With recovery
                    // off, it throws with the failing plane's message.
                    if (!allPlanesMatch) {
                        // Since we could not receive a match for the colour planes we cannot decompress any
                        // more, so break out of the decode cycle so we can set the rest of the pixels to the
                        // fill value.
                        samplePlane = planeOfFailure;
                        // decodeParams is tested for null here before the recovery mode is read.
                        if (decodeParams != null && decodeParams.getErrorRecoveryMode() != 0) {
                            // Postpone the error until it is actually needed, this allows for
                            // partial decoding of truncated TIFF images.
                            stripEnd = stripSources[samplePlane].getStripEndRow(currentY);
                            needNewStrip = true;
                        } else {
                            throw new ImageDecodeException(
                                    StringHelper.format("The strip {0} in {1} colour plane has corrupt data " +
                                            "and cannot be decoded. Error: {2}",
                                            new Object[]{Integer.valueOf(stripSources[samplePlane].getStripIndex()),
                                                    Integer.valueOf(samplePlane),
                                                    subContexts[samplePlane].errorMessage}));
                        }
                    }
                }
            }

            // Post processing
            if (decodeParams == null || decodeParams.isPostProcessingEnabled()) {
                // process runs unless decodeParams exists and disables post-processing.
                process(owner.getTiffOptions(), buffer, context.copy(), decodeParams);
            }

            // The owner's own post-processing runs after process and before the buffer is
            // delivered.
            if (owner.needsPostProcessing()) {
                owner.postProcess(buffer, 0, buffer.length);
            }

            // The output gets the region, the buffer, the top-left location and the right/bottom
            // corner, as in the other strip paths.
            output.processPixels(context.copy(), buffer,
                    context.getLocation().copy(), new Point(context.getRight(), context.getBottom()));
        }

        /**
         * Returns count new DecompressResult objects, one per plane, as targets for copyTo. A
         * count of 0 gives an empty array.
         */
        private DecompressResult[] createDecoders(int count) {
            DecompressResult[] decoders = new DecompressResult[count];
            for (int i = 0; i < count; i++) {
                decoders[i] = new DecompressResult();
            }

            return decoders;
        }
    }
}
