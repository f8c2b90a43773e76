/*
 * Turns per-component sample buffers into JPEG scans, working through the image in chunks of block
 * rows so that only one chunk of samples is held in memory at a time. The constructors size the
 * chunk from the memory limit and call configure. configure chooses the components, Huffman and
 * quantization tables and the scan list, and creates, at each scan's index, a scan state, an
 * entropy encoder, an in-memory stream and a progress record. Each encodePass visits every scan
 * and sets the shared scanIndex, which prepareScan, extractBlocks and buildTables then read. In
 * mode 0 a pass only gathers per-scan tables, which collectTables copies so that a second encoder,
 * made with the copying constructor over the same buffers, can write in mode 1: each scan's bytes
 * go to their own stream and are joined in scan order after the last chunk. takeResult is a
 * separate path that runs the forward DCT chunk by chunk and returns coefficient data after the
 * final chunk.
 */
package com.belvovio.jpeg.encoder;

import com.belvovio.lib.core.api.base.imaging.engine.common.CellEntry;
import com.belvovio.lib.core.api.base.imaging.engine.common.EncoderBase;
import com.belvovio.lib.core.api.base.imaging.engine.common.IntRect;
import com.belvovio.lib.core.api.base.imaging.engine.common.StreamHolder;
import com.belvovio.lib.core.api.base.imaging.engine.common.errors.CancelledException;
import com.belvovio.lib.core.api.base.imaging.engine.common.errors.EncodingException;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.coefficients.CoefficientData;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.coefficients.Transformer;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.dct.DctTransform;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.entropy.BaselineEncoder;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.entropy.ProgressiveEncoder;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.entropy.ScanEncoder;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.exceptions.IccRequiredException;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.exceptions.IndexConverter;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.exceptions.JpegFormatException;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.functional.Factories;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.BufferedOutput;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.Component;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.EncodingState;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.FrameHeader;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.ScanInfo;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.ScanWriter;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.Table;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.jpeg.TableBuilder;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.memory.MemoryManager;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.pooling.ArrayPool;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.pooling.PoolFactory;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.runtime.Casts;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.sampling.ChannelTransform;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.sampling.ComponentLayout;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.scan.ScanState;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.source.CoefficientSource;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.streams.Limits;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.streams.StreamCopier;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.streams.StreamFactory;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.tables.CmykTables;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.tables.QuantTables;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.tables.Rounding;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.tables.YccTables;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable;
import com.belvovio.lib.core.api.base.imaging.engine.common.impl.util.Maths;
import com.belvovio.lib.core.api.base.imaging.engine.common.options.JpegOptions;
import com.belvovio.lib.core.api.base.imaging.engine.common.platform.collections.generic.KeyValueList;
import com.belvovio.lib.core.api.base.imaging.engine.common.platform.collections.generic.ObjectList;
import com.belvovio.lib.core.api.base.imaging.engine.common.platform.collections.generic.TableMap;
import com.belvovio.lib.core.api.base.imaging.engine.common.platform.io.ByteStream;
import com.belvovio.lib.core.api.base.imaging.engine.common.threading.CancellationToken;

import java.util.Iterator;

/**
 * This class allows perform the process of JPEG compression depending
 * on the selected algorithm.
 */
public class JpegEncoder extends EncoderBase {
    /**
     * Supplies the limit that sizes the chunk buffers and is told by disposeInternal when this
     * encoder is done; MemoryManager.DEFAULT is used when the constructor receives null.
     */
    private final MemoryManager memoryManager;
    /**
     * One sample buffer per component, each holding only the current chunk. Positions are absolute
     * frame sample indexes minus the chunk start (coefficientOffset per scan, or blocksWritten in
     * takeResult). Every component is addressed with the frame line stride of blocksPerLine * 8
     * samples.
     */
    private short[][] coefficients;
    /**
     * Private copy of the source rectangle; configure takes the frame width and height from it,
     * cut to 16 bits.
     */
    private IntRect image = new IntRect();
    /**
     * One per scan, at the scan's index; its process result is what the entropy encoder or the
     * table collector receives.
     */
    private ObjectList<ScanState> scanStates = new ObjectList<>();
    /**
     * Rebuilt by prepareScan for the current scan; extractBlocks asks it for the channel transform
     * of each scan component.
     */
    private ComponentLayout componentLayout;
    /**
     * Baseline or progressive encoder per scan, chosen in configure by compression type 0 or 1.
     */
    private ObjectList<ScanEncoder> entropyEncoders = new ObjectList<>();
    /**
     * With encodeMode 0, decides whether prepareScan runs buildTables. It is false only for 8-bit
     * baseline in colour types 0 and 1, matching isHighPrecision.
     */
    private boolean highPrecision;
    private JpegOptions options;
    /**
     * Shared encoding state: header, components, scans, tables, and the scanIndex field that every
     * per-scan helper reads.
     */
    private EncodingState frameHeader;
    /**
     * MCU rows in the frame, ceil(height / (maxVertical * 8)); columnsDone is capped by it.
     */
    private int mcuRowCount;
    /**
     * Block rows of 8 sample lines per chunk, always maxVertical * chunkColumns, so a chunk ends
     * on an MCU-row boundary.
     */
    private int chunkRows = 1;
    /**
     * Counts MCU rows per chunk, despite the name; it is at least 1.
     */
    private int chunkColumns = 1;
    /**
     * 0 only gathers tables, 1 writes headers and entropy-coded data; any other value leaves
     * prepareScan doing neither.
     */
    private int encodeMode = 0;
    /**
     * The holder, the buffered output on it, and the writer on that output, all added by
     * allocateStreams at the scan's index.
     */
    private ObjectList<BufferedOutput> outputStreams = new ObjectList<>();
    private ObjectList<StreamHolder> memoryStreams = new ObjectList<>();
    private ObjectList<ScanWriter> streamWriters = new ObjectList<>();
    /**
     * Per-scan progress and tables, at the same index as the scan list.
     */
    private ObjectList<ComponentState> componentStates = new ObjectList<>();
    /**
     * Created on the first takeResult call over the coefficient source buffers and kept, so the
     * blocks of every chunk accumulate in it.
     */
    private Transformer transformer;
    /**
     * Counts samples, not blocks, already consumed by takeResult; readBlock subtracts it. Example:
     * 2 block rows of 4 blocks give 2 * 4 * 64 = 512.
     */
    private int blocksWritten = 0;
    /**
     * Block row at which the next takeResult chunk starts.
     */
    private int blockRowIndex = 0;
    /**
     * Set after the first encodePass, so later passes append to each scan without starting it or
     * writing its header again.
     */
    private boolean passDone = false;
    /**
     * Factors as configure set them. prepareScan forces a lone component's factors to 1 and
     * restores them from here for multi-component scans.
     */
    private int[][] samplingFactors;

    /**
     * The writer is set after this(...) returns, because configure replaces frameHeader with a new
     * EncodingState that would drop a writer set earlier.
     */
    public JpegEncoder(IntRect sourceImage, JpegOptions settings, BufferedOutput output, CellEntry cell, int mode, ObjectList<Table[]> tables, MemoryManager memory) {
        this(sourceImage, settings, cell, mode, tables, memory);
        frameHeader.setScanWriter(new ScanWriter(output));
    }

