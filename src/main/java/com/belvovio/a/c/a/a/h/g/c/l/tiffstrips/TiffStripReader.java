/*
 * Decodes strip-organised TIFF raster data into a RasterSink through one of three nested decoders,
 * which decodeTile chooses and hands with the rectangle to TileProcessor. Each decoder finds file
 * offsets from the strip offset and byte-count tables and reads the bytes from the DataSource. It
 * JPEG-decodes them when compression is 6 and the decoder type is neither 6 nor 7, then runs them
 * through a PredictorDecoder built by the owner to get int or long pixels. PlanarStripDecoder
 * decodes whole strips for a StripTileAssembler. The two row decoders read only the bytes a tile
 * covers and keep decodedRow and fillUntilRow between tiles, so one instance's tiles depend on the
 * ones before. Before each large allocation, owner.reserveMemory is called with the size about to
 * be allocated.
 */
package com.belvovio.a.c.a.a.h.g.c.l.tiffstrips;

import com.belvovio.a.c.a.a.h.g.c.DecodeSettings;
import com.belvovio.a.c.a.a.h.g.c.IntRect;
import com.belvovio.a.c.a.a.h.g.c.RasterSink;
import com.belvovio.a.c.a.a.h.g.c.ShortRasterSink;
import com.belvovio.a.c.a.a.h.g.c.Size;
import com.belvovio.a.c.a.a.h.g.c.b.OperationInterruptedException;
import com.belvovio.a.c.a.a.h.g.c.b.b.ImageDecodeException;
import com.belvovio.a.c.a.a.h.g.c.f.r.b.DataSource;
import com.belvovio.tiff.tags.TiffTagSet;
import com.belvovio.a.c.a.a.h.g.c.l.N.ColorUtil;
import com.belvovio.a.c.a.a.h.g.c.l.N.ReadedStrip;
import com.belvovio.a.c.a.a.h.g.c.l.N.TileProcessor;
import com.belvovio.a.c.a.a.h.g.c.l.a.UnsupportedFeatureException;
import com.belvovio.a.c.a.a.h.g.c.l.aJ.PredictorDecoder;
import com.belvovio.a.c.a.a.h.g.c.l.aJ.StripLayout;
import com.belvovio.a.c.a.a.h.g.c.l.aJ.StripRead;
import com.belvovio.a.c.a.a.h.g.c.l.aN.StripTileDecoder;
import com.belvovio.a.c.a.a.h.g.c.l.aP.StripProvider;
import com.belvovio.a.c.a.a.h.g.c.l.aP.StripTileAssembler;
import com.belvovio.a.c.a.a.h.g.c.l.aZ.JpegDataDecoder;
import com.belvovio.a.c.a.a.h.g.c.l.aZ.JpegPlaneDecoder;
import com.belvovio.a.c.a.a.h.g.c.l.bE.BitDepthUtils;
import com.belvovio.a.c.a.a.h.g.c.l.bE.TiffDecoderBase;
import com.belvovio.a.c.a.a.h.g.c.l.bV.MemoryAwareSink;
import com.belvovio.a.c.a.a.h.g.c.l.cT.ArrayPool;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntMath;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.ItemPredicate;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.a.c.a.a.h.g.c.l.hY.ArrayUtil;
import com.belvovio.a.c.a.a.h.g.c.l.jc.Casts;
import com.belvovio.a.c.a.a.h.g.c.m.Token;

/**
 * Reads TIFF image data stored in strips.
 */
public class TiffStripReader extends TiffDecoderBase {
    /**
     * Shared with every nested decoder through owner.stripConfig; may be null, which the row
     * decoders treat as post-processing enabled and fill mode 0, so a failed strip read throws
     * instead of being filled.
     */
    private final DecodeSettings stripConfig;

    public TiffStripReader(TiffTagSet tags, int imageWidth, int imageHeight, DecodeSettings stripConfig) {
        super(tags, imageWidth, imageHeight);
        this.stripConfig = stripConfig;
    }

    /**
     * When decodeWholeStrips is false, planar configuration 1 gets SimpleStripDecoder and any
     * other value gets StripDecoder, both built for this rectangle. When it is true,
     * PlanarStripDecoder is used for either configuration, because its decodeStrip checks the
     * configuration again per strip.
     */
    @Override
    public void decodeTile(DataSource stream, IntRect rect, RasterSink sink) {
        int planarConfig = getTagSet().getPlanarConfiguration();
        TileProcessor.process(rect,
                (!decodeWholeStrips)
                        ? ((planarConfig == 1)
                        ? ((StripTileDecoder) (new SimpleStripDecoder(this, stream, sink, rect)))
                        : ((StripTileDecoder) (new StripDecoder(this, stream, sink, rect))))
                        : ((StripTileDecoder) (new PlanarStripDecoder(this, stream, sink))), stripConfig);
    }

    /// <summary>
    /// Decodes whole strips in either planar configuration.
    /// </summary>
    static class PlanarStripDecoder extends StripTileDecoder implements StripProvider {
        private final DataSource stream;
        private final TiffStripReader owner;
        private final RasterSink output;
        /**
         * Per-sample bit depths from BitDepthUtils, handed unchanged to every predictor this
         * decoder creates.
         */
        private final int[][] bitDepths;
        /**
         * True only for compression 6 with a decoder type other than 6 or 7, the same test both
         * row decoders apply in writeTile.
         */
        private final boolean jpegCompressed;
        /**
         * Built once in the constructor for the full segment size and reused by decodeChunky for
         * every strip; decodePlanar builds its own JpegPlaneDecoder on each call instead.
         */
        private JpegDataDecoder jpegDecoder;
        private int samplesPerPixel;

        PlanarStripDecoder(TiffStripReader owner, DataSource stream, RasterSink output) {
            this.output = output;
            this.stream = stream;
            this.owner = owner;
            bitDepths = BitDepthUtils.getBitDepths(owner.getTagSet());
            // SamplesPerPixel is masked to an unsigned 16-bit value, so a stored value above 32767
            // does not turn negative.
            samplesPerPixel = owner.getTagSet().getSamplesPerPixel() & 0xFFFF;
            jpegCompressed = (owner.getTagSet().getCompression() == 6)
                    && (owner.getDecoderType() != 7) && (owner.getDecoderType() != 6);

            if (jpegCompressed) {
                jpegDecoder = JpegPlaneDecoder.create(owner.getTagSet(), owner.segmentWidth, owner.segmentHeight);
            }
        }

        @Override
        public void writeTile(IntRect tile) {
            // A new StripTileAssembler is made for every tile; it gets this object as its
            // StripProvider and calls back into decodeStrip for the strips the tile needs.
            StripTileAssembler converter = new StripTileAssembler(owner.getRowWidth(), owner.segmentWidth, owner.segmentHeight, output);
            converter.assemble(tile, this);
        }

        @Override
        public int[] decodeStrip(int stripIndex, int srcRegionX, int srcRegionY, IntRect stripRegion) {
            return owner.getTagSet().getPlanarConfiguration() == 1
                    ? decodeChunky(stripIndex, srcRegionX, srcRegionY, stripRegion)
                    : decodePlanar(stripIndex, srcRegionX, srcRegionY, stripRegion);
        }

