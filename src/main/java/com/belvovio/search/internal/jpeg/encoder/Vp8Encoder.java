/*
 * Encodes a raster picture as a lossy VP8 frame and writes it, optionally preceded by an extended
 * header and an alpha chunk, to a Stream. encodeImage validates the options and size, wraps the
 * source in a FrameBuffer and calls initEncoderState to size the macroblock and mode buffers and
 * build the headers. It then runs SegmentAnalyzer, and encodeMacroblocks runs the statistics
 * passes (runEncodingPasses, encodePass, setQualityTarget) before the final coding pass into the
 * partition BitWriters. Alpha is produced by JpegEncoder, and writeBitstream then emits the
 * headers, the first partition holding the modes, the partition sizes and the partition data.
 * Helper classes built with this encoder reach the shared proba, segments, macroblocks and mode
 * buffer through the getters, so these must be allocated before they run.
 */
package com.belvovio.search.internal.jpeg.encoder;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.core.lib.coreexceptions.ImageException;
import com.belvovio.search.internal.imaging.core.lib.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.imaging.core.lib.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.core.lib.internal.collections.ArrayView;
import com.belvovio.search.internal.imaging.core.lib.internal.collections.MacroblockListFactory;
import com.belvovio.search.internal.imaging.core.lib.internal.conversion.TypeUtils;
import com.belvovio.search.internal.imaging.core.lib.internal.decoding.MacroblockInfo;
import com.belvovio.search.internal.imaging.core.lib.internal.decoding.PagedMacroblockList;
import com.belvovio.search.internal.imaging.core.lib.internal.decoding.RowSink;
import com.belvovio.search.internal.imaging.core.lib.internal.decoding.SegmentSettings;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.frames.CodingTables;
import com.belvovio.search.internal.frames.FrameBuffer;
import com.belvovio.search.internal.imaging.core.lib.internal.frames.FrameBufferFactory;
import com.belvovio.search.internal.imaging.core.lib.internal.math.MathFunctions;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.core.lib.internal.raster.RasterSource;
import com.belvovio.search.internal.imaging.core.lib.internal.settings.EncoderOptions;
import com.belvovio.search.internal.webp.BitUtil;
import com.belvovio.search.internal.imaging.core.lib.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.imaging.core.lib.multithreading.InterruptionToken;
import com.belvovio.search.internal.imaging.core.lib.system.Disposable;
import com.belvovio.search.internal.imaging.core.lib.system.io.Stream;

import java.util.Arrays;

/**
 * Class for encoding images as a VP8 bitstream
 */
public class Vp8Encoder extends DisposableBase {
    /**
     * Memory scope passed to the frame buffer factory and JpegEncoder; when it has a limit,
     * macroblocks are kept in a paged list instead of a plain array.
     */
    private final MemoryScope memory;
    /**
     * true if the source picture has alpha
     */
    private boolean hasAlpha;
    /**
     * Options built from the constructor's quality and read by nearly every step, from validation
     * to header writing.
     */
    private final EncoderOptions options;
    private Stream outputStream;
    /**
     * Profile written to the frame header (0..2), derived from the filter settings
     */
    private int filterType;
    /**
     * Picture size in pixels; the two macroblock counts below are this size divided by 16 and
     * rounded up.
     */
    private int width;
    private int height;
    private int mbWidth;
    private int mbHeight;
    /**
     * Row stride of predBuffer: four mode entries per macroblock plus one extra column, so 4 *
     * mbWidth + 1.
     */
    private int bpsStride;
    /**
     * Number of token partitions in use, 1 << partitionsLog2; only the first partitionCount slots
     * of the 8-slot partitions array get writers.
     */
    private int partitionCount;
    /**
     * Per-macroblock info with (mbWidth + 1) * mbHeight entries; loops over the picture read only
     * the first mbWidth * mbHeight of them.
     */
    private ArrayView<MacroblockInfo> macroblocks;
    /**
     * Set when a target size or target PSNR is requested; it turns on the quality search in
     * runEncodingPasses and disables the macroblock subsampling there.
     */
    private boolean hasTransparency;
    /**
     * Mode grid read by writeTokens: the 16x16 mode at a macroblock's offset, or sixteen 4x4 modes
     * laid out four per row with bpsStride between rows.
     */
    private byte[] predBuffer;
    private long[] columnBits;
    private byte[] yTopBuffer;
    private byte[] yLeftBuffer;
    /**
     * Allocated as 4 rows of 64 entries only when the auto filter is enabled; otherwise it stays
     * null.
     */
    private double[][] distortionTable;
    private SegmentMap segmentMap;
    /**
     * Starts at 65536 * q * q / 10000 with q = 100 - partition limit, e.g. limit 50 gives 16384;
     * runEncodingPasses halves it whenever a pass size exceeds its bound.
     */
    private int nbLimit;
    /**
     * Four quantizer channels; after mergeSegments unused slots may point to the same object as
     * the last kept segment.
     */
    private QuantizerChannel[] segments;
    private BitWriter[] partitions;
    private int totalSize;
    /**
     * Writer for the first partition, filled by writeHeaders with headers, probabilities and
     * per-macroblock modes.
     */
    private BitWriter bitWriter;
    /**
     * Size and bytes of the encoded alpha data, replaced by JpegEncoder.encodeAlpha and written by
     * writeAlphaHeader.
     */
    private long alphaSize;
    private byte[] alphaBytes;
    /**
     * Quantizer index of segment 0, written as the frame's 7-bit base quantizer; the five deltas
     * follow as 4-bit signed values.
     */
    private int baseQuant;
    private int uvDcDelta;
    private int uvAcDelta;
    private int yDcDelta;
    private int y2DcDelta;
    private int y2AcDelta;
    private SegmentSettings segmentSettings;
    private RowSink segmentHeader;
    private EncoderProbas proba;
    /**
     * Method level copied from the options; it picks the number of analysis passes, multi-pass
     * subsampling and whether setupSegmentFilters uses the SNS strength.
     */
    private int effort;
    private int analysisPasses;
    /**
     * Used only when emulating JPEG size, where adjustGamma receives it divided by 255.
     */
    private int qualityParam;
    /**
     * Shifts uvAcDelta: values above 64 raise it and values below lower it, scaled by SNS
     * strength.
     */
    private int brightness;
    private FrameBuffer sourcePicture;
    /**
     * When true, encodeImage skips encodeMacroblocks; initQualityParams clears it unless the
     * options allow skipping statistics.
     */
    private boolean skipStats;

    /**
     * Builds the encoder's own options holding the requested quality, then stores the output
     * stream.
     */
    public Vp8Encoder(Stream outputStream, float quality, MemoryScope memory) {
        this.memory = memory;
        options = new EncoderOptions(0);
        options.setQuality(quality);
        setOutputStream(outputStream, options);
    }

    /**
     * Returns the effort
     *
     * @return Return effort value
     */
    public int getEffort() {
        return effort;
    }

    /**
     * Sets the quality_param
     *
     * @param value New quality_param value
     */
    public void setQualityParam(int value) {
        qualityParam = value;
    }

    /**
     * Sets the brightness
     *
     * @param value New brightness value
     */
    public void setBrightness(int value) {
        brightness = value;
    }

    /**
     * Returns the proba
     *
     * @return Return proba value
     */
    public EncoderProbas getProba() {
        return proba;
    }

    /**
     * Returns the source_picture
     *
     * @return Return source_picture value
     */
    public FrameBuffer getSourcePicture() {
        return sourcePicture;
    }

    /**
     * Returns the segment_header
     *
     * @return Return segment_header value
     */
    public RowSink getSegmentHeader() {
        return segmentHeader;
    }

    /**
     * Returns the mb_width
     *
     * @return Return mb_width value
     */
    public int getMbWidth() {
        return mbWidth;
    }