    /**
     * Configures, then allocates one chunk buffer per cell component, trying smaller budgets after
     * an OutOfMemoryError.
     */
    public JpegEncoder(IntRect sourceImage, JpegOptions settings, CellEntry cell, int mode, ObjectList<Table[]> tables, MemoryManager memory) {
        sourceImage.copyTo(image);
        encodeMode = mode;
        configure(settings, tables);
        // The outer array is sized by the cell's component count; the inner buffers are allocated
        // in the loop below.
        coefficients = new short[cell.getComponentCount()][];
        memoryManager = !((memory == null)) ? memory : MemoryManager.DEFAULT;
        // Half of the manager's limit for this encoder is the budget for all buffers.
        int blockLimit = (int)memoryManager.getLimit(this) / 2;
        // Size of one MCU row of one component: maxVertical block rows of blocksPerLine blocks of
        // 64 samples, scaled by Casts.typeSize(7). The loop gives up once a buffer has this size.
        int blockSize = frameHeader.getHeader().getMaxVertical() * frameHeader.getBlocksPerLine() * 64 * Casts.typeSize(7);
        // Floor for the budget during retries: one MCU row for every component.
        int totalSize = blockSize * cell.getComponentCount();
        long bufferSize = blockSize;
        boolean done = false;
        // The body repeats only after an allocation failure, each time with a smaller blockLimit.
        while (!done) {
            try {
                // Size for every block row at once, which Limits.capacity weighs against the
                // budget.
                bufferSize = frameHeader.getBlockRows() * frameHeader.getBlocksPerLine() * 64 * Casts.typeSize(7);
                long maxBlocks = Limits.capacity(bufferSize * cell.getComponentCount() * Casts.typeSize(7), blockLimit);
                // When the frame needs more than one piece, its block rows are split so that each
                // chunk holds chunkColumns MCU rows. Example: 100 block rows, maxBlocks 4 and
                // maxVertical 2 give chunkColumns = max(1, 100 / 8) = 12 and chunkRows = 24.
                if (maxBlocks > 1L) {
                    chunkColumns = Maths.max(1, frameHeader.getBlockRows() / ((int)maxBlocks * frameHeader.getHeader().getMaxVertical()));
                    chunkRows = frameHeader.getHeader().getMaxVertical() * chunkColumns;
                    bufferSize = chunkRows * frameHeader.getBlocksPerLine() * 64;
                } else {
                    // Otherwise the chunk is sized from all block rows at once.
                    chunkColumns = frameHeader.getBlockRows();
                    chunkRows = frameHeader.getHeader().getMaxVertical() * chunkColumns;
                    bufferSize = chunkRows * frameHeader.getBlocksPerLine() * 64;
                }
                // A failure on any component lands in the catch below, and every component is
                // allocated again on the next try.
                for (int c = 0; c < cell.getComponentCount(); c++) {
                    getCoefficients()[c] = new short[(int) bufferSize];
                }
                done = true;
            } catch (OutOfMemoryError ex) {
                // The loop stops when the chunk is already a single MCU row or the buffer already
                // has the one-row size; otherwise the budget is halved, but not below totalSize.
                if (chunkColumns == 1 || bufferSize == blockSize) {
                    throw new EncodingException("Not enough memory to process jpeg file.", ex);
                }
                // Retry with a reduced memory limit.
                blockLimit = Maths.max(blockLimit >> 1, totalSize);
            }
        }
    }

    /**
     * The outer array is copied, but its entries are the same component buffers as source's, so
     * samples written through either encoder are seen by both. Chunk sizes and the memory manager
     * come from source. Scans, streams and progress are new from configure, and tables such as
     * those from source.collectTables() are applied only when their count equals the scan count.
     */
    public JpegEncoder(JpegEncoder source, JpegOptions settings, BufferedOutput output, ObjectList<Table[]> tables, int mode) {
        source.image.copyTo(image);
        encodeMode = mode;
        configure(settings, tables);
        short[][] sourceCoefficients = source.getCoefficients();
        coefficients = new short[sourceCoefficients.length][];
        System.arraycopy(sourceCoefficients, 0, coefficients, 0, sourceCoefficients.length);
        memoryManager = source.memoryManager;
        chunkColumns = source.chunkColumns;
        chunkRows = source.chunkRows;
        // Set after configure for the same reason as in the first constructor.
        frameHeader.setScanWriter(new ScanWriter(output));
    }

    /**
     * Gets copies of the tables collected for each scan.
     * @return The copied tables of the scans
     */
    public final ObjectList<Table[]> collectTables() {
        // Walks one progress record per scan and replaces each table with its copy(). Scans whose
        // tables are still null are skipped, so the list can be shorter than the scan count;
        // configure then ignores it.
        ObjectList<Table[]> result = new ObjectList<>();
        int size = frameHeader.getScans().size();
        for (int i = 0; i < size; i++) {
            Table[] source = componentStates.get_Item(i).tables;
            if (source != null) {
                Table[] copy = new Table[source.length];
                int len = source.length;
                for (int j = 0; j < len; j++) {
                    copy[j] = source[j].copy();
                }
                result.addItem(copy);
            }
        }
        return result;
    }

    /**
     * Returns chunkrows in MCU's.
     * @return The chunkrows in mcu's
     */
    public final int getChunkRows() {
        return chunkRows;
    }

    /**
     * Gets the encoding state contains information about
     * current state: Jpeg-markers, Huffman tables,
     * components etc.
     * @return The current frame header encoding state
     */
    public final EncodingState getFrameHeader() {
        return frameHeader;
    }

    /**
     * Gets the sample buffers of the components.
     * @return The sample buffers of the components
     */
    public final short[][] getCoefficients() {
        return coefficients;
    }

    public final JpegOptions getOptions() {
        return options;
    }