        /**
         * Reads one whole strip, JPEG-decodes it when needed and runs the predictor over the
         * region, returning one int per pixel of stripRegion.
         */
        private int[] decodeChunky(int stripIndex, int srcRegionX, int srcRegionY, IntRect stripRegion) {
            // Both table entries are masked to unsigned 32 bits, so an offset or count above 2^31
            // stays positive instead of wrapping negative.
            long stripSizeInBytes = owner.stripByteCounts[stripIndex] & 0xFFFFFFFFL;
            long stripOffset = owner.stripOffsets[stripIndex] & 0xFFFFFFFFL;
            byte[] stripBytes = allocateStrip(stripSizeInBytes);

            /////////////////////////////////////////////////////////////////////
            // read strip to buffer
            stream.read(stripBytes, 0, stripOffset, stripSizeInBytes);

            /////////////////////////////////////////////////////////////////////
            // decode strip
            byte[] decodedStrip = jpegCompressed ? jpegDecoder.decode(stripBytes) : stripBytes;

            /////////////////////////////////////////////////////////////////////
            // predict values
            int rawStripLen = stripRegion.getWidth() * stripRegion.getHeight();
            // Memory is reserved for the pixel count before the int array is allocated.
            owner.reserveMemory(rawStripLen);
            int[] rawStrip = new int[rawStripLen];
            // The final false asks for a non-16-bit predictor, so output is always the int form
            // here even when the sink is a ShortRasterSink.
            PredictorDecoder predictorDecoder =
                    owner.createPredictor(this.owner.getTagSet(), this.bitDepths, stripRegion, false);
            // One-element array used as an in/out counter: the predictor reads the pixels already
            // written from it and stores the new total back.
            int[] decodedPixels = new int[]{0};
            predictorDecoder.decode(decodedStrip, decodedStrip.length, rawStrip, rawStrip.length, decodedPixels);

            return rawStrip;
        }

        /**
         * Rejects byte counts that cannot fit a Java array index, e.g. 3,000,000,000 from an
         * unsigned table entry, then reserves that many bytes before allocating.
         */
        private byte[] allocateStrip(long stripSizeInBytes) {
            if (stripSizeInBytes > Integer.MAX_VALUE) {
                throw new ImageDecodeException(
                        StringUtil.concat("Invalid strip byte count ", Long.toString(stripSizeInBytes)));
            }
            owner.reserveMemory(stripSizeInBytes);
            return new byte[(int) stripSizeInBytes];
        }

        /**
         * Reads the matching strip from every sample plane, JPEG-decodes planes 1 and 2 when
         * jpegCompressed, interleaves the planes into one pixel-ordered buffer and runs the
         * predictor over it.
         */
        private int[] decodePlanar(int stripIndex, int srcRegionX, int srcRegionY, IntRect stripRegion) {
            byte[][] planes = (byte[][]) new byte[samplesPerPixel][];
            JpegPlaneDecoder jpegDecoder = null;

            if (jpegCompressed) {
                jpegDecoder = new JpegPlaneDecoder(owner.getTagSet(), owner.segmentWidth, owner.segmentHeight);
            }

            // The offsets table holds all strips of plane 0 first, then plane 1, and so on; with
            // 30 entries and 3 samples, each plane has 10 strips.
            int stripsPerPlane = owner.stripOffsets.length / samplesPerPixel;
            int strip = 0;
            for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                // Index of this strip within plane planeI's block, e.g. plane 2, strip 4, 10
                // strips per plane gives entry 24.
                strip = planeI * stripsPerPlane + stripIndex;
                long stripSizeInBytes = owner.stripByteCounts[strip] & 0xFFFFFFFFL;
                long stripOffset = owner.stripOffsets[strip] & 0xFFFFFFFFL;
                byte[] compressedStrip = allocateStrip(stripSizeInBytes);

                //read strip to buffer
                stream.read(compressedStrip, 0, stripOffset, stripSizeInBytes);

                //decode strip; only planes 1 and 2 go through the JPEG plane decoder
                if (planeI != 1 && planeI != 2) {
                    // Plane 0 and any plane past 2 keep their bytes as read, even when the strip
                    // is JPEG-compressed.
                    planes[planeI] = compressedStrip;
                } else {
                    planes[planeI] = jpegCompressed
                            ? jpegDecoder.decodePlane(compressedStrip)
                            : compressedStrip;
                }

            }

            // Computed in long so a large segment area does not overflow before being multiplied
            // by the sample count.
            long planeLength = ((long) owner.segmentWidth) * ((long) owner.segmentHeight);
            // The interleave buffer comes from ArrayPool instance 0 rather than new, so positions
            // this method does not write keep whatever the pool supplies.
            byte[] interleavedStrip = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, planeLength * samplesPerPixel);

            // Byte p of sample plane s goes to index p * samplesPerPixel + s; with 3 samples, byte
            // 2 of planes 0, 1 and 2 land at 6, 7 and 8.
            for (long planeI = 0; planeI < planeLength; planeI++) {
                for (long samplesI = 0; samplesI < samplesPerPixel; samplesI++) {
                    // A plane shorter than the segment area, such as a subsampled chroma plane,
                    // only fills its own length; higher positions for that sample are left
                    // untouched.
                    if (planeI < planes[(int) samplesI].length) {
                        interleavedStrip[(int) (planeI * samplesPerPixel + samplesI)] = planes[(int) samplesI][(int) planeI];
                    }
                }
            }