    /**
     * Returns the mb_height
     *
     * @return Return mb_height value
     */
    public int getMbHeight() {
        return mbHeight;
    }

    /**
     * Returns the bps_stride
     *
     * @return Return bps_stride value
     */
    public int getBpsStride() {
        return bpsStride;
    }

    /**
     * Returns the partition_count
     *
     * @return Return partition_count value
     */
    public int getPartitionCount() {
        return partitionCount;
    }

    /**
     * Returns the mb_list
     *
     * @return Return mb_list value
     */
    public ArrayView<MacroblockInfo> getMacroblocks() {
        return macroblocks;
    }

    /**
     * Returns the pred_buffer
     *
     * @return Return pred_buffer value
     */
    public final byte[] getPredBuffer() {
        return predBuffer;
    }

    /**
     * Returns the column_bits
     *
     * @return Return column_bits value
     */
    public long[] getColumnBits() {
        return columnBits;
    }

    /**
     * Returns the y_top_buffer
     *
     * @return Return y_top_buffer value
     */
    public byte[] getYTopBuffer() {
        return yTopBuffer;
    }

    /**
     * Returns the y_left_buffer
     *
     * @return Return y_left_buffer value
     */
    public byte[] getYLeftBuffer() {
        return yLeftBuffer;
    }

    /**
     * Returns the distortion_table
     *
     * @return Return distortion_table value
     */
    public double[][] getDistortionTable() {
        return distortionTable;
    }

    /**
     * Returns the segment_map
     *
     * @return Return segment_map value
     */
    public SegmentMap getSegmentMap() {
        return segmentMap;
    }

    /**
     * Returns the nb_limit
     *
     * @return Return nb_limit value
     */
    public int getNbLimit() {
        return nbLimit;
    }

    /**
     * Returns the filter strength of the options
     *
     * @return Return filter strength value
     */
    public int getSegmentCount() {
        // Returns the filter strength from the options, not a count kept by this class.
        return options.getFilterStrength();
    }

    /**
     * Returns the segment
     *
     * @return Return segment value
     */
    public QuantizerChannel[] getSegments() {
        return segments;
    }

    /**
     * Returns the partitions
     *
     * @return Return partitions value
     */
    public final BitWriter[] getPartitions() {
        return partitions;
    }

    /**
     * Returns the total size
     *
     * @return Return total size value
     */
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Encodes the picture and writes it to the output stream
     *
     * @param sourcePicture
     * @param width
     * @param height
     */
    public final void encodeImage(RasterSource sourcePicture, int width, int height) {
        // Same as the four-argument overload with the extended header enabled.
        encodeImage(sourcePicture, width, height, true);
    }

    /**
     * Encodes the picture and writes it to the output stream
     *
     * @param sourcePicture
     * @param width
     * @param height
     * @param writeRiffHeader
     */
    public final void encodeImage(RasterSource sourcePicture, int width, int height, boolean writeRiffHeader) {
        // Validation runs first, so invalid options throw before any encoder state is changed.
        options.validate();

        // Each side must lie in 1..16383; for example a width of 16384 or 0 throws before anything
        // is written.
        if (width <= 0 || height <= 0 || height > 16383 || width > 16383) {
            throw new ImageException("Dimension error.");
        }

        this.width = width;
        this.height = height;

        // For lossless options only the size is stored and the method returns without writing
        // output.
        if (options.isLossless()) {
            return;
        }

        // Alpha flag bit 4 builds the frame buffer with 0; otherwise bit 2 derives the value from
        // alpha quality as 1 - 0.5 * (q/100)^4, e.g. quality 100 gives 0.5, 50 gives 0.96875, 0
        // gives 1.0.
        if ((options.getAlphaFlags() & 4) != 0) {
            this.sourcePicture = FrameBufferFactory.create(sourcePicture, width, height, 0.0F, memory);
        } else {
            float alpha = 0.0F;
            if ((options.getAlphaFlags() & 2) != 0) {
                final float alphaPower = (float) (options.getAlphaQuality() / 100.0);
                final float alphaPowerSquared = alphaPower * alphaPower;
                alpha = 1.0F + -0.5F * alphaPowerSquared * alphaPowerSquared;
            }
            this.sourcePicture = FrameBufferFactory.create(sourcePicture, width, height, alpha, memory);
        }

        // Decides later whether writeAlphaHeader emits anything.
        hasAlpha = this.sourcePicture.hasAlpha();

        // Must run before analysis: segmentSettings, proba, segments and the buffers reached
        // through the getters are all created here.
        initEncoderState();

        SegmentAnalyzer.analyze(options, segmentSettings, this);
        if (!skipStats) {
            encodeMacroblocks();
        }
        final JpegEncoder jpegEncoder = new JpegEncoder(options, this.sourcePicture, memory);
        // One-element arrays act as out-parameters so encodeAlpha can replace both the alpha size
        // and the alpha byte array.
        long[] alphaSizeRef = new long[]{alphaSize};
        byte[][] alphaDataRef = new byte[][]{alphaBytes};
        jpegEncoder.encodeAlpha(hasAlpha, alphaSizeRef, alphaDataRef);
        alphaSize = alphaSizeRef[0];
        alphaBytes = alphaDataRef[0];
        // Written last because it needs the filled partitions, the final probabilities and the
        // alpha data.
        this.writeBitstream(writeRiffHeader);
    }

    /**
     * Calculate the filter level for the current sharpness
     *
     * @param baseFilterLevel Value of base_filter_level parameter
     * @return returns the corrected filter level, at least 1
     */
    public int computeFilterLevel(int baseFilterLevel) {
        // With sharpness s > 0 the level is halved (or quartered when s > 4) and capped at 9 - s;
        // e.g. base 20, s 3 gives 10 capped to 6, s 6 gives 5 capped to 3. Any result below 1,
        // such as base 0, becomes 1.
        final int filterStrength = options.getFilterSharpness();
        int localLevel;
        if (filterStrength > 0) {
            localLevel = (filterStrength > 4) ? (baseFilterLevel >> 2) : (baseFilterLevel >> 1);
            if (localLevel > (9 - filterStrength)) {
                localLevel = (9 - filterStrength);
            }
        } else {
            localLevel = baseFilterLevel;
        }
        localLevel = (localLevel < 1) ? 1 : localLevel;
        return localLevel;
    }

    @Override
    protected void releaseManagedResources() {
        // The macroblock view may be a paged list that owns memory; it is disposed only when the
        // cast yields a Disposable, before the base class releases its own resources.
        final Disposable disposableList = TypeUtils.tryCast(macroblocks, Disposable.class);
        if (disposableList != null) {
            disposableList.dispose();
        }

        super.releaseManagedResources();
    }

    /**
     * Calculate bit cost per run
     *
     * @param nb              Number of probability byte
     * @param total           Size of the probability
     * @param p_per_bit_byte
     * @return Return bit cost per run
     */
    private static int bitCostForRun(int nb, int total, byte p_per_bit_byte) {
        // Cost of coding nb true bits and total - nb false bits at the given probability, as
        // summed BitUtil costs.
        return nb * BitUtil.bitCost(true, p_per_bit_byte) + (total - nb) * BitUtil.bitCost(false, p_per_bit_byte);
    }

    /**
     * Calculate ratio of total and nb
     *
     * @param nb    Number of probability byte
     * @param total Size of the probability
     * @return Return ratio of total and nb
     */
    private static int computeRatio(long nb, long total) {
        // Share of zeros scaled to 0..255, e.g. nb 30 of total 100 gives 70 * 255 / 100 = 178; a
        // total of 0 gives 255 so no division happens.
        return (int) ((total != 0L) ? (total - nb) * 255L / total : 255L);
    }