    /**
     * Encode image with the current pass number.
     * @param output The buffered output.
     */
    public final void encodePass(BufferedOutput output) {
        // Block rows in the frame, ceil(height / 8); a scan is finished when its rowsDone reaches
        // this value. Example: height 100 gives 13.
        final int vertical = Rounding.ceilDiv(frameHeader.getHeader().getHeight() & 0xffff, 8);
        // f1 supplies the 64-sample block arrays for extractBlocks, and f2 the MCU sample buffer.
        ArrayPool f1 = PoolFactory.create(
                short[].class, 0, new Factories.Factory<short[]>() {
                    public short[] create() {
                        return new short[64];
                    }

                    @Override
                    public Object invoke() {
                        return create();
                    }
                });
        ArrayPool f2 = PoolFactory.createSimple(Short.TYPE, 1);
        // Because prepareScan, extractBlocks and buildTables read the current scan through
        // scanIndex, it must be set before they run.
        for (frameHeader.scanIndex = 0; frameHeader.scanIndex < frameHeader.getScans().size(); ++frameHeader.scanIndex) {
            // Sets the MCU geometry first and, depending on the mode, builds tables or writes
            // pending marker tables before any block is read.
            prepareScan();
            if (encodeMode == 1) {
                ScanInfo scan = frameHeader.getScans().get_Item(frameHeader.scanIndex);
                ScanState state = scanStates.get_Item(frameHeader.scanIndex);
                ScanEncoder encoder = entropyEncoders.get_Item(frameHeader.scanIndex);
                // Only the first pass starts each scan and writes its header into the scan's own
                // stream; later passes continue where the scan stopped.
                if (!passDone) {
                    state.begin();
                    encoder.reset();
                    ScanInfo.writeHeader(outputStreams.get_Item(frameHeader.scanIndex), frameHeader.getHeader(), frameHeader.getScans().get_Item(frameHeader.scanIndex));
                }
                ComponentState cs = componentStates.get_Item(frameHeader.scanIndex);
                // The chunk is clamped to what remains: columns in MCU rows against mcuRowCount,
                // rows in block rows against vertical. Example: height 100, maxVertical 2,
                // chunkColumns 3 and chunkRows 6 give 7 MCU rows and 13 block rows, so the passes
                // take 3/6, 3/6, then 1/1.
                int columns = cs.columnsDone + chunkColumns > mcuRowCount ? mcuRowCount - cs.columnsDone : chunkColumns;
                int rows = cs.rowsDone + chunkRows > vertical ? vertical - cs.rowsDone : chunkRows;
                // Multi-component scans walk MCU rows. A single component walks block rows, unless
                // the frame is interleaved and the frame has more block rows than the component.
                boolean byRow = scan.componentIndices.length > 1;
                if (!byRow && frameHeader.getHeader().isInterleaved()) {
                    Component comp = frameHeader.getHeader().getComponents()[scan.componentIndices[0]];
                    int ratio = frameHeader.getBlockRows() / comp.getBlockRows();
                    if (ratio > 1) {
                        byRow = true;
                    }
                }
                int start = byRow ? cs.columnsDone : cs.rowsDone;
                int end = byRow ? start + columns : start + rows;
                // Cancellation is checked once per row, before any of that row's MCUs are read.
                CancellationToken token = CancellationToken.current();
                for (int row = start; row < end; row++) {
                    if (token != null && token.isCancelled()) {
                        throw new CancelledException("The operation has been interrupted.");
                    }
                    // mcuPerLine comes from prepareScan: the component's blocks per line for a
                    // single-component scan, MCUs per line otherwise. Each MCU is extracted,
                    // processed by the scan state, then coded.
                    for (int col = 0; col < frameHeader.getHeader().getMcusPerLine(); col++) {
                        short[][] block = extractBlocks(col, row, f1, f2);
                        short[][] processed = state.process(block);
                        encoder.encodeBlock(processed);
                    }
                }
                // coefficientOffset moves past the samples of this chunk, so that extractBlocks
                // maps absolute positions into the next chunk's buffers. Example: 6 block rows of
                // 13 blocks add 6 * 13 * 64 = 4992.
                cs.coefficientOffset += rows * frameHeader.getBlocksPerLine() * 64;
                cs.columnsDone += columns;
                cs.rowsDone += rows;
                // The encoder is flushed once the scan's last block row has been coded.
                if (cs.rowsDone == vertical) {
                    encoder.flush();
                }
            }
        }
        passDone = true;
        // The scan streams are copied out only after the first scan has used every block row;
        // earlier passes leave the data buffered.
        if (componentStates.get_Item(0).rowsDone == vertical) {
            finishOutput();
        }
    }

    /**
     * Takes result data from current pass.
     * @return The coefficient data
     */
    public final CoefficientData takeResult() {
        int length = getCoefficients().length;
        // The coefficient source's buffer list is asked for room for one entry per component
        // before the transformer is built over it.
        frameHeader.getCoefficientSource().getBuffers().ensureCapacity(length);
        // Kept across calls, so the blocks of every chunk are stored in one transformer.
        if (transformer == null) {
            transformer = new Transformer(frameHeader.getCoefficientSource().getBuffers());
        }
        DctTransform dct = new DctTransform();
        // Block rows in this chunk, clamped at the end of the frame. Example: 13 block rows with
        // chunkRows 6 give 6, 6, then 1.
        int end = blockRowIndex + chunkRows > frameHeader.getBlockRows() ? frameHeader.getBlockRows() - blockRowIndex : chunkRows;
        int rowEnd = blockRowIndex + end;
        int rowStart = blockRowIndex;
        int count = frameHeader.getCoefficientSource().getBuffers().size();
        int blocksPerLine = frameHeader.getBlocksPerLine();
        // For each buffer, every 8x8 block of the chunk goes through the forward DCT and is
        // stored, row by row from left to right.
        for (int c = 0; c < count; c++) {
            for (int row = rowStart; row < rowEnd; row++) {
                int yOffset = row * 8;
                for (int col = 0; col < blocksPerLine; col++) {
                    double[] block = dct.forward(readBlock(c, col * 8, yOffset));
                    transformer.store(c, block);
                }
            }
        }
        // These advance, so that the absolute positions readBlock computes for the next chunk map
        // into its buffers.
        blocksWritten += end * frameHeader.getBlocksPerLine() * 64;
        blockRowIndex += end;
        // Only after the last chunk are all stored blocks turned into coefficient data; earlier
        // calls return null. Example: 4 blocks per line and 13 block rows give 52 blocks and 3328
        // values.
        if (blockRowIndex == frameHeader.getBlockRows() && transformer != null) {
            int total = blocksPerLine * frameHeader.getBlockRows();
            return transformer.toCoefficients(total, total * 64);
        }
        return null;
    }