            // Despite its name this is the pixel count of the strip region, which sizes both the
            // output array and the memory reservation.
            int availableMem = stripRegion.getWidth() * stripRegion.getHeight();
            long predictorBytes = availableMem * 4;
            MemoryAwareSink memorySink = Casts.tryCast(this.output, MemoryAwareSink.class);
            if (memorySink != null) {
                predictorBytes += memorySink.getExtraMemory(availableMem);
            }
            // Reserves four bytes per output pixel plus whatever extra a MemoryAwareSink reports
            // for that pixel count.
            owner.reserveMemory(predictorBytes);
            int predictedBytes = 0;
            int[] predictedPlanarStrip = (int[]) new int[availableMem];
            PredictorDecoder predictorDecoder =
                    owner.createPredictor(this.owner.getTagSet(), bitDepths, stripRegion, false);
            int[] decodedPixels = new int[]{0};
            // The predictor turns the interleaved bytes into one int per pixel of stripRegion;
            // that array is what decodeStrip returns to the assembler.
            predictorDecoder.decode(interleavedStrip, interleavedStrip.length, predictedPlanarStrip, predictedPlanarStrip.length, decodedPixels);
            return predictedPlanarStrip;
        }
    }

    /// <summary>
    /// Decodes images in chunky config.
    /// </summary>
    static class SimpleStripDecoder extends StripTileDecoder {
        private final TiffStripReader owner;
        private final DataSource stream;
        /**
         * StripOffsets values as one array; strip i of the image is at stripOffsets[i], masked to
         * unsigned 32 bits wherever it is read.
         */
        private final long[] stripOffsets;
        /**
         * Maps image rows to strip indexes and strip start rows from rows-per-strip, strip count
         * and image height.
         */
        private final StripLayout stripTable;
        private final PredictorDecoder predictorDecoder;
        private final DecodeSettings decodeSettings;
        /**
         * Byte length of one full image row inside a strip, rounded up to a whole byte.
         */
        private final int bytesPerRowInStrip;
        /**
         * Left column of the rectangle this decoder was created for; the predictor's row state is
         * reset only for tiles starting at this column.
         */
        private final int segmentX;
        /**
         * Index of the last byte holding data of a full-width row; a tile whose byte span reaches
         * it and starts at byte 0 covers whole rows.
         */
        private final int lastByteIndexOfRow;
        private final int bitsPerSample;
        private final RasterSink output;
        /**
         * Top row of the last tile written without an exception; when the next tile has the same
         * top row, pending predictor output is flushed into it first.
         */
        private int decodedRow;
        /**
         * Rows before this index lie in a strip whose read failed under a nonzero fill mode and
         * are filled with fillSample instead of being read.
         */
        private int fillUntilRow;
        /**
         * Defaults to ColorUtil's fill colour and is replaced by the settings' fill colour as ARGB
         * when a nonzero fill mode is set.
         */
        private int fillSample = ColorUtil.getDefaultFillColor();

        /**
         * The predictor is created once here and kept for every tile, so its pending output and
         * row state carry from tile to tile.
         */
        SimpleStripDecoder(TiffStripReader owner, DataSource stream, RasterSink output, IntRect tile) {
            segmentX = tile.getLeft();
            this.output = output;
            this.stream = stream;
            this.owner = owner;
            // 273 is the StripOffsets tag
            stripOffsets = owner.getTagSet().getCachedLongArray(273);

            stripTable = new StripLayout(owner.getRowsPerStrip(), stripOffsets.length, owner.getImageHeight());
            int[][] bitDepths = BitDepthUtils.getBitDepths(owner.getTagSet());
            // The predictor produces 16-bit output only when isSixteenBit holds at construction,
            // which must agree with the long[] buffers decodeRows allocates later.
            predictorDecoder = owner.createPredictor(this.owner.getTagSet(), bitDepths, tile, isSixteenBit());

            bitsPerSample = owner.getTagSet().getTotalBitsPerPixel();
            decodeSettings = owner.stripConfig;

            // Worked case: 24 bits per pixel and width 10 give (240 + 7) / 8 = 30 bytes per row
            // and last byte index (240 - 1) / 8 = 29; at 1 bit per pixel the same width gives 2
            // and 1.
            bytesPerRowInStrip = (bitsPerSample * owner.getRowWidth() + 7) / 8;
            lastByteIndexOfRow = (bitsPerSample * owner.getRowWidth() - 1) / 8;

            // A nonzero fill mode makes failed strips filled rather than thrown, so the fill
            // colour is only read from the settings then.
            if ((decodeSettings != null) && (decodeSettings.getFillMode() != 0)) {
                fillSample = decodeSettings.getFillColor().toArgb();
            }
        }

        /**
         * True only when the sink is a ShortRasterSink and every BitsPerSample entry, read as
         * unsigned 16-bit, equals 16; any other sink gives false without looking at the tags.
         */
        private boolean isSixteenBit() {
            boolean isSixteenBit = false;
            if (output instanceof ShortRasterSink) {
                isSixteenBit = true;
                int[] bitsPerSamples = owner.getFrame().getTags().getBitsPerSample();
                for (int i = 0; i < bitsPerSamples.length; i++) {
                    if ((bitsPerSamples[i] & 0xFFFF) != 16) {
                        return false;
                    }
                }
            }
            return isSixteenBit;
        }

        /**
         * Decodes the tile's rows, applies post-processing (int path only) and inversion, then
         * writes int pixels through write or long pixels through writeWide.
         */
        @Override
        public void writeTile(IntRect tile) {
            int tileTop = tile.getTop();
            // Compression 6 with a decoder type other than 6 or 7 goes through the subsampled JPEG
            // path; every other case reads raw rows.
            Object strip =
                    owner.getTagSet().getCompression() == 6
                            && owner.getDecoderType() != 7 && owner.getDecoderType() != 6
                            ? decodeYCbCrRows(tile)
                            : decodeRows(tile);
            if (isSixteenBit()) {
                long[] sixteenBitStrip = (long[]) strip;
                if (owner.needsInversion()) {
                    owner.invertWidePixels(sixteenBitStrip, 0, sixteenBitStrip.length);
                }
                // decodedRow is updated only once decoding has returned, so a tile that threw
                // leaves it unchanged and the next tile does not flush from a failed state.
                decodedRow = tileTop;
                ((ShortRasterSink) output)
                        .writeWide(tile, sixteenBitStrip, tile.getStride(), new Size(tile.getRight(), tile.getBottom()));
            } else {
                int[] eightBitStrip = (int[]) strip;

                // Post-processing runs when there are no settings or the settings allow it; it is
                // never applied to the 16-bit path.
                if (decodeSettings == null
                        || decodeSettings.isPostProcessEnabled()) {
                    postProcess(owner.getTagSet(), eightBitStrip, tile, decodeSettings);
                }

                if (owner.needsInversion()) {
                    owner.invertPixels(eightBitStrip, 0, eightBitStrip.length);
                }

                // no exceptions, the data has been taken up and can be used
                decodedRow = tileTop;

                // The Size passed is the tile's right and bottom edges, not its width and height.
                output.write(tile, eightBitStrip, tile.getStride(), new Size(tile.getRight(), tile.getBottom()));
            }
        }

        /**
         * Writes the fill value from the counter position up to the smaller of maxPixels and
         * pixelsToFill, moving the counter along. E.g. max 100, counter 40, target 64 fills 24
         * pixels; a target at or below the counter fills nothing.
         */
        private void fillRows(Object buffer, int maxPixels, int pixelsToFill, int[] decodedPixels) {
            // A buffer that is neither int[] nor long[] is left as is, and so is the counter.
            int pixelLen = IntMath.min(maxPixels - decodedPixels[0], pixelsToFill - decodedPixels[0]);
            int[] dstInt32 = Casts.tryCast(buffer, int[].class);
            if (dstInt32 != null) {
                int pixel32 = fillSample;
                for (int i = 0; i < pixelLen; ++i) {
                    dstInt32[decodedPixels[0]++] = pixel32;
                }
            } else {
                long[] dstInt64 = Casts.tryCast(buffer, long[].class);
                if (dstInt64 != null) {
                    long pixel64 = ColorUtil.toWideColor(fillSample);
                    for (int i = 0; i < pixelLen; ++i) {
                        dstInt64[decodedPixels[0]++] = pixel64;
                    }
                }
            }
        }

        /**
         * Reads only the bytes of the tile's columns row by row, or whole row runs when the tile
         * spans full rows. Each run goes through the shared predictor into one int or long per
         * pixel, row-major.
         */
        private Object decodeRows(IntRect tile) {
            int tileWidth = tile.getWidth();
            int tileLeft = tile.getLeft();
            int tileHeight = tile.getHeight();
            // tileTop holds the tile's right edge and tileBottom its top row; endRow is the
            // exclusive bottom row.
            int tileTop = tile.getRight();
            int tileBottom = tile.getTop();
            int endRow = tile.getBottom();
            // Pixel count of the tile, used both as the output array length and as the cap on how
            // many pixels the predictor and fills may write.
            int availableMem = tileWidth * tileHeight;
            long predictorBytes = 0;
            // Eight bytes per pixel for long output, four for int output plus any extra a
            // MemoryAwareSink asks for.
            if (isSixteenBit()) {
                predictorBytes = availableMem * 8;
            } else {
                predictorBytes = availableMem * 4;
                MemoryAwareSink memorySink = Casts.tryCast(this.output, MemoryAwareSink.class);
                if (memorySink != null) {
                    predictorBytes += memorySink.getExtraMemory(availableMem);
                }
            }
            owner.reserveMemory(predictorBytes);
            int decodedPixels = 0;
            Object predictedTile;
            if (isSixteenBit()) {
                predictedTile = new long[availableMem];
            } else {
                predictedTile = new int[availableMem];
            }
            // When the previous successful tile started on this same top row, the predictor first
            // drains pixels it still holds from earlier input into this buffer.
            if (decodedRow == tileBottom) {
                int[] decodedBytes = new int[]{0};
                predictorDecoder.flushPending(predictedTile, availableMem, decodedBytes);
                decodedPixels = decodedBytes[0];
            }
            // Interruption is checked before every read in the loop below, so a long tile can be
            // stopped between reads.
            Token token = Token.getCurrent();
            if (decodedPixels < availableMem) {
                // Byte span of the tile's columns inside one image row, counting from any pixels
                // already flushed. E.g. 24 bits, left 4, right 8, nothing flushed: first byte 12,
                // last (192 - 1) / 8 = 23, so 12 bytes per tile row.
                int firstSrcByteIndex = (bitsPerSample * (tileLeft + decodedPixels)) / 8;
                int lastSrcByteIndex = (bitsPerSample * tileTop - 1) / 8;
                int bytesPerTileRow = lastSrcByteIndex - firstSrcByteIndex + 1;
                int stripIndex = 0;
                // Row 0 is always in strip 0; any other start row is looked up in the strip table.
                if (tileBottom > 0) {
                    stripIndex = stripTable.getStripIndex(tileBottom);
                }
                // Each pass handles one run of rows; the loop ends when the tile's pixel count is
                // reached or endRow is passed.
                for (int currentRow = tileBottom; decodedPixels < availableMem && currentRow < endRow; ) {
                    // Moves to the next strip once the current row reaches its start row, so rows
                    // are always read from the strip holding them.
                    if (currentRow == stripTable.getStripStartRow(stripIndex + 1)) {
                        stripIndex++;
                    }

                    // Rows inside a failed strip are filled up to fillUntilRow or the tile end,
                    // and currentRow is recomputed from the filled pixel count instead of being
                    // read.
                    if (currentRow < fillUntilRow) {
                        int targetPixels = tileWidth * (fillUntilRow - tileBottom);
                        int[] decodedBytes = new int[]{decodedPixels};
                        fillRows(predictedTile, availableMem, targetPixels, decodedBytes);
                        decodedPixels = decodedBytes[0];
                        // Filled pixel count over tile width gives the next unfilled row; e.g. 64
                        // filled pixels at width 8 from top row 10 gives row 18.
                        currentRow = decodedPixels / tileWidth + tileBottom;
                        continue;
                    }
                    long bytesPerStrip; // file offset of the first byte to read from this strip

                    // Only tiles starting at the construction rectangle's left column restart the
                    // predictor at this row; other tiles continue its row state.
                    if (tileLeft == segmentX) {
                        predictorDecoder.beginRow(tileLeft, currentRow);
                    }
                    // File position of the tile's first byte in this row: strip offset, plus whole
                    // rows from the strip start, plus the column byte. E.g. offset 1000, row 3 of
                    // the strip, 30 bytes per row, first byte 12 gives 1102.
                    bytesPerStrip = (stripOffsets[stripIndex] & 0xFFFFFFFFL)
                            + (currentRow - stripTable.getStripStartRow(stripIndex)) * bytesPerRowInStrip
                            + firstSrcByteIndex;
                    int rowCount = 1; // rows to be consumed
                    // Several rows can be read together only when the tile covers the whole row
                    // width. The run then ends at the next strip start or endRow; e.g. strip
                    // starts 0 and 16, row 10, endRow 40 gives min(6, 30) = 6 rows.
                    if (firstSrcByteIndex == 0
                            && lastSrcByteIndex == lastByteIndexOfRow) {
                        // we can read many rows at once as the tile has the both left and right side
                        rowCount = IntMath.min(stripTable.getStripStartRow(stripIndex + 1) - currentRow, endRow - currentRow);
                    }
                    // Pixel total the tile buffer must reach once this run is done; the read loop
                    // keeps going until the predictor has reached it.
                    long pixels = (currentRow + rowCount - tileBottom) * tileWidth;

                    // Byte length of this run as passed to StripRead, scaled by the predictor's
                    // bytes per sample.
                    long totalBytesToReadChunk = rowCount * bytesPerTileRow * predictorDecoder.getBytesPerSample();
                    StripRead fileReader = new StripRead(stream, bytesPerStrip, totalBytesToReadChunk);

                    // Each pass reads once from the file; a short decode loops back for another
                    // read, while a finished run or a fill advances currentRow and leaves.
                    while (true) {
                        if (token != null && token.isInterruptRequested())
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        ReadedStrip decodingResult = fileReader.read();
                        // A nonzero status means the read failed; with no settings or fill mode 0
                        // that stops the decode with the strip index and the reader's message.
                        if (decodingResult.status != 0) {
                            if ((decodeSettings == null) || (decodeSettings.getFillMode() == 0)) {
                                throw new ImageDecodeException(
                                        StringUtil.concat("Failed to decode the image strip ", IntParser.toString(stripIndex), ". Details: ", decodingResult.message));
                            }

                            // Under a fill mode the rest of the failed strip is marked as filled,
                            // so later runs and later tiles that fall inside it skip reading.
                            fillUntilRow = stripTable.getStripStartRow(stripIndex + 1);
                            int targetPixels = tileWidth * (fillUntilRow - tileBottom);
                            int[] decodedBytes = new int[]{decodedPixels};
                            fillRows(predictedTile, availableMem, targetPixels, decodedBytes);
                            decodedPixels = decodedBytes[0];
                        } else {
                            int[] decodedBytes = new int[]{decodedPixels};
                            // The predictor converts the read bytes into pixels at the counter
                            // position, limited to the tile's pixel count.
                            predictorDecoder.decode(decodingResult.data, decodingResult.length, predictedTile, availableMem, decodedBytes);
                            decodedPixels = decodedBytes[0];
                            if (decodedPixels < pixels)
                                continue;
                        }
                        // currentRow advances by the whole run only after its pixels are in place
                        // or have been filled.
                        currentRow += rowCount;
                        break;
                    }
                }
            }


            return predictedTile;
        }

        /**
         * Reads JPEG-compressed strips whose chroma samples are subsampled and returns the decoded pixels.
         *
         * @param tile The region to read.
         * @return The decoded pixels of the region.
         */
        private Object decodeYCbCrRows(IntRect tile) {
            if (isSixteenBit()) {
                throw new UnsupportedFeatureException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            // As in decodeRows, tileTop holds the right edge and tileBottom the top row.
            int tileWidth = tile.getWidth();
            int tileLeft = tile.getLeft();
            int tileHeight = tile.getHeight();
            int tileTop = tile.getRight();
            int tileBottom = tile.getTop();
            int endRow = tile.getBottom();

            int availableMem = tileWidth * tileHeight;
            int samplesPerPixel = (owner.getTagSet().getSamplesPerPixel() & 0xFFFF);

            // Horizontal and vertical chroma subsampling factors, masked to unsigned 16-bit.
            int subsamplingX = owner.getTagSet().getYCbCrSubsampling()[0] & 0xFFFF;
            int subsamplingY = owner.getTagSet().getYCbCrSubsampling()[1] & 0xFFFF;

            // Per-row step used below to address chroma data, taken from getSubfileType() divided
            // by the horizontal factor.
            int rowsPerStrip = (int) (owner.getTagSet().getSubfileType() & 0xFFFFFFFFL) / subsamplingX;
            // Tile columns in subsampled chroma units; e.g. factor 2, left 5, right 12 gives
            // chroma columns 2 through 11 / 2 = 5.
            int chromaStripLeft = tileLeft / subsamplingX;
            int chromaStripRight = IntMath.max(tileLeft, tileTop - 1) / subsamplingX;

            long predictorBytes;
            if (isSixteenBit()) {
                predictorBytes = availableMem * 8;
            } else {
                predictorBytes = availableMem * 4;
                MemoryAwareSink memorySink = Casts.tryCast(this.output, MemoryAwareSink.class);
                if (memorySink != null) {
                    predictorBytes += memorySink.getExtraMemory(availableMem);
                }
            }

            owner.reserveMemory(predictorBytes);

            int decodedPixels = 0;
            Object predictedTile;
            if (isSixteenBit()) {
                predictedTile = new long[availableMem];
            } else {
                predictedTile = new int[availableMem];
            }
            // Same flush rule as decodeRows: pixels still pending in the predictor go first when
            // the previous tile started on this top row.
            if (decodedRow == tileBottom) {
                int[] decodedBytes = new int[]{0};
                predictorDecoder.flushPending(predictedTile, availableMem, decodedBytes);
                decodedPixels = decodedBytes[0];
            } else {
                predictedTile = new int[availableMem];
            }
            if (decodedRow == tileBottom) {
                int[] decodedBytes = new int[]{decodedPixels};
                predictorDecoder.flushPending(predictedTile, availableMem, decodedBytes);
                decodedPixels = decodedBytes[0];
            }
            if (decodedPixels < availableMem) {
                int firstSrcByteIndex = (bitsPerSample * (tileLeft + decodedPixels)) / 8;
                int lastSrcByteIndex = (bitsPerSample * tileTop - 1) / 8;
                int bytesPerTileRow = lastSrcByteIndex - firstSrcByteIndex + 1;

                int stripIndex = 0;
                if (tileBottom > 0) {
                    stripIndex = stripTable.getStripIndex(tileBottom);
                }
                // Same run-by-run loop and fill handling as decodeRows, but each run is also
                // limited to one vertical chroma group unless whole rows are read.
                for (int currentRow = tileBottom; decodedPixels < availableMem && currentRow < endRow; ) {
                    if (currentRow == stripTable.getStripStartRow(stripIndex + 1)) {
                        stripIndex++;
                    }

                    if (currentRow < fillUntilRow) {
                        int[] decodedBytes = new int[]{decodedPixels};
                        fillRows(predictedTile, availableMem, tileWidth * (fillUntilRow - tileBottom), decodedBytes);
                        decodedPixels = decodedBytes[0];
                        currentRow = decodedPixels / tileWidth + tileBottom;
                        continue;
                    }

                    if (tileLeft == segmentX) {
                        predictorDecoder.beginRow(tileLeft, currentRow);
                    }

                    // Chroma row holding currentRow. Without full-width reading the run stops at
                    // the end of that group; e.g. vertical factor 2, row 5, endRow 20 gives
                    // min(15, 6 - 5) = 1 row.
                    int chromaStripTop = currentRow / subsamplingY;
                    long stripOffset = stripOffsets[stripIndex] & 0xFFFFFFFFL;

                    // rows to be consumed: by default up to the end of the tile or of the current chroma row group
                    int rowCount = IntMath.min(
                            IntMath.max(tileBottom, endRow - 1) + 1 - currentRow,
                            (chromaStripTop + 1) * subsamplingY - currentRow);

                    boolean fullStrip;

                    if (firstSrcByteIndex == 0
                            && lastSrcByteIndex == lastByteIndexOfRow) {
                        // we can read many rows at once as the tile has the both left and right side
                        rowCount = IntMath.min(stripTable.getStripStartRow(stripIndex + 1) - currentRow, endRow - currentRow);
                        // Full-width tiles take the same run length as decodeRows, bounded by the
                        // strip end and endRow instead of the chroma group.
                        fullStrip = true;
                    } else {
                        fullStrip = false;
                    }

                    // number of lines to read
                    int stripHeight = currentRow + rowCount - 1; // srcY + srcHeight inclusive
                    // Chroma rows spanned by the run; e.g. row 6, 3 rows, factor 2: last row 8 / 2
                    // = 4, minus group 3, plus 1 gives 2 chroma rows.
                    stripHeight /= subsamplingY;
                    stripHeight -= chromaStripTop;
                    stripHeight += 1;

                    // Chroma planes' width and height
                    int chromaPlaneWidth = chromaStripRight - chromaStripLeft + 1;
                    int chromaPlaneHeight = stripHeight;
                    // Scaled back to full resolution for the JPEG decoder; e.g. chroma columns 2
                    // to 5 with factor 2 give width 8, and 2 chroma rows with factor 2 give height
                    // 4.
                    chromaPlaneWidth *= subsamplingX;
                    chromaPlaneHeight *= subsamplingY;

                    // A new decoder is created for each run because the plane size changes with
                    // the run.
                    JpegDataDecoder jpegDecoder = JpegPlaneDecoder.create(owner.getTagSet(), chromaPlaneWidth, chromaPlaneHeight);
                    int bytesPerPixel = jpegDecoder.getBytesPerPixel();
                    // Start of this run's data: strip offset plus the chroma position times bytes
                    // per pixel, minus the strip's start row times the full row length.
                    long bytesPerStrip = stripOffset + (chromaStripTop * rowsPerStrip + chromaStripLeft) * bytesPerPixel
                            - stripTable.getStripStartRow(stripIndex) * bytesPerRowInStrip;
                    // Byte length of the whole chroma plane this run needs, passed to StripRead.
                    long bytesAtATime = chromaPlaneWidth * chromaPlaneHeight * bytesPerPixel; // total bytes to read from this strip

                    long pixels = (currentRow + rowCount - tileBottom) * tileWidth; // all pixels in this strip
                    // Bytes the predictor needs for every row of the run when the tile covers full
                    // rows.
                    long chunkSize = rowCount * bytesPerTileRow;

                    StripRead fileReader = new StripRead(stream, bytesPerStrip, bytesAtATime);

                    while (true) {
                        ReadedStrip decodingResult = fileReader.read();

                        if (decodingResult.status != 0) {
                            if ((decodeSettings == null) || (decodeSettings.getFillMode() == 0)) {
                                throw new ImageDecodeException(
                                        StringUtil.concat("Failed to decode the image strip ", IntParser.toString(stripIndex), ". Details: ", decodingResult.message));
                            }

                            fillUntilRow = stripTable.getStripStartRow(stripIndex + 1);
                            int[] decodedBytes = new int[]{decodedPixels};
                            fillRows(predictedTile, availableMem, tileWidth * (fillUntilRow - tileBottom), decodedBytes);
                            decodedPixels = decodedBytes[0];
                        } else {
                            // The read bytes go through the JPEG decoder before the predictor sees
                            // them.
                            byte[] decodedStrip = jpegDecoder.decode(decodingResult.data);
                            // Full-width runs predict all rows at once, narrower runs one tile row
                            // at a time.
                            long bytesToPredictRequired = fullStrip ? chunkSize : bytesPerTileRow;
                            int rowsToPredict = fullStrip ? 1 : rowCount;
                            // The decoded plane is handed to the predictor directly only when it
                            // is full width and exactly the needed size; otherwise rows are copied
                            // out first.
                            boolean allBytesReady = fullStrip && decodedStrip.length == bytesToPredictRequired;
                            byte[] dataToPredict = allBytesReady ? decodedStrip : new byte[(int) bytesToPredictRequired];

                            if (allBytesReady) {
                                int[] bytesRead = new int[]{decodedPixels};
                                predictorDecoder.decode(dataToPredict, dataToPredict.length, predictedTile, availableMem, bytesRead);
                                decodedPixels = bytesRead[0];
                            } else {
                                // rows are copied out of the decoded chroma plane one at a time
                                for (int i = 0; i < rowsToPredict; i++) {
                                    // Source position is the row within the chroma group times
                                    // plane width plus the column offset from the plane's left
                                    // edge, all scaled by samples per pixel.
                                    System.arraycopy(decodedStrip, ((currentRow + i - chromaStripTop * subsamplingY) * chromaPlaneWidth + tileLeft - chromaStripLeft * subsamplingX) * samplesPerPixel, dataToPredict, 0, dataToPredict.length);
                                    int[] bytesReadArr = new int[]{decodedPixels};
                                    predictorDecoder.decode(dataToPredict, dataToPredict.length, predictedTile, availableMem, bytesReadArr);
                                    decodedPixels = bytesReadArr[0];
                                }
                            }

                            if (decodedPixels < pixels)
                                continue;
                        }

                        currentRow += rowCount;
                        break;
                    }
                }
            }
            return predictedTile;
        }
    }

    /// <summary>
    /// Decodes images whose samples are stored in separate planes.
    /// </summary>
    static class StripDecoder extends StripTileDecoder {
        private final TiffStripReader owner;
        private final DataSource stream;
        /**
         * Offsets split per sample plane: stripOffsets[plane][strip], each row as long as
         * stripsPerPlane.
         */
        private final long[][] stripOffsets;
        private final StripLayout stripTable;
        private final PredictorDecoder predictorDecoder;
        private final DecodeSettings decodeSettings;
        /**
         * Per-plane row length: whole-pixel row bytes divided by the sample count, since each
         * plane holds one sample.
         */
        private final int bytesPerRowInStrip;
        private final int segmentX;
        private final int lastByteIndexOfRow;

        private final int bitsPerSample;
        private final RasterSink output;

        private int samplesPerPixel;
        private int decodedRow;
        private int fillUntilRow;
        private int fillSample = ColorUtil.getDefaultFillColor();

        /**
         * The offsets are split into planes and the predictor made here; like SimpleStripDecoder,
         * this instance keeps predictor, decodedRow and fillUntilRow across tiles.
         */
        StripDecoder(TiffStripReader owner, DataSource stream, RasterSink output, IntRect tile) {
            segmentX = tile.getLeft();
            this.output = output;
            this.stream = stream;
            this.owner = owner;

            // 273 is the StripOffsets tag
            long[] allStripOffsets = owner.getTagSet().getCachedLongArray(273);
            samplesPerPixel = (owner.getTagSet().getSamplesPerPixel() & 0xFFFF);
            // Integer division; any remainder is rejected a few steps later, before the per-plane
            // tables are built.
            int stripsPerPlane = (allStripOffsets.length / samplesPerPixel);

            int[][] bitDepths = BitDepthUtils.getBitDepths(owner.getTagSet());
            predictorDecoder = owner.createPredictor(this.owner.getTagSet(), bitDepths, tile, isSixteenBit());

            bitsPerSample = owner.getTagSet().getTotalBitsPerPixel();
            decodeSettings = owner.stripConfig;

            // Worked case: 24 bits per pixel, width 10, 3 samples: (240 + 7) / 8 = 30, so 10 bytes
            // per plane row; last byte index (239 / 8) / 3 = 9.
            bytesPerRowInStrip = (bitsPerSample * owner.getRowWidth() + 7) / 8 / samplesPerPixel;
            lastByteIndexOfRow = (bitsPerSample * owner.getRowWidth() - 1) / 8 / samplesPerPixel;

            if ((decodeSettings != null) && (decodeSettings.getFillMode() != 0)) {
                fillSample = decodeSettings.getFillColor().toArgb();
            }

            // The strip table counts strips of one plane only, so strip indexes below match
            // positions inside every plane's table.
            stripTable = new StripLayout(
                    owner.getRowsPerStrip(), allStripOffsets.length / samplesPerPixel, owner.getImageHeight());

            // An offsets table that does not split evenly into planes, such as 31 entries for 3
            // samples, stops construction with the counts in the message.
            if ((allStripOffsets.length % samplesPerPixel) != 0) {
                throw new ImageDecodeException(
                        StringUtil.format(
                                "Invalid strip offsets value {0} for samples count {1}",
                                Integer.valueOf(allStripOffsets.length), Integer.valueOf(owner.getTagSet().getSamplesPerPixel())));
            }


            stripOffsets = new long[samplesPerPixel][];
            long[] stripOffsetsRaw = owner.getTagSet().getCachedLongArray(273);
            //copy array into separate planes
            for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                long[] currentPlaneOffsets = new long[stripsPerPlane];

                // Plane planeI gets entries planeI * stripsPerPlane onward; with 10 strips per
                // plane, plane 2 gets entries 20 to 29.
                System.arraycopy(stripOffsetsRaw, planeI * stripsPerPlane, currentPlaneOffsets, 0, stripsPerPlane);
                stripOffsets[planeI] = currentPlaneOffsets;
            }

        }

        /**
         * Same test as SimpleStripDecoder: a ShortRasterSink with every BitsPerSample entry equal
         * to 16.
         */
        private boolean isSixteenBit() {
            boolean isSixteenBit = false;
            if (output instanceof ShortRasterSink) {
                isSixteenBit = true;
                int[] bitsPerSamples = owner.getFrame().getTags().getBitsPerSample();
                for (int i = 0; i < bitsPerSamples.length; i++) {
                    if ((bitsPerSamples[i] & 0xFFFF) != 16) {
                        return false;
                    }
                }
            }
            return isSixteenBit;
        }

        /**
         * Same flow as SimpleStripDecoder.writeTile: decode, post-process or invert, record
         * decodedRow, then write int or long pixels.
         */
        @Override
        public void writeTile(IntRect tile) {
            int tileTop = tile.getTop();
            Object strip =
                    owner.getTagSet().getCompression() == 6
                            && owner.getDecoderType() != 7 && owner.getDecoderType() != 6
                            ? decodeYCbCrRows(tile)
                            : decodeRows(tile);
            if (isSixteenBit()) {
                long[] sixteenBitStrip = (long[]) strip;
                if (owner.needsInversion()) {
                    owner.invertWidePixels(sixteenBitStrip, 0, sixteenBitStrip.length);
                }
                decodedRow = tileTop;
                ((ShortRasterSink) output)
                        .writeWide(tile, sixteenBitStrip, tile.getStride(), new Size(tile.getRight(), tile.getBottom()));
            } else {
                int[] eightBitStrip = (int[]) strip;

                if (decodeSettings == null
                        || decodeSettings.isPostProcessEnabled()) {
                    postProcess(owner.getTagSet(), eightBitStrip, tile, decodeSettings);
                }

                if (owner.needsInversion()) {
                    owner.invertPixels(eightBitStrip, 0, eightBitStrip.length);
                }

                // no exceptions, the data has been taken up and can be used
                decodedRow = tileTop;

                output.write(tile, eightBitStrip, tile.getStride(), new Size(tile.getRight(), tile.getBottom()));
            }
        }

        /**
         * Same fill rule as SimpleStripDecoder.fillRows, writing fillSample or its wide form from
         * the counter up to the smaller limit.
         */
        private void fillRows(Object buffer, int maxPixels, int pixelsToFill, int[] decodedPixels) {
            int pixelLen = IntMath.min(maxPixels - decodedPixels[0], pixelsToFill - decodedPixels[0]);
            int[] dstInt32 = Casts.tryCast(buffer, int[].class);
            if (dstInt32 != null) {
                int pixel32 = fillSample;
                for (int i = 0; i < pixelLen; ++i) {
                    dstInt32[decodedPixels[0]++] = pixel32;
                }
            } else {
                long[] dstInt64 = Casts.tryCast(buffer, long[].class);
                if (dstInt64 != null) {
                    long pixel64 = ColorUtil.toWideColor(fillSample);
                    for (int i = 0; i < pixelLen; ++i) {
                        dstInt64[decodedPixels[0]++] = pixel64;
                    }
                }
            }
        }

        /**
         * Works like SimpleStripDecoder.decodeRows but opens one reader per sample plane at the
         * same row and column, then interleaves their bytes before prediction.
         */
        private Object decodeRows(IntRect tile) {
            int tileWidth = tile.getWidth();
            int tileLeft = tile.getLeft();
            int tileHeight = tile.getHeight();
            int tileTop = tile.getRight();
            int tileBottom = tile.getTop();
            int endRow = tile.getBottom();
            int availableMem = tileWidth * tileHeight;
            long predictorBytes = 0;
            if (isSixteenBit()) {
                predictorBytes = availableMem * 8;
            } else {
                predictorBytes = availableMem * 4;
                MemoryAwareSink memorySink = Casts.tryCast(this.output, MemoryAwareSink.class);
                if (memorySink != null) {
                    predictorBytes += memorySink.getExtraMemory(availableMem);
                }
            }
            owner.reserveMemory(predictorBytes);
            int decodedPixels = 0;
            Object predictedTile;
            if (isSixteenBit()) {
                predictedTile = new long[availableMem];
            } else {
                predictedTile = new int[availableMem];
            }
            if (decodedRow == tileBottom) {
                int[] decodedBytes = new int[]{0};
                predictorDecoder.flushPending(predictedTile, availableMem, decodedBytes);
                decodedPixels = decodedBytes[0];
            }
            // This flag checks only the tag set's BitsPerSample, not the sink type, and picks
            // 2-byte or 1-byte interleaving below.
            boolean isSixteenBit = true;
            int[] bitsPerSamples = owner.getTagSet().getBitsPerSample();
            for (int i = 0; i < bitsPerSamples.length; i++) {
                if ((bitsPerSamples[i] & 0xFFFF) != 16) {
                    isSixteenBit = false;
                    break;
                }
            }
            if (decodedPixels < availableMem) {
                // Column bytes inside one plane row: whole-pixel bit position shifted to bytes,
                // then split by sample count. E.g. 24 bits, left 4: 96 >> 3 = 12, / 3 = byte 4.
                int firstSrcByteIndex = (bitsPerSample * (tileLeft + decodedPixels) >> 3) / samplesPerPixel;
                int lastSrcByteIndex = (bitsPerSample * tileTop - 1 >> 3) / samplesPerPixel;
                int bytesPerTileRow = lastSrcByteIndex - firstSrcByteIndex + 1;
                int stripIndex = 0;
                if (tileBottom > 0) {
                    stripIndex = stripTable.getStripIndex(tileBottom);
                }
                // Same run, fill and strip-advance rules as SimpleStripDecoder.decodeRows, applied
                // to every plane at once.
                for (int currentRow = tileBottom; decodedPixels < availableMem && currentRow < endRow; ) {
                    if (currentRow == stripTable.getStripStartRow(stripIndex + 1)) {
                        stripIndex++;
                    }

                    if (currentRow < fillUntilRow) {
                        int targetPixels = tileWidth * (fillUntilRow - tileBottom);
                        int[] decodedBytes = new int[]{decodedPixels};
                        fillRows(predictedTile, availableMem, targetPixels, decodedBytes);
                        decodedPixels = decodedBytes[0];
                        currentRow = decodedPixels / tileWidth + tileBottom;
                        continue;
                    }

                    //separate planes
                    long bytesPerStrip; // file offset of the first byte to read from a plane's strip

                    if (tileLeft == segmentX) {
                        predictorDecoder.beginRow(tileLeft, currentRow);
                    }
                    // Full-width tiles read up to the next strip start or endRow; otherwise one
                    // row per run.
                    int rowCount = 1; // rows to be consumed
                    if (firstSrcByteIndex == 0
                            && lastSrcByteIndex == lastByteIndexOfRow) {
                        // we can read many rows at once as the tile has the both left and right side
                        rowCount = IntMath.min(stripTable.getStripStartRow(stripIndex + 1) - currentRow, endRow - currentRow);
                    }
                    long pixels = (currentRow + rowCount - tileBottom) * tileWidth;

                    // Bytes to read from each plane for this run; the interleaved buffer is this
                    // times the sample count.
                    long bytesToPredictRequired = rowCount * bytesPerTileRow;
                    byte[] decodedStrip = null;

                    ReadedStrip[] decodedStrips = new ReadedStrip[samplesPerPixel];
                    StripRead[] stripReaders = new StripRead[samplesPerPixel];
                    // Every plane uses the same row and column arithmetic but its own offset for
                    // this strip index.
                    for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                        bytesPerStrip = (stripOffsets[planeI][stripIndex] & 0xFFFFFFFFL)
                                + (currentRow - stripTable.getStripStartRow(stripIndex)) * bytesPerRowInStrip
                                + firstSrcByteIndex;
                        stripReaders[planeI] = new StripRead(stream, bytesPerStrip, bytesToPredictRequired);
                    }

                    //read available buffer in while loop until all prediction is done for such strip
                    while (true) {
                        // All planes are read once per pass, even when an earlier plane in the
                        // pass has already failed.
                        for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                            decodedStrips[planeI] = stripReaders[planeI].read();
                        }

                        // The run goes on only when every plane read has status 0; one failure
                        // sends the whole run to the throw or fill branch.
                        if (!ArrayUtil.trueForAll(decodedStrips, new ItemPredicate() {
                            public boolean matches(ReadedStrip readResult) {
                                return readResult.status == 0;
                            }

                            @Override
                            public boolean test(Object item) {
                                return matches((ReadedStrip) item);
                            }
                        })) {
                            if ((decodeSettings == null) || (decodeSettings.getFillMode() == 0)) {
                                // The error names the first plane whose read failed and reports
                                // its message.
                                int bufferUnderrunIndex = ArrayUtil.findIndex(decodedStrips, new ItemPredicate() {
                                    public boolean matches(ReadedStrip readResult) {
                                        return readResult.status != 0;
                                    }

                                    @Override
                                    public boolean test(Object item) {
                                        return matches((ReadedStrip) item);
                                    }
                                });
                                throw new ImageDecodeException(
                                        StringUtil.concat("Failed to decode the image strip ", IntParser.toString(stripIndex), ". Details: ", decodedStrips[bufferUnderrunIndex].message));
                            }

                            // The failed strip's remaining rows are marked for filling in all
                            // planes, as in the chunky decoder.
                            fillUntilRow = stripTable.getStripStartRow(stripIndex + 1);
                            int targetPixels = tileWidth * (fillUntilRow - tileBottom);
                            int[] decodedBytes = new int[]{decodedPixels};
                            fillRows(predictedTile, availableMem, targetPixels, decodedBytes);
                            decodedPixels = decodedBytes[0];
                        } else {
                            // Interleave buffer from ArrayPool instance 0, sized for one run's
                            // bytes from every plane.
                            decodedStrip = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, bytesToPredictRequired * samplesPerPixel);
                            if (isSixteenBit) {
                                // 16-bit samples are moved in byte pairs; with 3 planes the order
                                // is R0 R1 G0 G1 B0 B1, then the next pair of each.
                                for (int i = 0, planeI = 0; planeI < bytesToPredictRequired; planeI += 2) {
                                    for (int samplesI = 0; samplesI < samplesPerPixel; samplesI++) {
                                        decodedStrip[i++] = decodedStrips[samplesI].data[planeI];
                                        decodedStrip[i++] = decodedStrips[samplesI].data[planeI + 1];
                                    }
                                }
                            } else {
                                // 8-bit samples alternate one byte per plane, giving R0 G0 B0 R1
                                // G1 B1 for 3 planes.
                                for (int i = 0, planeI = 0; planeI < bytesToPredictRequired; planeI++) {
                                    for (int samplesI = 0; samplesI < samplesPerPixel; samplesI++) {
                                        decodedStrip[i++] = decodedStrips[samplesI].data[planeI];
                                    }
                                }
                            }



                            int[] bytesRead = new int[]{decodedPixels};
                            // The predictor treats the interleaved buffer like chunky data and
                            // adds pixels at the counter position.
                            predictorDecoder.decode(decodedStrip, decodedStrip.length, predictedTile, availableMem, bytesRead);
                            decodedPixels = bytesRead[0];
                            if (decodedPixels < pixels)
                                continue;
                        }
                        currentRow += rowCount;
                        break;
                    }
                }
            }
            return predictedTile;
        }

        /**
         * Reads JPEG-compressed strips whose chroma samples are subsampled and returns the decoded pixels.
         *
         * @param tile The region to read.
         * @return The decoded pixels of the region.
         */
        private Object decodeYCbCrRows(IntRect tile) {
            if (isSixteenBit()) {
                throw new UnsupportedFeatureException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            int tileWidth = tile.getWidth();
            int tileLeft = tile.getLeft();
            int tileHeight = tile.getHeight();
            int tileTop = tile.getRight();
            int tileBottom = tile.getTop();
            int endRow = tile.getBottom();

            int availableMem = tileWidth * tileHeight;

            // Subsampling factors and chroma column bounds are derived the same way as in
            // SimpleStripDecoder.decodeYCbCrRows.
            int subsamplingX = owner.getTagSet().getYCbCrSubsampling()[0] & 0xFFFF;
            int subsamplingY = owner.getTagSet().getYCbCrSubsampling()[1] & 0xFFFF;

            int rowsPerStrip = (int) (owner.getTagSet().getSubfileType() & 0xFFFFFFFFL) / subsamplingX;
            int chromaStripLeft = tileLeft / subsamplingX;
            int chromaStripRight = IntMath.max(tileLeft, tileTop - 1) / subsamplingX;

            // Always reserves for int output, since 16-bit sinks were rejected at the start of the
            // method.
            long predictorBytes = availableMem * 4;
            MemoryAwareSink memorySink = Casts.tryCast(this.output, MemoryAwareSink.class);
            if (memorySink != null) {
                predictorBytes += memorySink.getExtraMemory(availableMem);
            }

            owner.reserveMemory(predictorBytes);

            int decodedPixels = 0;
            int[] predictedTile = new int[availableMem];
            if (decodedRow == tileBottom) {
                int[] decodedBytes = new int[]{0};
                predictorDecoder.flushPending(predictedTile, availableMem, decodedBytes);
                decodedPixels = decodedBytes[0];
            }
            if (decodedPixels < availableMem) {
                // Per-plane column bytes, same arithmetic as decodeRows with integer division in
                // place of the shift.
                int firstSrcByteIndex = (bitsPerSample * (tileLeft + decodedPixels) / 8) / samplesPerPixel;
                int lastSrcByteIndex = (bitsPerSample * tileTop - 1) / 8 / samplesPerPixel;
                int bytesPerTileRow = lastSrcByteIndex - firstSrcByteIndex + 1;

                int stripIndex = 0;
                if (tileBottom > 0) {
                    stripIndex = stripTable.getStripIndex(tileBottom);
                }
                for (int currentRow = tileBottom; decodedPixels < availableMem && currentRow < endRow; ) {
                    if (currentRow == stripTable.getStripStartRow(stripIndex + 1)) {
                        stripIndex++;
                    }

                    if (currentRow < fillUntilRow) {
                        int[] decodedBytes = new int[]{decodedPixels};
                        fillRows(predictedTile, availableMem, tileWidth * (fillUntilRow - tileBottom), decodedBytes);
                        decodedPixels = decodedBytes[0];
                        currentRow = decodedPixels / tileWidth + tileBottom;
                        continue;
                    }

                    if (tileLeft == segmentX) {
                        predictorDecoder.beginRow(tileLeft, currentRow);
                    }

                    // Chroma row holding currentRow, used for the chroma planes' offsets and row
                    // copies.
                    int chromaStripTop = currentRow / subsamplingY;

                    boolean fullStrip;
                    int rowCount = 1; // rows to be consumed

                    // Only full-width tiles read several rows at once; otherwise each run is one
                    // row, so the chroma plane covers a single group.
                    if (firstSrcByteIndex == 0
                            && lastSrcByteIndex == lastByteIndexOfRow) {
                        fullStrip = true;

                        // we can read many rows at once as the tile has the both left and right side
                        rowCount = IntMath.min(stripTable.getStripStartRow(stripIndex + 1) - currentRow, endRow - currentRow);
                    } else {
                        fullStrip = false;
                    }

                    // number of lines to read
                    int stripHeight = currentRow + rowCount - 1; // srcY + srcHeight inclusive
                    // Chroma rows covered by the run, turned into full-resolution plane height
                    // below, as in the chunky YCbCr path.
                    stripHeight /= subsamplingY;
                    stripHeight -= chromaStripTop;
                    stripHeight += 1;

                    // Chroma planes' width and height
                    int chromaPlaneWidth = chromaStripRight - chromaStripLeft + 1;
                    int chromaPlaneHeight = stripHeight;
                    chromaPlaneWidth *= subsamplingX;
                    chromaPlaneHeight *= subsamplingY;

                    // Pixel total the tile must reach after this run.
                    long pixels = (currentRow + rowCount - tileBottom) * tileWidth; // all pixels in this strip
                    // Bytes needed from each full-resolution plane for the run, scaled by the
                    // predictor's bytes per sample.
                    long bytesRequiredToDecodeRow = rowCount * bytesPerTileRow * predictorDecoder.getBytesPerSample();

                    ReadedStrip[] decodedStrips = new ReadedStrip[samplesPerPixel];
                    StripRead[] stripReaders = new StripRead[samplesPerPixel];
                    for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                        // Plane 0 and planes past 2 are read at full resolution; only planes 1 and
                        // 2 are treated as subsampled chroma.
                        if (planeI != 1 && planeI != 2) {
                            long bytesPerStrip = (stripOffsets[planeI][stripIndex] & 0xFFFFFFFFL)
                                    + (currentRow - stripTable.getStripStartRow(stripIndex)) * bytesPerRowInStrip
                                    + firstSrcByteIndex;
                            stripReaders[planeI] = new StripRead(stream, bytesPerStrip, bytesRequiredToDecodeRow);
                        } else {
                            // chroma planes are addressed in subsampled rows
                            long bytesPerStrip = (stripOffsets[planeI][stripIndex] & 0xFFFFFFFFL)
                                    + (chromaStripTop * rowsPerStrip + chromaStripLeft)
                                    - rowsPerStrip * stripTable.getStripStartRow(stripIndex) / subsamplingY;
                            // A chroma plane read covers the whole scaled chroma area, width times
                            // height in bytes.
                            stripReaders[planeI] = new StripRead(stream, bytesPerStrip, chromaPlaneWidth * chromaPlaneHeight);
                        }
                    }

                    // Same all-planes-or-fail rule as decodeRows, with fill under a nonzero fill
                    // mode.
                    while (true) {
                        for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                            decodedStrips[planeI] = stripReaders[planeI].read();
                        }

                        if (!ArrayUtil.trueForAll(decodedStrips, new ItemPredicate() {
                            public boolean matches(ReadedStrip readResult) {
                                return readResult.status == 0;
                            }

                            @Override
                            public boolean test(Object item) {
                                return matches((ReadedStrip) item);
                            }
                        })) {
                            if ((decodeSettings == null) || (decodeSettings.getFillMode() == 0)) {
                                int bufferUnderrunIndex = ArrayUtil.findIndex(decodedStrips, new ItemPredicate() {
                                    public boolean matches(ReadedStrip readResult) {
                                        return readResult.status != 0;
                                    }

                                    @Override
                                    public boolean test(Object item) {
                                        return matches((ReadedStrip) item);
                                    }
                                });
                                throw new ImageDecodeException(
                                        StringUtil.concat("Failed to decode the image strip ", IntParser.toString(stripIndex), ". Details: ", decodedStrips[bufferUnderrunIndex].message));
                            }

                            fillUntilRow = stripTable.getStripStartRow(stripIndex + 1);
                            int[] decodedBytes = new int[]{decodedPixels};
                            fillRows(predictedTile, availableMem, tileWidth * (fillUntilRow - tileBottom), decodedBytes);
                            decodedPixels = decodedBytes[0];
                        } else {
                            // Builds one byte array per plane for this run: full-resolution planes
                            // as read, chroma planes decoded and cut to the tile's columns.
                            byte[][] decodedStrip = (byte[][]) new byte[samplesPerPixel][];
                            for (int planeI = 0; planeI < samplesPerPixel; planeI++) {
                                if (planeI != 1 && planeI != 2) {
                                    decodedStrip[planeI] = decodedStrips[planeI].data;
                                } else {
                                    // Each chroma plane gets its own JpegPlaneDecoder sized to
                                    // this run's chroma area.
                                    byte[] chromaPlane = new JpegPlaneDecoder(owner.getTagSet(), chromaPlaneWidth, chromaPlaneHeight)
                                            .decodePlane(decodedStrips[planeI].data);
                                    // Full-width runs want the same byte count as a
                                    // full-resolution plane, narrower runs one tile row per copied
                                    // row.
                                    long bytesToPredictRequired = fullStrip ? bytesRequiredToDecodeRow : bytesPerTileRow;
                                    int rowsToPredict = fullStrip ? 1 : rowCount;

                                    // The decoded chroma plane is used directly only when it is
                                    // full width and exactly the needed length.
                                    boolean allBytesReady = fullStrip && chromaPlane.length == bytesToPredictRequired;
                                    byte[] dataToPredict = allBytesReady ? chromaPlane : new byte[(int) (bytesToPredictRequired * rowsToPredict)];

                                    // otherwise the needed rows are copied out of the decoded chroma plane
                                    if (!allBytesReady) {
                                        // Copies each needed row from its position inside the
                                        // chroma group, offset by the tile's column distance from
                                        // the plane's left edge.
                                        for (int row = 0; row < rowsToPredict; row++) {
                                            int srcIndex = (currentRow + row - chromaStripTop * subsamplingY) * chromaPlaneWidth + tileLeft - chromaStripLeft * subsamplingX;
                                            int dstIndex = (int) (row * bytesToPredictRequired);
                                            System.arraycopy(chromaPlane, srcIndex, dataToPredict, dstIndex, (int) bytesToPredictRequired);
                                        }
                                    }
                                    decodedStrip[planeI] = dataToPredict;
                                }

                            }
                            // Interleaves one byte from each plane per step, for
                            // bytesRequiredToDecodeRow steps, into a pooled buffer.
                            byte[] decodedStripByte = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, bytesRequiredToDecodeRow * samplesPerPixel);
                            for (int planeI = 0; planeI < bytesRequiredToDecodeRow; planeI++) {
                                for (int samplesI = 0; samplesI < samplesPerPixel; samplesI++) {
                                    decodedStripByte[(int) (planeI * samplesPerPixel + samplesI)] = decodedStrip[samplesI][planeI];
                                }
                            }

                            int[] bytesReadArr = new int[]{decodedPixels};
                            // The predictor turns the interleaved run into int pixels; a short
                            // result loops back to read all planes again.
                            predictorDecoder.decode(decodedStripByte, decodedStripByte.length, predictedTile, availableMem, bytesReadArr);
                            decodedPixels = bytesReadArr[0];

                            if (decodedPixels < pixels)
                                continue;
                        }

                        currentRow += rowCount;
                        break;
                    }
                }

            }
            return predictedTile;
        }

    }


}