    /**
     * Calculate ratio of total, nb and bit per byte
     *
     * @param nb    Number of probability byte
     * @param total Size of the probability byte
     * @return Return ratio of total, nb and bit per byte
     */
    private static int proportionToByte(int nb, int total) {
        // Requires nb <= total. nb 0 yields 255 without dividing, so a total of 0 is reached only
        // with nb 0; e.g. nb 1, total 4 gives 255 - 63 = 192.
        DebugTrace.assertTrue(nb <= total, "nb <= total");
        return ((nb != 0) ? (255 - (nb * 255 / total)) : 255);
    }

    /**
     * Build cost table from probability
     *
     * @param probabilites Probability of bytes
     */
    private static void buildCostTables(EncoderProbas probabilites) {
        // Rebuilding is skipped while the probabilities are unchanged, and the dirty flag is
        // cleared at the end, so repeated calls cost nothing until computeTokenCost marks a
        // change.
        if (!probabilites.isDirty()) {
            return;
        }

        // Loops over 4 coefficient types, 8 bands and 3 contexts; context 0 has no extra start
        // cost, while contexts 1 and 2 add the cost of a true bit at ps[0].
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 8; ++j) {
                for (int c = 0; c < 3; ++c) {
                    final byte[] ps = probabilites.getCoeffProbas()[i][j][c];
                    final int[] t = probabilites.getLevelCost()[i][j][c];

                    // start costs
                    final int curCost = (c > 0) ? BitUtil.bitCost(true, ps[0]) : 0;
                    // Level 0 costs a false bit at ps[1]; every nonzero level 1..67 starts from
                    // the true-bit cost at ps[1] and adds its own code cost from getBitCost.
                    final int eobCost = BitUtil.bitCost(true, ps[1]) + curCost;
                    t[0] = (short) (BitUtil.bitCost(false, ps[1]) + curCost);

                    for (int v = 1; v <= 67; ++v) {
                        t[v] = (short) (eobCost + getBitCost(v, ps));
                    }
                }
            }