    /**
     * Configures the encoder with the specified options and tables.
     * @param settings The options.
     * @param tables Tables to configure
     */
    public final void configure(JpegOptions settings, ObjectList<Table[]> tables) {
        // options doubles as the coefficient source when it implements CoefficientSource;
        // otherwise a new source wraps it.
        options = settings;
        // Each call starts a new state, so a scan writer set earlier on the old state is not kept.
        frameHeader = new EncodingState();
        frameHeader.setCoefficientSource(
        Casts.tryCast(options, CoefficientSource.class) != null ? Casts.tryCast(options, CoefficientSource.class) : new CoefficientSource(options));
        // Colour type 4 with an ICC profile is treated as type 1. Each case builds the table
        // lists, the frame header with its components, the scans, and one stream set and one
        // entropy encoder per scan: baseline for compression 0, progressive for 1.
        switch (settings.getColorType() == 4 && settings.getIccProfile() != null ? 1 : settings.getColorType()) {
        case 0: {
                switch (options.getCompressionType()) {
                case 0: {
                            // In the baseline path, only 8 bits install the four quantization
                            // tables and keep highPrecision false. 12 bits pass 0xC1 instead of
                            // 0xC0, and any other depth throws.
                            initLuminanceTables(true);
                            if ((settings.getBitsPerSample() & 0xff) == 8) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC0, createGrayComponents()));
                                initQuantizationTables();
                                highPrecision = false;
                            } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC1, createGrayComponents()));
                                highPrecision = true;
                            } else {
                                throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            ObjectList<ScanInfo> scans = createSingleScanGray();
                            frameHeader.setScans(scans);
                            int size = scans.size();
                            allocateStreams(size);
                            for (int i = 0; i < size; i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new BaselineEncoder(frameHeader, writer));
                            }
                            break;
                        }
                case 1: {
                            // The progressive path passes 0xC2, uses six single-component scans
                            // and always sets highPrecision.
                            initLuminanceTables(false);
                            frameHeader.setFrameHeader(new FrameHeader((byte)0xC2, createGrayComponents()));
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            frameHeader.setScans(createSpectralScansGray());
                            highPrecision = true;
                            allocateStreams(frameHeader.getScans().size());
                            for (int i = 0; i < frameHeader.getScans().size(); i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new ProgressiveEncoder(frameHeader, writer));
                            }
                            break;
                        }
                default:
                    throw new IndexConverter("CompressionType");
                }
                break;
            }
        // Follows the same pattern as case 0, with the three components of
        // createYccSubsampledComponents: one three-component baseline scan, or the ten scans of
        // createSpectralScansYcc.
        case 1: {
                switch (options.getCompressionType()) {
                case 0: {
                            initLuminanceTables(true);
                            if ((settings.getBitsPerSample() & 0xff) == 8) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC0, createYccSubsampledComponents()));
                                initQuantizationTables();
                                highPrecision = false;
                            } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC1, createYccSubsampledComponents()));
                                highPrecision = true;
                            } else {
                                throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            frameHeader.setScans(createSingleScanYcc());
                            allocateStreams(frameHeader.getScans().size());
                            int size = frameHeader.getScans().size();
                            for (int i = 0; i < size; i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new BaselineEncoder(frameHeader, writer));
                            }
                            break;
                        }
                case 1: {
                            initLuminanceTables(false);
                            frameHeader.setFrameHeader(new FrameHeader((byte)0xC2, createYccSubsampledComponents()));
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            frameHeader.setScans(createSpectralScansYcc());
                            highPrecision = true;
                            allocateStreams(frameHeader.getScans().size());
                            int size = frameHeader.getScans().size();
                            for (int i = 0; i < size; i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new ProgressiveEncoder(frameHeader, writer));
                            }
                            break;
                        }
                default:
                    throw new IndexConverter("CompressionType");
                }
                break;
            }
        case 2: {
                // Uses the four-component set with tables from initHuffmanTablesYcc. highPrecision
                // is true for every compression type, so table gathering always runs in mode 0.
                initHuffmanTablesYcc();
                highPrecision = true;
                switch (options.getCompressionType()) {
                case 0: {
                        if ((settings.getBitsPerSample() & 0xff) == 8) {
                            frameHeader.setFrameHeader(new FrameHeader((byte)0xC0, createCmykComponents()));
                        } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                            frameHeader.setFrameHeader(new FrameHeader((byte)0xC1, createCmykComponents()));
                        } else {
                            throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                        frameHeader.setScans(createSingleScanCmyk());
                        allocateStreams(frameHeader.getScans().size());
                        int size = frameHeader.getScans().size();
                        for (int i = 0; i < size; i++) {
                            ScanWriter writer = streamWriters.get_Item(i);
                            entropyEncoders.addItem(new BaselineEncoder(frameHeader, writer));
                        }
                        break;
                    }
                case 1: {
                        frameHeader.setFrameHeader(new FrameHeader((byte)0xC2, createCmykComponents()));
                        frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                        frameHeader.setScans(createProgressiveScansCmyk());
                        allocateStreams(frameHeader.getScans().size());
                        int size = frameHeader.getScans().size();
                        for (int i = 0; i < size; i++) {
                            ScanWriter writer = streamWriters.get_Item(i);
                            entropyEncoders.addItem(new ProgressiveEncoder(frameHeader, writer));
                        }
                        break;
                    }
                default:
                    throw new IndexConverter("CompressionType");
                }
                break;
            }
        case 3: {
                // Needs both an input and an output ICC profile; otherwise IccRequiredException is
                // thrown after the coefficient source has already been set.
                if (!(options.getInputIcc() == null) && !(options.getOutputIcc() == null)) {
                    initHuffmanTablesCmyk();
                    highPrecision = true;
                    switch (options.getCompressionType()) {
                    case 0: {
                                if ((settings.getBitsPerSample() & 0xff) == 8) {
                                    frameHeader.setFrameHeader(new FrameHeader((byte)0xC0, createCmykComponents()));
                                } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                                    frameHeader.setFrameHeader(new FrameHeader((byte)0xC1, createCmykComponents()));
                                } else {
                                    throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                }
                                frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                                frameHeader.setScans(createSingleScanCmyk());
                                allocateStreams(frameHeader.getScans().size());
                                int size = frameHeader.getScans().size();
                                for (int i = 0; i < size; i++) {
                                    ScanWriter writer = streamWriters.get_Item(i);
                                    entropyEncoders.addItem(new BaselineEncoder(frameHeader, writer));
                                }
                                break;
                            }
                    case 1: {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC2, createCmykComponents()));
                                frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                                frameHeader.setScans(createProgressiveScansCmyk());
                                allocateStreams(frameHeader.getScans().size());
                                int size = frameHeader.getScans().size();
                                for (int i = 0; i < size; i++) {
                                    ScanWriter writer = streamWriters.get_Item(i);
                                    entropyEncoders.addItem(new ProgressiveEncoder(frameHeader, writer));
                                }
                                break;
                            }
                    default:
                        throw new IndexConverter("CompressionType");
                    }
                    break;
                } else {
                    throw new IccRequiredException("Icc profiles needed to perform saving in CMYK format.");
                }
            }
        case 4: {
                // Three components with one DC table entry: one three-component baseline scan, or
                // eighteen single-component progressive scans.
                initMarkersRgb();
                highPrecision = true;
                switch (options.getCompressionType()) {
                case 0: {
                            if ((settings.getBitsPerSample() & 0xff) == 8) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC0, createRgbComponents()));
                            } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                                frameHeader.setFrameHeader(new FrameHeader((byte)0xC1, createRgbComponents()));
                            } else {
                                throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            frameHeader.setScans(createSingleScanRgb());
                            allocateStreams(frameHeader.getScans().size());
                            for (int i = 0; i < frameHeader.getScans().size(); i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new BaselineEncoder(frameHeader, writer));
                            }
                            break;
                        }
                case 1: {
                            frameHeader.setFrameHeader(new FrameHeader((byte)0xC2, createRgbComponents()));
                            frameHeader.getHeader().setPrecision(settings.getBitsPerSample());
                            frameHeader.setScans(createProgressiveScansRgb());
                            allocateStreams(frameHeader.getScans().size());
                            for (int i = 0; i < frameHeader.getScans().size(); i++) {
                                ScanWriter writer = streamWriters.get_Item(i);
                                entropyEncoders.addItem(new ProgressiveEncoder(frameHeader, writer));
                            }
                            break;
                        }
                default:
                    throw new IndexConverter("CompressionType");
                }
                break;
            }
        default:
            throw new IndexConverter("ColorType");
        }
        // This shared geometry runs after the case-specific header exists, whatever the colour
        // type.
        FrameHeader header = frameHeader.getHeader();
        header.setWidth(image.getWidth() & 0xffff);
        header.setHeight(image.getHeight() & 0xffff);
        Component[] headerComps = header.getComponents();
        // The factors are saved before any prepareScan call can overwrite them.
        samplingFactors = new int[headerComps.length][];
        for (int i = 0; i < headerComps.length; i++) {
            samplingFactors[i] = new int[] { headerComps[i].getHorizontalFactor() & 0xff, headerComps[i].getVerticalFactor() & 0xff };
        }
        // Frame maxima over all components; every block and MCU count below divides by them.
        for (Component comp : header.getComponents()) {
            header.setMaxHorizontal(Maths.max(header.getMaxHorizontal(), comp.getHorizontalFactor() & 0xff));
            header.setMaxVertical(Maths.max(header.getMaxVertical(), comp.getVerticalFactor() & 0xff));
        }
        // Each component's blocks per line and per column, scaled by its factor against the
        // maximum. Example: width 100 with factor 1 and maximum 2 gives ceil(100 / 16) = 7; factor
        // 2 gives ceil(200 / 16) = 13.
        for (Component comp : header.getComponents()) {
            comp.blocksPerLine = Rounding.ceilDiv((header.getWidth() & 0xffff) * (comp.getHorizontalFactor() & 0xff), header.getMaxHorizontal() * 8);
            comp.setBlocksPerColumn(Rounding.ceilDiv((header.getHeight() & 0xffff) * (comp.getVerticalFactor() & 0xff), header.getMaxVertical() * 8));
        }
        // Example: height 100 with maxVertical 2 gives 7 MCU rows, a rounded height of 112, and
        // McusHigh of 14.
        mcuRowCount = Rounding.ceilDiv(header.getHeight() & 0xffff, header.getMaxVertical() * 8);
        int roundedHeight = Rounding.roundUp(header.getHeight() & 0xffff, header.getMaxVertical() * 8);
        int roundedWidth = Rounding.roundUp(header.getWidth() & 0xffff, header.getMaxHorizontal() * 8);
        frameHeader.setMcusHigh(roundedHeight / 8);
        frameHeader.setMcusWide(roundedWidth / 8);
        // One ScanState and one ComponentState per scan. Given tables are used only when there is
        // exactly one set per scan; otherwise every scan starts with null tables.
        for (int i = 0; i < frameHeader.getScans().size(); i++) {
            scanStates.addItem(new ScanState(frameHeader));
            Table[] scanTables = null;
            if (tables != null && tables.size() == frameHeader.getScans().size()) {
                scanTables = tables.get_Item(i);
            }
            componentStates.addItem(new ComponentState(scanTables));
        }
    }

    /**
     * Returns true if the compression type can be high precision
     * depending on the color type.
     * @param settings The jpeg options.
     * @return The flag indicating high precision
     */
    public static boolean isHighPrecision(JpegOptions settings) {
        // Gives the highPrecision value configure would set, without building any state.
        boolean result = false;
        // Applies the same colour-type remap as configure. Unknown colour or compression types
        // return false instead of throwing, and type 3 returns true without checking ICC profiles.
        switch (settings.getColorType() == 4 && settings.getIccProfile() != null ? 1 : settings.getColorType()) {
        case 0:
        case 1: {
                switch (settings.getCompressionType()) {
                case 0: {
                            if ((settings.getBitsPerSample() & 0xff) == 8) {
                                result = false;
                            } else if ((settings.getBitsPerSample() & 0xff) == 12) {
                                result = true;
                            } else {
                                throw new JpegFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            break;
                        }
                case 1:
                    result = true;
                    break;
                }
                break;
            }
        case 2:
        case 3:
        case 4: {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void disposeInternal() {
        // Reads the scan count from frameHeader, so it must run before frameHeader is cleared
        // below; outputs and holders that are already closed are left alone.
        int size = frameHeader.getScans().size();
        for (int i = 0; i < size; i++) {
            BufferedOutput out = outputStreams.get_Item(i);
            if (out != null && !out.isClosed()) {
                out.dispose();
                out = null;
            }
            StreamHolder holder = memoryStreams.get_Item(i);
            if (holder != null && !holder.isClosed()) {
                holder.dispose();
                holder = null;
            }
        }
        // Drops this encoder's references to the component buffers. The outer array belongs to
        // this encoder, so another encoder sharing the buffers keeps its own references.
        short[][] coeffs = getCoefficients();
        int length = coeffs.length;
        for (int i = 0; i < length; i++) {
            coeffs[i] = null;
        }
        // The coefficient source is disposed and detached from the state.
        CoefficientSource source = frameHeader.getCoefficientSource();
        if (source != null) {
            source.dispose();
            frameHeader.setCoefficientSource((CoefficientSource)null);
        }
        // After this point the fields used by the other methods are null, so the encoder must not
        // be used again.
        streamWriters.clear();
        outputStreams.clear();
        memoryStreams.clear();
        componentStates.clear();
        entropyEncoders.clear();
        streamWriters = null;
        memoryStreams = null;
        outputStreams = null;
        coefficients = (short[][])null;
        frameHeader = null;
        componentStates = null;
        entropyEncoders = null;
        componentLayout = null;
        // Tells the manager whose limit sized the buffers that this encoder is finished.
        if (memoryManager != null) {
            memoryManager.release(this);
        }
        super.disposeInternal();
    }

    /**
     * Four components; the second and third differ from the first and fourth only in their last
     * two arguments.
     */
    private static Component[] createCmykComponents() {
        Component[] comps = new Component[4];
        comps[0] = new Component((byte)0x1, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        comps[1] = new Component((byte)0x2, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x1, (byte)0x1);
        comps[2] = new Component((byte)0x3, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x1, (byte)0x1);
        comps[3] = new Component((byte)0x4, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        return comps;
    }

    /**
     * Three components whose first arguments are 0 to 2 and whose other arguments are identical.
     */
    private static Component[] createRgbComponents() {
        Component[] comps = new Component[3];
        comps[0] = new Component((byte)0x0, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        comps[1] = new Component((byte)0x1, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        comps[2] = new Component((byte)0x2, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        return comps;
    }

    /**
     * The first component has 2 in its second and third arguments where the others have 1; the
     * other two also share 1 in their last three arguments.
     */
    private static Component[] createYccSubsampledComponents() {
        Component[] comps = new Component[3];
        comps[0] = new Component((byte)0x1, (byte)0x2, (byte)0x2, (byte)0x0, (byte)0x0, (byte)0x0);
        comps[1] = new Component((byte)0x2, (byte)0x1, (byte)0x1, (byte)0x1, (byte)0x1, (byte)0x1);
        comps[2] = new Component((byte)0x3, (byte)0x1, (byte)0x1, (byte)0x1, (byte)0x1, (byte)0x1);
        return comps;
    }

    /**
     * The single component used by both gray paths; index 0 is the only index in every gray scan.
     */
    private static Component[] createGrayComponents() {
        Component[] comps = new Component[1];
        comps[0] = new Component((byte)0x1, (byte)0x1, (byte)0x1, (byte)0x0, (byte)0x0, (byte)0x0);
        return comps;
    }

    /**
     * Gathers the blocks of one MCU at (column, row) of the current scan from the chunk buffers
     * into mcuCount block arrays, in scan-component order.
     */
    private short[][] extractBlocks(int column, int row, ArrayPool<short[]> f1, ArrayPool<Short> f2) {
        ScanInfo scan = frameHeader.getScans().get_Item(frameHeader.scanIndex);
        int mcuWidth = scan.getMcuWidth();
        int mcuHeight = scan.getMcuHeight();
        int offset = componentStates.get_Item(frameHeader.scanIndex).coefficientOffset;
        int outIndex = 0;
        // A single-component scan takes its MCU size from how many frame blocks cover one of its
        // blocks, overriding the scan's own values.
        boolean interleaved = scan.componentIndices.length != 1;
        // All component buffers share the frame line stride of blocksPerLine blocks of 8 samples.
        int lineStride = frameHeader.getBlocksPerLine() * 8;
        short[][] blocks = (short[][])f1.allocate(frameHeader.getMcuCount());
        for (int ci = 0; ci < scan.componentIndices.length; ci++) {
            int outPos = 0;
            int compIdx = scan.componentIndices[ci];
            Component comp = frameHeader.getHeader().getComponents()[compIdx];
            ChannelTransform transform = componentLayout.getTransform(ci);
            if (!interleaved) {
                mcuWidth = frameHeader.getBlocksPerLine() / comp.blocksPerLine;
                mcuHeight = frameHeader.getBlockRows() / comp.getBlockRows();
            }
            // Copies a rowsInBuf by colsInBuf rectangle starting at the MCU's absolute position
            // minus the chunk offset. Example: stride 32, a 16 by 16 MCU, row 1, column 1 and
            // offset 0 start at 1 * 16 * 32 + 16 = 528.
            int rowsInBuf = 8 * mcuHeight;
            int colsInBuf = 8 * mcuWidth;
            int srcIndex = row * rowsInBuf * lineStride + column * colsInBuf - offset;
            int bufLen = mcuWidth * mcuHeight * 64;
            short[] buf = (short[])f2.allocate(bufLen);
            for (int line = 0; line < rowsInBuf; line++) {
                System.arraycopy(coefficients[compIdx], srcIndex, buf, outPos, colsInBuf);
                outPos += colsInBuf;
                srcIndex += lineStride;
            }
            // A 1x1 MCU is already one block and needs no transform.
            if (mcuWidth == 1 && mcuHeight == 1) {
                System.arraycopy(buf, 0, blocks[outIndex++], 0, 64);
            } else {
                // A larger MCU gets the component's channel transform over buf, and is then cut
                // into heightInBlocks by widthInBlocks blocks at the MCU stride. Example: stride
                // 16 with 2 by 2 blocks starts them at 0, 8, 128 and 136.
                int stride = mcuWidth * 8;
                transform.transform(buf, 0, bufLen, stride);
                int rowLimit = comp.getHeightInBlocks() * 8;
                int colLimit = comp.getWidthInBlocks() * 8;
                for (int y = 0; y < rowLimit; y += 8) {
                    for (int x = 0; x < colLimit; x += 8) {
                        short[] block = blocks[outIndex++];
                        int srcPos = stride * y + x;
                        int dstPos = 0;
                        for (int k = 0; k < 8; k++) {
                            System.arraycopy(buf, srcPos, block, dstPos, 8);
                            srcPos += stride;
                            dstPos += 8;
                        }
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * In mode 1, rewinds each scan's stream and copies it to the sequence output in scan order,
     * which puts the scans back in sequence after the chunked passes wrote them side by side.
     */
    private void finishOutput() {
        if (encodeMode == 1) {
            BufferedOutput out = frameHeader.getSequence().getOutput();
            int size = frameHeader.getScans().size();
            for (int i = 0; i < size; i++) {
                ByteStream stream = outputStreams.get_Item(i).getStream();
                stream.setPosition(0L);
                StreamCopier.copy(stream, out);
            }
        }
    }

    /**
     * Table-gathering counterpart of the mode 1 path in encodePass. It runs the same chunk of the
     * current scan through its ScanState and hands blocks to collectBlock instead of coding them.
     * It returns the encoder's tables only on the chunk that finishes the scan, and null before
     * that.
     */
    private Table[] buildTables() {
        ScanState state = scanStates.get_Item(frameHeader.scanIndex);
        ScanEncoder encoder = entropyEncoders.get_Item(frameHeader.scanIndex);
        // Started lazily, because mode 0 never reaches the begin and reset that encodePass
        // performs in mode 1.
        if (!state.isBegun()) {
            state.begin();
        }
        if (!encoder.isReady()) {
            encoder.prepare();
        }
        ScanInfo scan = frameHeader.getCurrentScan();
        ComponentState cs = componentStates.get_Item(frameHeader.scanIndex);
        // Frame block rows, the same limit that encodePass calls vertical.
        int mcuRowsCount = Rounding.ceilDiv(frameHeader.getHeader().getHeight() & 0xffff, 8);
        int columns = cs.columnsDone + chunkColumns > mcuRowCount ? mcuRowCount - cs.columnsDone : chunkColumns;
        int rows = cs.rowsDone + chunkRows > mcuRowsCount ? mcuRowsCount - cs.rowsDone : chunkRows;
        boolean byRow = scan.componentIndices.length > 1;
        if (!byRow && frameHeader.getHeader().isInterleaved()) {
            Component comp = frameHeader.getHeader().getComponents()[scan.componentIndices[0]];
            int unusedRatio = frameHeader.getBlocksPerLine() / comp.blocksPerLine;
            int ratio = frameHeader.getBlockRows() / comp.getBlockRows();
            if (ratio > 1) {
                byRow = true;
            }
        }
        int start = byRow ? cs.columnsDone : cs.rowsDone;
        int end = byRow ? start + columns : start + rows;
        CancellationToken token = CancellationToken.current();
        // New pools on each call, as in encodePass.
        ArrayPool f1 = PoolFactory.create(
                short[].class, 0, new Factories.Factory<short[]>() {
                    public short[] create() {
                        return new short[64];
                    }

                    @Override
                    public Object invoke() {
                        return create();
                    }
                });
        ArrayPool f2 = PoolFactory.createSimple(Short.TYPE, 1);
        for (int row = start; row < end; row++) {
            if (token != null && token.isCancelled()) {
                throw new CancelledException("The operation has been interrupted.");
            }
            for (int col = 0; col < frameHeader.getHeader().getMcusPerLine(); col++) {
                short[][] block = extractBlocks(col, row, f1, f2);
                short[][] processed = state.process(block);
                encoder.collectBlock(processed);
            }
        }
        // The same progress update as encodePass, so both paths step through identical chunks.
        cs.coefficientOffset += rows * frameHeader.getBlocksPerLine() * 64;
        cs.columnsDone += columns;
        cs.rowsDone += rows;
        if (cs.rowsDone == mcuRowsCount) {
            return encoder.takeTables();
        }
        return null;
    }

    /**
     * One scan over all four components.
     */
    private ObjectList<ScanInfo> createSingleScanCmyk() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[] {
                0,
                1,
                2,
                3
        };
        list.addItem(scan);
        return list;
    }

    private ObjectList<ScanInfo> createSingleScanRgb() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[] {
                0,
                1,
                2
        };
        list.addItem(scan);
        return list;
    }

    /**
     * Six groups of four single-component scans, 24 in all. Each group uses one parameter set for
     * components 0 to 3 in order, and configure gives each scan its own stream and encoder.
     */
    private ObjectList<ScanInfo> createProgressiveScansCmyk() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x0, (byte)0x0, 0, 1, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x5, 0, 2, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x6, (byte)0x3F, 0, 2, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x3F, 2, 1, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x0, (byte)0x0, 1, 0, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        return list;
    }

    /**
     * The same six-group layout as the four-component list, for three components: 18 scans.
     */
    private ObjectList<ScanInfo> createProgressiveScansRgb() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x0, (byte)0x0, 0, 1, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x5, 0, 2, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x6, (byte)0x3F, 0, 2, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x3F, 2, 1, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x0, (byte)0x0, 1, 0, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            ScanInfo scan = new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, 1);
            scan.componentIndices = new int[] {
                c
            };
            list.addItem(scan);
        }
        return list;
    }

    /**
     * Creates new DC and AC lists with one DC entry at key 0 built from QuantTables.HUFF_0; the AC
     * list stays empty here.
     */
    private void initMarkersRgb() {
        EncodingState state = frameHeader;
        state.setDcTables(new KeyValueList<>());
        state.setAcTables(new KeyValueList());
        state.getDcTables().set_Item((byte)0x0, TableBuilder.build((byte)0x0,
                QuantTables.HUFF_0,
                options.getByteOrder(),
                true));
    }

    /**
     * Adds four marker tables. Each key packs the second constructor byte into the high nibble and
     * the first into the low nibble, for example 0x10 for (0, 1). Only the 8-bit baseline paths of
     * colour types 0 and 1 call this.
     */
    private void initQuantizationTables() {
        TableMap tables = frameHeader.getMarkerTables();
        tables.set_Item((byte)0x0, new Table((byte)0x0, (byte)0x0, QuantTables.QUANT_0A, QuantTables.QUANT_0B));
        tables.set_Item((byte)0x1, new Table((byte)0x1, (byte)0x0, QuantTables.QUANT_1A, QuantTables.QUANT_1B));
        tables.set_Item((byte)0x10, new Table((byte)0x0, (byte)0x1, QuantTables.QUANT_2A, QuantTables.QUANT_2B));
        tables.set_Item((byte)0x11, new Table((byte)0x1, (byte)0x1, QuantTables.QUANT_3A, QuantTables.QUANT_3B));
    }

    /**
     * One scan over all three components.
     */
    private ObjectList<ScanInfo> createSingleScanYcc() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[] {
                0,
                1,
                2
        };
        list.addItem(scan);
        return list;
    }

    /**
     * Creates new DC and AC lists with two DC entries built from YccTables; colour type 2 uses it.
     */
    private void initHuffmanTablesYcc() {
        EncodingState state = frameHeader;
        KeyValueList dcTables = new KeyValueList<>();
        state.setDcTables(dcTables);
        state.setAcTables(new KeyValueList());
        dcTables.set_Item((byte)0x0, TableBuilder.build((byte)0x0,
                YccTables.TABLE_0,
                options.getByteOrder(),
                true));
        dcTables.set_Item((byte)0x1, TableBuilder.build((byte)0x1,
                YccTables.TABLE_1,
                options.getByteOrder(),
                true));
    }

    /**
     * Same structure as initHuffmanTablesYcc, built from CmykTables; colour type 3 uses it.
     */
    private void initHuffmanTablesCmyk() {
        EncodingState state = frameHeader;
        KeyValueList dcTables = new KeyValueList<>();
        state.setDcTables(dcTables);
        state.setAcTables(new KeyValueList());
        dcTables.set_Item((byte)0x0, TableBuilder.build((byte)0x0,
                CmykTables.TABLE_0,
                options.getByteOrder(),
                true));
        dcTables.set_Item((byte)0x1, TableBuilder.build((byte)0x1,
                CmykTables.TABLE_1,
                options.getByteOrder(),
                true));
    }

    private ObjectList<ScanInfo> createSingleScanGray() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[] {
                0
        };
        list.addItem(scan);
        return list;
    }

    /**
     * Six scans of component 0, using the same parameter sequence that the RGB and CMYK lists
     * repeat for each component.
     */
    private ObjectList<ScanInfo> createSpectralScansGray() {
        ObjectList<ScanInfo> list = new ObjectList<>();
        list.addItem(new ScanInfo((byte)0x0, (byte)0x0, 0, 1, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x5, 0, 2, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x6, (byte)0x3F, 0, 2, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 2, 1, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x0, (byte)0x0, 1, 0, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, new int[] {
            0
        }));
        return list;
    }

    /**
     * Creates new DC and AC lists with two DC entries from QuantTables.HUFF_0 and HUFF_1. optimize
     * is passed through: true from the baseline branches, false from the progressive ones.
     */
    private void initLuminanceTables(boolean optimize) {
        EncodingState state = frameHeader;
        KeyValueList dcTables = new KeyValueList<>();
        state.setDcTables(dcTables);
        state.setAcTables(new KeyValueList());
        dcTables.set_Item((byte)0x0, TableBuilder.build((byte)0x0,
                QuantTables.HUFF_0,
                options.getByteOrder(),
                optimize));
        dcTables.set_Item((byte)0x1, TableBuilder.build((byte)0x1,
                QuantTables.HUFF_1,
                options.getByteOrder(),
                optimize));
    }

    /**
     * Ten scans: the first and seventh cover all three components and the rest cover one each.
     * Component 0 has four single scans, and components 1 and 2 have two each.
     */
    private ObjectList<ScanInfo> createSpectralScansYcc() {
        ObjectList<ScanInfo> list = new ObjectList<>(10);
        list.addItem(new ScanInfo((byte)0x0, (byte)0x0, 0, 1, new int[] {
            0,
            1,
            2
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x5, 0, 2, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 0, 1, new int[] {
            2
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 0, 1, new int[] {
            1
        }));
        list.addItem(new ScanInfo((byte)0x6, (byte)0x3F, 0, 2, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 2, 1, new int[] {
            0
        }));
        list.addItem(new ScanInfo((byte)0x0, (byte)0x0, 1, 0, new int[] {
            0,
            1,
            2
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, new int[] {
            2
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, new int[] {
            1
        }));
        list.addItem(new ScanInfo((byte)0x1, (byte)0x3F, 1, 0, new int[] {
            0
        }));
        return list;
    }

    /**
     * Sets the MCU geometry of the current scan on the shared header and rebuilds componentLayout.
     * It then either gathers tables (mode 0 with highPrecision) or, in mode 1, installs collected
     * tables and writes unwritten marker tables to the scan's writer.
     */
    private void prepareScan() {
        ScanInfo scan = frameHeader.getScans().get_Item(frameHeader.scanIndex);
        ComponentState cs = componentStates.get_Item(frameHeader.scanIndex);
        Component[] comps = frameHeader.getHeader().getComponents();
        // Single component: each MCU is one block, so its factors and MCU size are forced to 1,
        // and lines and rows come from the component's own block counts.
        if (scan.componentIndices.length == 1) {
            int idx = scan.componentIndices[0];
            Component comp = comps[idx];
            frameHeader.getHeader().setMcusPerLine(comp.blocksPerLine);
            frameHeader.setBlockRows(comp.getBlockRows());
            comps[idx].setHorizontalFactor(1);
            comps[idx].setVerticalFactor(1);
            comps[idx].setBlocksPerMcu(1);
            comps[idx].setQuantSelector(comp.getVerticalFactor() & 0xff);
            comps[idx].setLastMcuWidth(1);
            comps[idx].setLastMcuHeight(1);
            scan.setComponentIndices(new int[] {
                idx
            });
            // A frame MCU count of 1 makes extractBlocks request a single block array.
            frameHeader.setMcuCount(1);
            scan.setMcuWidth(1);
            scan.setMcuHeight(1);
        } else {
            // Several components: MCUs per line and MCU rows come from the frame maxima, and
            // factors are restored from samplingFactors in case an earlier single-component scan
            // reset them.
            frameHeader.getHeader().setMcusPerLine(Rounding.ceilDiv(frameHeader.getHeader().getWidth() & 0xffff, frameHeader.getHeader().getMaxHorizontal() * 8));
            frameHeader.setBlockRows(Rounding.ceilDiv(frameHeader.getHeader().getHeight() & 0xffff, frameHeader.getHeader().getMaxVertical() * 8));
            frameHeader.setMcuCount(0);
            scan.setMcuWidth(0);
            scan.setMcuHeight(0);
            for (int i = 0; i < scan.componentIndices.length; i++) {
                Component comp = comps[scan.componentIndices[i]];
                comp.setHorizontalFactor(samplingFactors[scan.componentIndices[i]][0]);
                comp.setVerticalFactor(samplingFactors[scan.componentIndices[i]][1]);
                scan.setMcuWidth(Maths.max(scan.getMcuWidth(), comp.getHorizontalFactor() & 0xff));
                scan.setMcuHeight(Maths.max(scan.getMcuHeight(), comp.getVerticalFactor() & 0xff));
                comp.setBlocksPerMcu(comp.getHeightInBlocks() * comp.getWidthInBlocks());
                comp.blocksPerLine = Rounding.ceilDiv((frameHeader.getHeader().getWidth() & 0xffff) * (comp.getHorizontalFactor() & 0xff), frameHeader.getHeader().getMaxHorizontal() * 8);
                comp.setBlocksPerColumn(Rounding.ceilDiv((frameHeader.getHeader().getHeight() & 0xffff) * (comp.getVerticalFactor() & 0xff), frameHeader.getHeader().getMaxVertical() * 8));
                // Blocks in the last, partial MCU column; a zero remainder means that MCU is full.
                // Example: 13 blocks per line at width 2 leave 1, and 14 leave 2.
                int lastMcuWidth = comp.blocksPerLine % comp.getWidthInBlocks();
                if (lastMcuWidth == 0) {
                    lastMcuWidth = comp.getWidthInBlocks();
                }
                comp.setLastMcuWidth(lastMcuWidth);
                int lastMcuHeight = comp.getBlockRows() % comp.getHeightInBlocks();
                if (lastMcuHeight == 0) {
                    lastMcuHeight = comp.getHeightInBlocks();
                }
                comp.setLastMcuHeight(lastMcuHeight);
                // mcuMap records, slot by slot, which component each block of an MCU belongs to,
                // with components in scan order.
                int mcuCount = comp.getMcuCount();
                while (mcuCount-- > 0) {
                    int index = frameHeader.getMcuCount();
                    frameHeader.setMcuCount(index + 1);
                    scan.getMcuMap()[index] = scan.componentIndices[i];
                }
            }
        }
        // Rebuilt on every call because the component indices change from scan to scan.
        componentLayout = new ComponentLayout(frameHeader.getCurrentScan().componentIndices, frameHeader.getHeader());
        // In mode 0 the returned value replaces cs.tables on every chunk, so it is non-null only
        // after the chunk that finishes the scan.
        if (highPrecision && encodeMode == 0) {
            cs.tables = buildTables();
        }
        if (encodeMode == 1) {
            // Collected tables are entered by id, replacing any marker table with the same id,
            // before unwritten tables go into this scan's stream.
            if (highPrecision && cs.tables != null) {
                for (Table table : cs.tables) {
                    frameHeader.getMarkerTables().set_Item(table.id, table);
                }
            }
            // Only tables not yet marked as written are emitted.
            Iterator iterator = frameHeader.getMarkerTables().values().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    Table table = (Table) iterator.next();
                    if (!table.isWritten()) {
                        Table.write(streamWriters.get_Item(frameHeader.scanIndex).getOutput(), new Table[] { table });
                    }
                }
            } finally {
                // The iterator is disposed when it supports disposal, even if writing throws.
                if (Casts.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Copies the 8x8 block whose top-left sample is (x, y) from a component's chunk buffer; the
     * absolute index y * blocksPerLine * 8 + x is reduced by blocksWritten. Example: 4 blocks per
     * line, x 8, y 16 and blocksWritten 0 give a first index of 16 * 32 + 8 = 520.
     */
    private short[] readBlock(int comp, int x, int y) {
        short[] block = new short[64];
        int rowIndex = y;
        for (int r = 0; r < 8; r++) {
            int col = x;
            for (int k = 0; col < x + 8; col++, k++) {
                block[k + r * 8] = getCoefficients()[comp][rowIndex * frameHeader.getBlocksPerLine() * 8 + col - blocksWritten];
            }
            rowIndex++;
        }
        return block;
    }

    /**
     * For each scan, creates a holder from StreamFactory, a BufferedOutput over its stream and a
     * ScanWriter over that output, adding each at the same index in three lists; disposeInternal
     * later disposes the outputs and holders.
     */
    private void allocateStreams(int count) {
        for (int i = 0; i < count; i++) {
            StreamHolder holder = StreamFactory.create(0L);
            memoryStreams.addItem(holder);
            BufferedOutput out = new BufferedOutput(holder.getStream());
            outputStreams.addItem(out);
            ScanWriter writer = new ScanWriter(out);
            streamWriters.addItem(writer);
        }
    }

    /**
     * Holds the encoding progress and the collected tables of a scan.
     */
    public static class ComponentState {
        /**
         * Frame samples this scan has already consumed; subtracting it from absolute positions
         * indexes the current chunk.
         */
        int coefficientOffset;
        /**
         * Block rows coded so far; the scan is finished when this reaches the frame's block rows.
         */
        int rowsDone;
        /**
         * MCU rows coded so far, capped by mcuRowCount.
         */
        int columnsDone;
        /**
         * Tables passed in through configure or gathered by buildTables; collectTables copies
         * them.
         */
        Table[] tables;

        ComponentState(Table[] initialTables) {
            tables = initialTables;
        }
    }
}