            // remap the cost rows by coefficient position
            final int[][][][] bandCosts = probabilites.getRemappedCosts();
            // Each of the 16 coefficient positions is mapped through BANDS to its band's row; the
            // rows are shared array references, so both tables see the same values.
            for (int j = 0; j < 16; ++j) {
                for (int c = 0; c < 3; ++c) {
                    bandCosts[i][j][c] = probabilites.getLevelCost()[i][CodingTables.BANDS[j] & 0xff][c];
                }
            }
        }

        probabilites.setDirty(false);
    }

    /**
     * Writing macroblock modes
     */
    private void writeTokens() {
        // The context walks macroblocks in order, and each one writes its segment id, skip flag
        // and modes into the first partition in that fixed order.
        final EncodingContext it = new EncodingContext(this);
        do {
            final MacroblockInfo mb = macroblocks.get(it.getMacroblockIndex());
            int vpos = it.getPredsOffset();
            // The segment id is coded with the three tree probabilities only when the map is
            // updated, matching writeProbabilities.
            if (segmentSettings.isUpdateMap()) {
                bitWriter.putSegment((mb.getSegment() & 0xff), proba.getSegmentProbas());
            }
            // The skip flag is coded only when computeHeaderCost judged the skip probability worth
            // sending.
            if (proba.isUseSkipProba()) {
                bitWriter.putBit(mb.isSkip(), (proba.getSkipProba() & 0xff));
            }
            // putBit returns the bit it wrote, so the same call both codes the block type and
            // picks the branch; a nonzero type writes one 16x16 mode.
            if (bitWriter.putBit((mb.getType()) != 0, 145)) // i16
            {
                bitWriter.putI16Mode((getPredBuffer()[vpos] & 0xff));
            } else // i4
            {
                // The 4x4 modes are coded with their top and left neighbours as context; putI4Mode
                // returns the mode written, which becomes the left context for the next block in
                // the row.
                int top = vpos - bpsStride;
                for (int y = 0; y < 4; ++y) {
                    int left = (getPredBuffer()[vpos - 1] & 0xff);
                    for (int x = 0; x < 4; ++x) {
                        final byte[] probas = CodingTables.MODES_PROBA[(getPredBuffer()[top + x] & 0xff)][left];
                        left = bitWriter.putI4Mode((getPredBuffer()[vpos + x] & 0xff), probas);
                    }
                    // After each row the row just written becomes the top context and the offset
                    // moves down one stride.
                    top = vpos;
                    vpos += bpsStride;
                }
            }
            // The chroma mode is coded for every macroblock, whichever luma branch was taken.
            bitWriter.putUvMode((mb.getUvMode()));
        } while (it.next());
    }

    /**
     * Writing partition size
     */
    private void writePartitionSizes() {
        // 21 bytes hold three-byte sizes for up to 7 partitions; the last partition's size is not
        // written.
        byte[] stubs = new byte[21];
        final BitWriter[] writers = getPartitions();

        int i;
        for (i = 0; i < (partitionCount - 1); ++i) {
            long v = writers[i].getSize();
            // Each size must fit in 24 bits, otherwise encoding fails with an exception.
            if (v >= 0x1000000) {
                throw new ImageException("Encode error! Partition overflow");
            }
            // Sizes are stored little-endian, e.g. 0x012345 becomes 0x45, 0x23, 0x01.
            stubs[i * 3 + 0] = (byte) ((v >> 0) & 255);
            stubs[i * 3 + 1] = (byte) ((v >> 8) & 255);
            stubs[i * 3 + 2] = (byte) ((v >> 16) & 255);
        }
        // three bytes per partition size
        outputStream.write(stubs, 0, 3 * i);
    }

    /**
     * Encoding macroblocks
     */
    private void encodeMacroblocks() {
        // The interruption token is read once and checked before each macroblock, so a request
        // stops the pass with an exception.
        final InterruptionToken sl = InterruptionMonitor.getCurrentToken();
        // Writers must exist and the statistics passes must have set quantizers and probabilities
        // before the final pass codes any residuals.
        initPartitions();
        runEncodingPasses();
        final EncodingContext it = new EncodingContext(this, 8);
        final SsimOptimizer ssimOptimizer = new SsimOptimizer(it);
        final ModeDecider pickBestInter = new ModeDecider(it);
        ssimOptimizer.initFilter();
        final BlockStatistics[] rd_i4 = new BlockStatistics[1]; // declared here to avoid realloc

        do {
            if (sl.isInterruptionRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            final BlockStatistics rdcur = new BlockStatistics();
            // True when skip probabilities are not in use; combined with decimate's result it
            // decides whether residuals are coded.
            final boolean isSkipped = !proba.isUseSkipProba();
            // The analysis pass count is passed as decimate's second argument in this final pass.
            final int skipIsProbable = analysisPasses;
            it.importSamples(null);
            rd_i4[0] = rdcur;
            // residuals are coded unless the block is skippable and skip probabilities are in use
            final boolean codeResiduals = !(pickBestInter.decimate(rd_i4, skipIsProbable) && !isSkipped);
            final BlockStatistics rdbest = rd_i4[0];
            if (codeResiduals) {
                ResidualCoder.codeResiduals(rdbest, it);
            } else {
                it.resetAfterSkip();
            }
            // Per-macroblock order matters: filter statistics, sample export, progress and the
            // boundary save all follow the residual coding of the same block.
            ssimOptimizer.storeFilterStats();
            it.exportSamples(options.getShowCompressed());
            it.progress(20);
            it.saveBoundary();
        } while (it.next());
        // After the last macroblock the partitions are finished and the filter strength adjusted.
        flushSegments(ssimOptimizer, true);
    }

    /**
     * Compute header cost
     *
     * @return return header cost
     */
    private int computeHeaderCost() {
        // Derives the skip probability from the skip count and decides whether to send it; e.g.
        // 100 macroblocks with 2 skips give 249 and are used, while 1 skip gives 252 and is not.
        final int totalMb = (mbWidth * mbHeight);
        final EncoderProbas procastinates = proba;
        final int skipProba = procastinates.getSkipCount();

        procastinates.setSkipProba((byte) computeRatio((long) skipProba, (long) totalMb));
        procastinates.setUseSkipProba((procastinates.getSkipProba() & 0xff) < 250);
        // Base 256, plus the flag costs for every macroblock and 4096 more when skip coding is
        // used; the call also changes proba, which runEncodingPasses relies on.
        int cost = 256 + (procastinates.isUseSkipProba() ? (skipProba * BitUtil.bitCost(true, procastinates.getSkipProba()) + (totalMb - skipProba) * BitUtil.bitCost(false, procastinates.getSkipProba()) + (2 * 8 * 256)) : 0);
        return cost;
    }

    /**
     * Compute token cost
     *
     * @param proba Value of the probability
     * @return return total bit of the cost
     */
    private static int computeTokenCost(EncoderProbas proba) {
        // Each stats entry packs two 16-bit counts: the low half is used as nb and the next half
        // as total for a candidate probability.
        boolean dirty = false;
        int totalBit = 0;

        for (int t = 0; t < 4; ++t) {
            for (int b = 0; b < 8; ++b) {
                for (int c = 0; c < 3; ++c) {
                    for (int p = 0; p < 11; ++p) {
                        final long cost1 = proba.getStats()[t][b][c][p];
                        final long ncost1 = cost1 & 0xffff;
                        final long eob1 = (cost1 >> 16) & 0xffff;
                        final int vti = (CodingTables.COEFFS_UPDATE_PROBA[t][b][c][p] & 0xff);
                        final int vtp = (CodingTables.COEFFS_PROBA0[t][b][c][p] & 0xff);
                        final int u = proportionToByte((int) ncost1, (int) eob1);
                        // A new probability is chosen when the old cost plus a no-update flag
                        // exceeds the new cost plus an update flag and 2048 for sending the byte.
                        final boolean s = bitCostForRun((int) ncost1, (int) eob1, (byte) vtp) + BitUtil.bitCost(false, (byte) vti) > bitCostForRun((int) ncost1, (int) eob1, (byte) u) + BitUtil.bitCost(true, (byte) vti) + 256 * 8;
                        totalBit += BitUtil.bitCost(s, (byte) vti);

                        if (s) {
                            // use new nb
                            proba.getCoeffProbas()[t][b][c][p] = (byte) u;
                            // The tables become dirty only if a chosen probability differs from
                            // the default, so buildCostTables reruns only then.
                            dirty |= (u != vtp);
                            totalBit += 256 * 8;
                        } else {
                            // use old nb
                            proba.getCoeffProbas()[t][b][c][p] = (byte) vtp;
                        }
                    }
                }
            }
        }
        proba.setDirty(dirty);
        return totalBit;
    }

    /**
     * Calculate probability of first / (first + second)
     *
     * @param first  Count of the first subset
     * @param second Count of the second subset
     * @return Return probability as a byte
     */
    private static byte calcSegmentProba(int first, int second) {
        // Rounds 255 * first / total to the nearest integer, e.g. 3 and 1 give (765 + 2) / 4 =
        // 191; an empty pair gives 255.
        final int total = first + second;
        return (byte) (total == 0 ? 255 : (255 * first + total / 2) / total);
    }

    /**
     * Calculate PSNR
     *
     * @param result The result of the nb value
     * @param size   Size of nb value
     * @return return PSNR value
     */
    private static double computePsnr(long result, long size) {
        // PSNR against a peak of 255^2 per sample; e.g. size 1 and result 65025 give 0 dB. A
        // result or size of 0 or less yields 99.
        final double max_value = 255. * 255. * size;
        return ((result > 0 && size > 0) ? (10.0 * MathFunctions.log10(max_value / result)) : 99);
    }


    /**
     * Initializing quality parameter
     */
    private void initQualityParams() {
        // Effort 6 and above maps to 3 analysis passes, 5 to 2, 3 and 4 to 1, and lower values to
        // 0.
        final int q = 100 - options.getPartitionLimit();

        effort = options.getMethod();

        analysisPasses = (effort >= 6) ? 3 : (effort >= 5) ? 2 : (effort >= 3) ? 1 : 0;
        nbLimit = 65536 * q * q / (100 * 100);
        hasTransparency = (options.getTargetSize() > 0) || (options.getTargetPsnr() > 0.0f);

        // When skipping is allowed, the current value of skipStats is kept.
        if (!options.isStatsSkippable()) {
            skipStats = false;
        }
    }

    /**
     * Function to do a pass encoding
     *
     * @param pictureHasTransparency Picture has transparency
     * @param totalMb                Total macroblocks
     * @param percentDelta           Delta percent
     * @param rateController         Statistics of the passes
     * @return size of the first partition, or 0 when the pass is stopped
     */
    private long encodePass(int pictureHasTransparency, int totalMb, int percentDelta, RateController rateController) {
        // Each pass sets the quality target, then codes macroblocks only to gather statistics and
        // bit estimates without writing partitions.
        final InterruptionToken sl = InterruptionMonitor.getCurrentToken();
        final EncodingContext it = new EncodingContext(this, 8);
        final ModeDecider bir = new ModeDecider(it);
        long totalPixels = 0;
        long totalSize = 0;
        long totalHeaderBits = 0;
        // Computed before the loop decrements totalMb, as 384 per macroblock, and used as the size
        // argument to computePsnr.
        long distortionLimit = totalMb * 384L;

        // Resets segment quantizers, the segment histogram and the probability tables for the
        // controller's current quality before any block is coded.
        setQualityTarget(rateController.getQ());
        BlockStatistics rdc[] = new BlockStatistics[] { null };

        do {
            if (sl.isInterruptionRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            final BlockStatistics rd = new BlockStatistics();
            it.importSamples(null);
            rdc[0] = rd;
            // decimate may replace rdc[0]; a true result counts the macroblock as skipped for
            // computeHeaderCost.
            final boolean pickBestInter = (bir.decimate(rdc, pictureHasTransparency));

            BlockStatistics rd0 = rdc[0];
            if (pickBestInter) {
                proba.setSkipCount(proba.getSkipCount() + 1);
            }
            ResidualCoder.recordResiduals(rd0, it);
            totalPixels += rd0.getRate() + rd0.getHeaderBits();
            totalSize += rd0.getHeaderBits();
            totalHeaderBits += rd0.getDistortion();

            // The pass is abandoned, returning 0, only when the percent step is 0 and progress
            // also reports 0.
            if ((percentDelta == 0) && (it.progress(percentDelta) == 0)) {
                return 0;
            }
            it.saveBoundary();
        } while (it.next() && (--totalMb > 0));
        totalSize += segmentSettings.getSize();

        // In size search the bit estimate is turned into bytes by (nb + 1024) >> 11 plus 30, e.g.
        // 204800 gives 100 + 30 = 130; otherwise PSNR is measured.
        if (rateController.isSizeSearch()) {
            final long nb = totalPixels + computeHeaderCost() + computeTokenCost(proba) + totalSize;
            rateController.setSizeValue((nb + 1024L >> 11) + 30L);
        } else {
            final double result = computePsnr(totalHeaderBits, distortionLimit);
            rateController.setPsnrValue(result);
        }
        // Returns the header-bit total plus segment map size, which runEncodingPasses treats as
        // the pass size and as the stop signal when it is 0.
        return totalSize;
    }

    /**
     * Flush segments
     */
    private void flushSegments(SsimOptimizer ssimOptimizer, boolean bFinal) {
        // Every active partition writer is finished before the filter strength is adjusted, so no
        // bits remain buffered when writeBitstream reads them.
        if (bFinal) {
            for (int i = 0; i < partitionCount; ++i) {
                getPartitions()[i].finish();
                bFinal = true;
            }
        }
        if (bFinal) {
            ssimOptimizer.adjustFilterStrength();
        }
    }

    /**
     * Initialize partitions
     */
    private void initPartitions() {
        // Only the first partitionCount slots get fresh writers; the remaining slots of the
        // 8-entry array stay null.
        final int partitions = partitionCount;
        final BitWriter[] writers = getPartitions();
        for (int p = 0; p < partitions; ++p) {
            writers[p] = new BitWriter();
        }
    }

    /**
     * Initialize encoder state
     */
    private void initEncoderState() {
        // Filtering is on when a strength is set or the auto filter is enabled; this picks
        // filterType.
        final boolean use_filter = (options.getFilterStrength() > 0) || options.isAutoFilter();

        // Up to 8 partitions and exactly 4 segment channels are allocated.
        partitions = new BitWriter[8];
        segments = new QuantizerChannel[4];
        MathUtil.initializeArray(getSegments(), null, true);

        // e.g. partitionsLog2 2 gives 4 partitions.
        partitionCount = 1 << options.getPartitionsLog2();

        /* preAlloc. various things */
        mbWidth = (width + 15) >> 4;
        // Rounded up to whole macroblocks, e.g. width 100 gives 7 columns and a stride of 29, and
        // the mode buffer has 4 * mbHeight + 1 rows.
        mbHeight = (height + 15) >> 4;
        final int extraY = mbWidth * 16;
        bpsStride = 4 * mbWidth + 1;
        final int extraHeight = 4 * mbHeight + 1;
        macroblocks = allocateMacroblocks((mbWidth + 1) * mbHeight);
        predBuffer = new byte[bpsStride * extraHeight];
        columnBits = new long[mbWidth + 1];
        if (options.isAutoFilter()) {
            distortionTable = new double[4][];
            for (int i = 0; i < getDistortionTable().length; i++) {
                getDistortionTable()[i] = new double[64];
            }
        }
        yTopBuffer = new byte[extraY * 2];
        yLeftBuffer = new byte[extraY];
        // 0 when filtering with a strong filter, 1 when filtering otherwise, 2 when no filtering;
        // written into the frame header.
        filterType = use_filter ? (options.isStrongFilter() ? 0 : 1) : 2;
        totalSize = 0;

        /* initialize quality */
        initQualityParams();

        // These headers are created after initQualityParams, and clearEdgeSamples runs last
        // because it writes into predBuffer and columnBits allocated above.
        segmentMap = new SegmentMap();
        proba = new EncoderProbas();
        initFilterHeader();
        initSegmentHeader();
        clearEdgeSamples();
    }

    /**
     * Allocate target array of macroblocks
     *
     * @param size Allocate size of macroblocks
     * @return returns array of macroblocks
     */
    private ArrayView<MacroblockInfo> allocateMacroblocks(int size) {
        // A memory limit always gives a paged list; otherwise a plain array is tried and an
        // OutOfMemoryError falls back to the paged list.
        if (memory.hasLimit()) {
            return new PagedMacroblockList(size, memory);
        } else {
            try {
                MacroblockInfo[] array = new MacroblockInfo[size];
                MathUtil.initializeArray(array, null, true);
                return MacroblockListFactory.wrap(array);
            } catch (OutOfMemoryError ex) {
                return new PagedMacroblockList(size, memory);
            }
        }
    }

    /**
     * Writing all headers and modes to the first partition
     */
    private void writeHeaders() {
        // A fresh writer each time; field order is fixed: two uniform bits, segment data, filter
        // header, partition count, quantizers, another bit, probabilities, then the modes.
        bitWriter = new BitWriter();
        bitWriter.putBitUniform(false);
        bitWriter.putBitUniform(false);
        writeProbabilities();
        writeSegmentHeader();
        // number of partitions as log2
        bitWriter.putBits(partitionCount == 8 ? 3 : partitionCount == 4 ? 2 : partitionCount == 2 ? 1 : 0, 2);
        writeQuantDeltas();
        bitWriter.putBitUniform(false);
        bitWriter.writeProbas(proba);
        writeTokens();
        bitWriter.finish();
    }

    /**
     * Writing segment header to output buffer
     */
    private void writeSegmentHeader() {
        // The delta update flags are written only when the 4x4 filter delta is nonzero; then 4
        // zero bits, the signed 6-bit delta and 3 zero bits follow.
        boolean update_data = (segmentHeader.getI4x4LfDelta() != 0);
        bitWriter.putBitUniform(segmentHeader.isSimple());
        bitWriter.putBits((segmentHeader.getLevel() & 0xff), 6);
        bitWriter.putBits((segmentHeader.getSharpness() & 0xff), 3);
        if (bitWriter.putBitUniform(update_data)) {
            update_data = (segmentHeader.getI4x4LfDelta() != 0);
            if (bitWriter.putBitUniform(update_data)) {
                bitWriter.putBits(0, 4);
                bitWriter.putSignedBits(segmentHeader.getI4x4LfDelta(), 6);
                bitWriter.putBits(0, 3);
            }
        }
    }

    /**
     * Writing quant deltas to output buffer
     */
    private void writeQuantDeltas() {
        // 7-bit base quantizer followed by five signed 4-bit deltas in the order Y DC, Y2 DC, Y2
        // AC, UV DC, UV AC.
        bitWriter.putBits(baseQuant, 7);
        bitWriter.putSignedBits(yDcDelta, 4);
        bitWriter.putSignedBits(y2DcDelta, 4);
        bitWriter.putSignedBits(y2AcDelta, 4);
        bitWriter.putSignedBits(uvDcDelta, 4);
        bitWriter.putSignedBits(uvAcDelta, 4);
    }

    /**
     * Writing probabilities
     */
    private void writeProbabilities() {
        // Segment data is written only with more than one segment, followed by the update-map
        // flag.
        if (bitWriter.putBitUniform(segmentSettings.getNumSegments() > 1)) {
            bitWriter.putBitUniform(segmentSettings.isUpdateMap());

            // Segment data is always sent: 4 quantizers as signed 7-bit values, then 4 filter
            // strengths as signed 6-bit values.
            if (bitWriter.putBitUniform(true)) {
                bitWriter.putBitUniform(true);

                QuantizerChannel[] segmentList = getSegments();
                for (int s = 0; s < 4; ++s) {
                    bitWriter.putSignedBits(segmentList[s].getQuant(), 7);
                }
                for (int s = 0; s < 4; ++s) {
                    bitWriter.putSignedBits(segmentList[s].getFilterStrength(), 6);
                }
            }

            // Each of the 3 tree probabilities is preceded by a presence bit and omitted when it
            // equals 255.
            if (segmentSettings.isUpdateMap()) {
                final byte[] probas = proba.getSegmentProbas();
                for (int t = 0; t < 3; ++t) {
                    if (bitWriter.putBitUniform((probas[t] & 0xff) != 255L)) {
                        bitWriter.putBits((probas[t] & 0xff), 8);
                    }
                }
            }
        }
    }

    /**
     * Converting from linear to gamma
     *
     * @param linear_a Value of parameter
     * @return Return converted value
     */
    private static double linearToGamma(double linear_a) {
        // Piecewise linear map meeting at 0.75, then a cube root; e.g. 0.3 becomes 0.2 and then
        // about 0.585, and 1.0 stays 1.0.
        double v;
        if (linear_a < .75) {
            v = (linear_a * (.5 / .75));
        } else {
            v = ((2.0 * linear_a) - 1.0);
        }

        return MathFunctions.pow(v, 1.0 / 3.0);
    }

    /**
     * adjust compression exponent
     *
     * @param linear_a Value of linear_a parameter
     * @param alpha    Value of alpha parameter
     * @return Return adjusted value
     */
    private static double adjustGamma(double linear_a, double alpha) {
        // The exponent falls linearly from 0.9 at alpha 0.3 to 0.4 at alpha 0.85, since 0.9 + b *
        // 0.55 = 0.4, and is held constant outside that range.
        double b = -0.9090909090909091;
        double v;

        if (alpha > .85) {
            v = .4;
        } else if (alpha < .3) {
            v = .9;
        } else {
            v = .9 + (b * (alpha - .3));
        }

        return MathFunctions.pow(linear_a, v);
    }

    /**
     * Clear edge samples
     */
    private void clearEdgeSamples() {
        // Zeros indexes from bpsStride - 1 through 2 * bpsStride - 2 and entry 1 of each of the
        // first 4 * mbHeight rows; e.g. with stride 29 that is 28..56, then 1, 30, 59 and so on.
        final int width = bpsStride;
        final int yofs = 1 + width;

        int o = yofs - 1;
        int i = yofs - width;

        final int stride = 4 * mbWidth;
        byte[] r = getPredBuffer();
        for (int j = -1; j < stride; ++j) {
            r[o + j] = 0;
        }
        for (int j = 0; j < (4 * mbHeight); ++j) {
            r[i + j * width] = 0;
        }

        // Only the first column-bit entry is reset.
        getColumnBits()[0] = 0;
    }

    /**
     * Initializing segment header
     */
    private void initSegmentHeader() {
        // Filter header defaults: simple filter, level 0, sharpness 0 and no 4x4 delta;
        // computeSegmentQuant overwrites level, type and sharpness.
        segmentHeader = new RowSink();
        segmentHeader.setSimple(true);
        segmentHeader.setLevel((byte) 0);
        segmentHeader.setSharpness((byte) 0);
        segmentHeader.setI4x4LfDelta(0);
    }

    /**
     * Initializing filter header
     */
    private void initFilterHeader() {
        // The map is updated only with more than one segment; collectHistogram later recomputes
        // both the flag and the size.
        segmentSettings = new SegmentSettings();
        segmentSettings.setNumSegments(options.getSegmentCount());
        segmentSettings.setSize(0);
        segmentSettings.setUpdateMap(segmentSettings.getNumSegments() > 1);
    }

    /**
     * Do initial set up of probabilities
     */
    private void initProbas() {
        // Cost tables are rebuilt only if dirty, and the skip count is reset so encodePass can
        // count skips afresh.
        final EncoderProbas procas = proba;
        buildCostTables(procas);
        procas.setSkipCount(0);
    }

    /**
     * Reset token statistics
     */
    private void clearTokenStats() {
        // Every token count is zeroed before the statistics passes so counts from earlier use do
        // not carry over.
        long[][][][] stats = proba.getStats();
        final int nbOfStats = stats.length;
        for (int n = 0; n < nbOfStats; n++) {
            final long[][][] tab2 = stats[n];
            for (long[][] tab1 : tab2) {
                for (long[] longs : tab1) {
                    Arrays.fill(longs, 0);
                }
            }
        }
    }

    /**
     * Two segments can be merged when both quantizer and filter strength match.
     */
    private static boolean sameSegment(QuantizerChannel a, QuantizerChannel b) {
        return a.getQuant() == b.getQuant() && a.getFilterStrength() == b.getFilterStrength();
    }

    /**
     * Setup for given quality target
     *
     * @param q Target value
     */
    private void setQualityTarget(double q) {
        // Quality is clamped to 0..100; the quantizers are set first because the histogram must
        // see segment ids after merging, and the probabilities are reset last.
        setSegmentQuants(MathUtil.clamp(q, 0.0, 100.0));
        collectHistogram();
        initProbas();
    }

    /**
     * Setup quants for given quality value
     *
     * @param q Quality value
     */
    private void setSegmentQuants(double q) {
        final int segmentCount = segmentSettings.getNumSegments();
        // The base quality is mapped through a gamma curve, and each segment raises it to 1 -
        // qfactor * alpha; e.g. quality 75 without JPEG emulation gives about 0.794, and alpha 0
        // yields a quantizer of about 26.
        final double qfactor = (.9 * options.getSnsStrength() / 100.0) / 128.;
        double c_base = q / 100.0;
        if (options.isEmulateJpegSize()) {
            c_base = adjustGamma(c_base, qualityParam / 255.);
        } else {
            c_base = linearToGamma(c_base);
        }

        for (int i = 0; i < segmentCount; ++i) {
            final double expn = 1. - qfactor * getSegments()[i].getAlpha();
            final double c = MathFunctions.pow(c_base, expn);

            final int segQuant = TypeUtils.toInt32(127 * (1. - c));
            // The exponent must stay positive for the power to behave as intended.
            DebugTrace.assertTrue(expn > 0, "expn > 0.0");
            getSegments()[i].setQuant(MathUtil.clamp(segQuant, 0, 127));
        }

        // quantizers for the remaining segments are same as the first one.
        this.baseQuant = getSegments()[0].getQuant();
        // Slots past the segment count take the base quantizer unless they share the object of the
        // last active segment.
        for (int i = segmentCount; i < 4; ++i) {
            if (getSegments()[i] != getSegments()[segmentCount - 1]) {
                getSegments()[i].setQuant(this.baseQuant);
            }
        }

        // e.g. brightness 134 and SNS 50 give 10 * 50 / 100 = 5; brightness 64 gives 0; the result
        // is clamped to -4..6.
        final int delta = MathUtil.clamp(((brightness - 64) * 10 / 70) * options.getSnsStrength() / 100, -4, 6);
        // e.g. SNS 50 gives -2 for the UV DC delta.
        final int extra_strength = MathUtil.clamp(-4 * options.getSnsStrength() / 100, -15, 15);

        yDcDelta = 0;
        y2DcDelta = 0;
        y2AcDelta = 0;

        uvDcDelta = extra_strength;
        uvAcDelta = delta;

        // Filter strengths need the quantizers, merging compares both values, and the lambda setup
        // then uses the merged segment count.
        computeSegmentQuant();
        if (segmentCount > 1) {
            mergeSegments();
        }
        setupSegmentFilters();
    }

    /**
     * Collecting segment histogram
     */
    private void collectHistogram() {
        // Counts macroblocks per segment id 0..3 over the picture's mbWidth * mbHeight entries.
        int[] freqs = new int[4];
        for (int n = 0; n < (mbWidth * mbHeight); ++n) {
            final MacroblockInfo mb = macroblocks.get(n);
            ++freqs[mb.getSegment() & 0xff];
        }
        if (segmentSettings.getNumSegments() > 1) {
            final byte[] probas = proba.getSegmentProbas();
            // Tree probabilities: the first splits segments {0,1} from {2,3}, and the other two
            // split within each pair.
            probas[0] = calcSegmentProba(freqs[0] + freqs[1], freqs[2] + freqs[3]);
            probas[1] = calcSegmentProba(freqs[0], freqs[1]);
            probas[2] = calcSegmentProba(freqs[2], freqs[3]);

            // The map is sent only if some probability differs from 255, i.e. not every macroblock
            // is in segment 0 or 1 with only segment 0 used.
            segmentSettings.setUpdateMap((probas[0] & 0xff) != 255 || (probas[1] & 0xff) != 255 || (probas[2] & 0xff) != 255);
            // Estimated bit cost of coding every macroblock's segment id along its two tree
            // branches.
            segmentSettings.setSize(
                    freqs[0] * (BitUtil.bitCost(false, probas[0]) + BitUtil.bitCost(false, probas[1])) +
                            freqs[1] * (BitUtil.bitCost(false, probas[0]) + BitUtil.bitCost(true, probas[1])) +
                            freqs[2] * (BitUtil.bitCost(true, probas[0]) + BitUtil.bitCost(false, probas[2])) +
                            freqs[3] * (BitUtil.bitCost(true, probas[0]) + BitUtil.bitCost(true, probas[2])));
        } else {
            segmentSettings.setUpdateMap(false);
            segmentSettings.setSize(0);
        }
    }

    /**
     * Computing segment filter strengths
     */
    private void computeSegmentQuant() {
        // The header sharpness read here is the one stored by the previous call (0 at first),
        // since the header is updated only after the loop.
        final int quality = 5 * options.getFilterStrength();
        final RowSink sgh = segmentHeader;
        final int segmentCount = sgh.getSharpness() & 0xff;

        for (int n = 0; n < 4; ++n) {
            final QuantizerChannel segment = getSegments()[n];
            final int qi = MathUtil.clamp(segment.getQuant(), 0, 127);
            // Strength grows with the filter option and the AC step and shrinks with the segment's
            // beta; values below 2 become 0 and the rest are capped at 63.
            int base = SsimOptimizer.filterStrengthFromDelta(segmentCount, CodingTables.AC_TABLE[qi] >> 2) * quality / (256 + segment.getBeta());
            segment.setFilterStrength(base < 2 ? 0 : Math.min(base, 63));
        }

        sgh.setLevel((byte) getSegments()[0].getFilterStrength());
        sgh.setSimple(!options.isStrongFilter());
        sgh.setSharpness((byte) options.getFilterSharpness());
    }

    /**
     * Set up segment quantizer matrices and lambdas
     */
    private void setupSegmentFilters() {
        // SNS strength scales tLambda only at effort 4 or more.
        final int tlambdaScale = (effort >= 4) ? options.getSnsStrength() : 0;
        final int num_segments = segmentSettings.getNumSegments();

        for (int i = 0; i < num_segments; ++i) {
            final QuantizerChannel m = getSegments()[i];
            final int base_s0 = m.getQuant();

            final short[] vz = m.getY1().getQuantizers();
            // Quantizer steps come from the DC and AC tables at the segment quantizer plus each
            // delta, clamped to 0..127, with UV DC clamped to 0..117 and Y2 DC doubled.
            vz[0] = (short) (CodingTables.DC_TABLE[MathUtil.clamp((double) base_s0 + yDcDelta, 0, 127)] & 0xff);
            vz[1] = CodingTables.AC_TABLE[MathUtil.clamp(base_s0, 0, 127)];

            m.getY2().getQuantizers()[0] = (short) (((CodingTables.DC_TABLE[MathUtil.clamp((double) base_s0 + y2DcDelta, 0, 127)] & 0xff) * 2));
            m.getY2().getQuantizers()[1] = (CodingTables.AC_TABLE2[MathUtil.clamp((double) base_s0 + y2AcDelta, 0, 127)]);

            m.getUv().getQuantizers()[0] = (short) (CodingTables.DC_TABLE[MathUtil.clamp((double) base_s0 + uvDcDelta, 0, 117)] & 0xff);
            m.getUv().getQuantizers()[1] = (CodingTables.AC_TABLE[MathUtil.clamp((double) base_s0 + uvAcDelta, 0, 127)]);
            // expand returns a bias per channel that all lambdas derive from; e.g. an i4 bias of
            // 40 gives lambdaI4 37, lambdaMode 12 and trellis 1400.
            final int i4bias = m.getY1().expand(0);
            final int i16bias = m.getY2().expand(1);
            final int uvbias = m.getUv().expand(2);
            /* lambda = (q/128)^2 * k  */
            m.setLambdaI4(3 * i4bias * i4bias >> 7);
            m.setLambdaI16(3 * i16bias * i16bias);
            m.setLambdaUv(3 * uvbias * uvbias >> 6);
            m.setLambdaMode(i4bias * i4bias >> 7);
            m.setLambdaTrellisI4(7 * i4bias * i4bias >> 3);
            m.setLambdaTrellisI16(i16bias * i16bias >> 2);
            m.setLambdaTrellisUv(uvbias * uvbias << 1);

            m.setTLambda(tlambdaScale * i4bias >> 5);
            // The minimum distortion is ten times the luma DC step.
            m.setMinDisto(10 * vz[0]);
            m.setMaxEdge(0);

        }
    }

    /**
     * Collapse segments to satisfy segment_settings.num_segments_ constrain
     */
    private void mergeSegments() {
        /* map[n] = k   n'th cluster is merged into k-th (0 <= k <= n) */
        final int[] map = new int[]{0, 1, 2, 3};
        // Each segment from 1 up is compared with the kept segments; a match maps it to that
        // index, otherwise it is compacted into the next free slot.
        final int num_segments = segmentSettings.getNumSegments();
        int final_num_segments = 1;
        final QuantizerChannel[] tmp_segments = getSegments();

        for (int i = 1; i < num_segments; ++i) { /* find similar segments */
            final QuantizerChannel segment_i = tmp_segments[i];
            boolean found = false;

            /* Check for similarity to segments [n in 0..num_final_segments-1] */
            int n;
            for (n = 0; n < final_num_segments; ++n) {
                final QuantizerChannel segment_n = tmp_segments[n];
                if (sameSegment(segment_i, segment_n)) {
                    found = true;
                    break;
                }
            }

            // e.g. segments A, B, A, C map to 0, 1, 0, 2, leaving three segments with C moved into
            // slot 2.
            map[i] = n;
            if (!found) {
                // Create new cluster
                if (final_num_segments != i) {
                    // The copy is skipped when the segment is already in its slot.
                    tmp_segments[final_num_segments] = tmp_segments[i];
                }
                ++final_num_segments;
            }
        }

        // Macroblock ids are rewritten only if merging reduced the count; the freed slots then
        // reference the last kept segment.
        if (final_num_segments < num_segments) { // Need to remap.
            int i = (mbWidth * mbHeight);

            while (i-- > 0) {
                final MacroblockInfo decodings = macroblocks.get(i);
                decodings.setSegment((byte) map[decodings.getSegment() & 0xff]);
            }

            segmentSettings.setNumSegments(final_num_segments);
            /* Fill in unused segments */
            for (int j = final_num_segments; j < num_segments; ++j) {
                tmp_segments[j] = tmp_segments[final_num_segments - 1];
            }
        }
    }

    /**
     * Runs the statistics passes after all encoding parameters are initialized
     * (size. segmentSettings).
     *
     * @return 0 if a pass was stopped, otherwise the total size field
     */
    private int runEncodingPasses() {
        // Multi-pass subsampling applies only at effort 0 or 3 without a size or PSNR target.
        final int multi_pass_stats_enabled = ((effort == 0) || (effort == 3)) &&
                !hasTransparency ? 1 : 0;
        int info_count_cur = options.getPassCount();
        final int info_count_target = 20;
        // Spreads 20 progress units over the passes with rounding, e.g. 3 passes give (20 + 1) / 3
        // = 7.
        final int info_percent_delta = (info_count_target + (info_count_cur / 2)) / info_count_cur;

        // Passed to decimate as its mode flag, set at effort 3 or more or when a target is
        // requested.
        final int pictureHasTransparency = ((effort >= 3) || hasTransparency) ? 1 : 0;
        int totalMb = (mbWidth * mbHeight);
        final RateController rc = new RateController();
        rc.initialize(options.getPassTarget());

        clearTokenStats();
        if (multi_pass_stats_enabled != 0) {
            if (effort == 3) {
                // Effort 3 samples half the macroblocks (100 for small pictures) and effort 0 a
                // quarter (50); encodePass also stops at the last macroblock.
                totalMb = (totalMb > 200) ? (totalMb >> 1) : 100;
            } else {
                totalMb = (totalMb > 200) ? (totalMb >> 2) : 50;
            }
        }

        while (info_count_cur-- > 0) {
            // Computed before the pass: stop when the quality step has converged to 0.4 or less,
            // this is the last pass, or nbLimit is 0.
            final boolean info_CountCurInternal = MathFunctions.abs(rc.getDq()) <= .4 || (info_count_cur == 0) ||
                    (nbLimit == 0);

            final long passSize = encodePass(pictureHasTransparency, totalMb, info_percent_delta, rc);
            // A zero size means the pass was abandoned, so encoding proceeds with whatever state
            // it left.
            if (passSize == 0) {
                return 0;
            }

            // first partition too large: tighten the header bit limit and retry
            if ((nbLimit > 0) && (passSize > 1069547520L)) {
                // The retry does not use up a pass, and the limit is halved each time until it
                // reaches 0.
                info_count_cur++;
                nbLimit >>= 1;
                continue;
            }
            if (info_CountCurInternal) {
                break;
            }
            // Without a target the quality stays fixed and the loop simply repeats passes.
            if (!hasTransparency) {
                continue;
            }
            rc.computeNextQ();
            if (MathFunctions.abs(rc.getDq()) <= .4) {
                break;
            }
        }
        if (!hasTransparency || !rc.isSizeSearch()) {
            // finalize skip and token probabilities
            computeHeaderCost();
            // Called for their side effects: they set the final skip probability and token
            // probabilities in proba.
            computeTokenCost(proba);
        }

        // Cost tables are rebuilt from the final probabilities before the real coding pass uses
        // them.
        buildCostTables(proba);
        // Returns the field set to 0 in initEncoderState, not the last pass size.
        return this.totalSize;
    }

    /**
     * get bit cost
     *
     * @param mode  Coding mode
     * @param probs probabilities
     * @return returns bit cost
     */
    private static int getBitCost(int mode, byte[] probs) {
        // The level's code row gives a mask of used probability slots and the bit values; both are
        // read from the low bit up, starting at probs[2], e.g. mask 0b101 and bits 0b100 add a
        // false bit at probs[2] and a true bit at probs[4].
        int cost = 0;
        int ptypes = CodingTables.LEVEL_CODES[mode - 1][0];
        int bits = CodingTables.LEVEL_CODES[mode - 1][1];
        int pindex = 2;
        while (ptypes != 0) {
            final int isBitActive = (ptypes & 0x01);
            if (isBitActive != 0) {
                cost += BitUtil.bitCost((bits & 0x01) != 0, probs[pindex]);
            }
            bits >>= 1;
            ptypes >>= 1;
            ++pindex;
        }
        return cost;
    }

    /**
     * Set output stream
     *
     * @param outputStream output stream
     * @param options      options
     */
    private void setOutputStream(Stream outputStream, EncoderOptions options) {
        // The options argument is this encoder's own options object.
        this.outputStream = outputStream;
        options.copyFrom(this.options);
    }

    /**
     * Writing bit-stream
     *
     * @param writeRiffHeader Flag if need to write the extended header
     * @return always 1
     */
    private int writeBitstream(final boolean writeRiffHeader) {
        // Headers are written into the first partition first so its size is known before any byte
        // goes out.
        this.writeHeaders();
        // Ten header bytes, the first partition, three size bytes per partition except the last,
        // then every partition's data.
        long vp8Size = 10L + bitWriter.getSize() + 3L * (partitionCount - 1);
        for (int i = 0; i < partitionCount; i++) {
            vp8Size += getPartitions()[i].getSize();
        }
        // The chunk is padded to an even length, e.g. 1001 bytes become 1002 with one zero byte at
        // the end.
        final long padding = vp8Size & 1L;
        final long paddedSize = vp8Size + padding;
        // The alpha data, and optionally the extended header, precede the frame chunk.
        writeAlphaHeader(writeRiffHeader);
        // VP8 chunk tag and size
        outputStream.write(BitUtil.toBytesBigEndian(1448097824), 0, 4);
        // The size is written little-endian and includes the padding.
        outputStream.write(BitUtil.toBytesLittleEndian((int) paddedSize), 0, 4);
        final byte[] headerData = bitWriter.getBuffer();
        // The frame header carries the first partition's length, so it is written just before that
        // partition.
        writeVp8Header(headerData.length);
        outputStream.write(headerData, 0, headerData.length);
        writePartitionSizes();
        for (int i = 0; i < partitionCount; i++) {
            final byte[] partitionData = getPartitions()[i].getBuffer();
            final int s = partitionData.length;
            if (s != 0) {
                outputStream.write(partitionData, 0, s);
            }
        }
        if (padding != 0L) {
            outputStream.write(new byte[]{0}, 0, 1);
        }
        return 1;
    }

    /**
     * Write alpha header
     *
     * @param writeRiffHeader Flag if need to write the extended header
     */
    private void writeAlphaHeader(boolean writeRiffHeader) {
        // Without alpha neither the extended header nor the alpha chunk is written.
        if (!hasAlpha) {
            return;
        }

        final int flags = 16;
        if (writeRiffHeader) {
            // extended header chunk: flags and canvas size
            outputStream.write(BitUtil.toBytesBigEndian(1448097880), 0, 4);
            // Chunk payload of 10 bytes: 4 flag bytes plus two 3-byte canvas sizes stored as size
            // minus 1.
            outputStream.write(BitUtil.toBytesLittleEndian(10), 0, 4);
            outputStream.write(BitUtil.toBytesLittleEndian(flags), 0, 4);
            outputStream.write(BitUtil.toBytesLittleEndian(sourcePicture.getWidth() - 1), 0, 3);
            outputStream.write(BitUtil.toBytesLittleEndian(sourcePicture.getHeight() - 1), 0, 3);
        }
        // alpha chunk
        outputStream.write(BitUtil.toBytesBigEndian(1095520328), 0, 4);
        // The alpha chunk size excludes the pad byte added below for odd sizes.
        outputStream.write(BitUtil.toBytesLittleEndian((int) this.alphaSize), 0, 4);
        outputStream.write(this.alphaBytes, 0, this.alphaBytes.length);
        // pad odd size
        if ((this.alphaSize & 1) != 0) {
            outputStream.write(new byte[]{0}, 0, 1);
        }
    }

    /**
     * Write VP8 header
     *
     * @param size Size of the first partition
     */
    private void writeVp8Header(final long size) {
        final byte[] bytes = new byte[10];
        // Packs filterType at bit 1, a set bit 4 and the first partition size from bit 5 into 3
        // bytes; e.g. type 1 with size 100 gives 0x000C92.
        long bits = ((long) filterType) << 1 | (1 << 4) | (size << 5);
        bytes[0] = (byte) ((bits >> 0) & 0xff);
        bytes[1] = (byte) ((bits >> 8) & 0xff);
        bytes[2] = (byte) ((bits >> 16) & 0xff);
        /* signature */
        bytes[3] = (byte) ((0x9d) & 0xff);
        // Three fixed signature bytes follow the packed header bits.
        bytes[4] = 0x01;
        bytes[5] = (byte) ((0x2a) & 0xff);

        final FrameBuffer pic = this.sourcePicture;
        int width = pic.getWidth();
        // Width and height are stored as two little-endian bytes each; validation keeps both
        // within 16383.
        bytes[6] = (byte) ((width) & 255);
        bytes[7] = (byte) ((width >> 8));
        int height = pic.getHeight();
        bytes[8] = (byte) ((height) & 255);
        bytes[9] = (byte) ((height >> 8));
        outputStream.write(bytes, 0, bytes.length);
    }
}
