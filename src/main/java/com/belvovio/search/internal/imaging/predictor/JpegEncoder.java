/*
 * Encodes image samples held in per-component coefficient stripes into JPEG scans, one horizontal
 * stripe of blocks per call. initialize picks the components, quantization tables, Huffman table
 * source and scan list from the source's color type, compression type and bits per sample. The
 * constructor then sizes the stripe buffers to fit the memory budget. Each writeStripe call runs
 * every scan over the next stripe. A mode-0 instance only gathers Huffman statistics, and
 * collectTables hands the resulting tables to the list argument of a mode-1 instance. The mode-1
 * instance writes tables, scan headers and coded blocks into one temporary stream per scan and
 * concatenates those streams once the last stripe is done. takeOutput separately runs stripes of
 * the same coefficient buffer through DctTransform into an ImageBuilder. All scans share one
 * EncoderState, whose per-scan geometry prepareScan rewrites before each scan runs.
 */
package com.belvovio.search.internal.imaging.predictor;

import com.belvovio.search.internal.imaging.engine.core.exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.engine.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.engine.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.imaging.engine.core.private_.common.MathUtils;
import com.belvovio.search.internal.imaging.engine.core.private_.common.RgbTables;
import com.belvovio.search.internal.imaging.engine.core.private_.common.StandardTables;
import com.belvovio.search.internal.imaging.engine.core.private_.common.YcbcrTables;
import com.belvovio.search.internal.imaging.engine.core.private_.errors.ImageException;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.codec.private_.huffman.DctEncoder;
import com.belvovio.search.internal.codec.private_.huffman.DctEncoderBase;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanEncoder;
import com.belvovio.search.internal.imaging.engine.core.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.QuantTable;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;
import com.belvovio.search.internal.imaging.engine.core.private_.options.ImageMetadata;
import com.belvovio.search.internal.imaging.engine.core.private_.options.ImageSource;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DisposableResource;
import com.belvovio.search.internal.imaging.engine.core.private_.pipeline.MemoryLimiter;
import com.belvovio.search.internal.imaging.private_.pipeline.StreamFactory;
import com.belvovio.search.internal.imaging.private_.pipeline.StreamUtils;
import com.belvovio.search.internal.imaging.engine.core.private_.quantization.BlockQuantizer;
import com.belvovio.search.internal.imaging.engine.core.private_.raster.EncodedImage;
import com.belvovio.search.internal.imaging.engine.core.private_.raster.ImageBuilder;
import com.belvovio.search.internal.imaging.engine.core.private_.runtime.TypeUtil;
import com.belvovio.search.internal.imaging.engine.core.private_.sampling.BlockLayout;
import com.belvovio.search.internal.imaging.engine.core.private_.sampling.ComponentSampler;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.imaging.engine.core.private_.transform.DctTransform;

import java.util.Iterator;

/**
 * Keeps five parallel per-scan lists with the same index as the scan headers: streams, sinks,
 * quantizers, block writers and ScanProgress. onDispose releases all of them.
 */
public class JpegEncoder extends DisposableResource
{
    /**
     * Shared with every block writer and BlockQuantizer created in initialize. prepareScan
     * overwrites HOffset, blocksPerColumn, blockCount and the component copies for each scan, so
     * those values describe only the scan currently being processed.
     */
    private EncoderState state;
    // mode 0 collects statistics for the Huffman tables, mode 1 writes the scans
    private int mcuRowCount, stripeMcuRows = 1, stripeHeight = 1, mode = 0;
    /**
     * createStreams appends one entry per scan to this list and the next two. The StreamSink at
     * index i wraps the BufferStream at index i, which writes to that DataStream's output.
     */
    private ResizableList<BufferStream> bufferStreams = new ResizableList<BufferStream>();
    private ResizableList<DataStream> dataStreams = new ResizableList<DataStream>();
    private ResizableList<StreamSink> sinks = new ResizableList<StreamSink>();
    /**
     * One ScanProgress per scan, added in initialize. writeStripe or encodeStripe advances each of
     * them, so every scan resumes at the row where its previous stripe ended.
     */
    private ResizableList<ScanProgress> scanStates = new ResizableList<ScanProgress>();
    /**
     * False only for 8-bit sequential frames of color types 0 and 1, which use the fixed tables
     * from initStandardTables. In every other accepted case the Huffman tables come from the
     * statistics pass.
     */
    private boolean useOptimizedTables;
    /**
     * Position of takeOutput. rowOffset is the coefficient index of the current stripe's first
     * sample, subtracted so stripe-local indices start at 0. outputRow is the next frame block row
     * to transform.
     */
    private int rowOffset = 0;
    private int outputRow = 0;
    /**
     * Becomes true at the end of the first writeStripe call, so quantizer preparation, table
     * preparation and the scan header happen once per scan rather than once per stripe.
     */
    private boolean headersWritten = false;
    
    /**
     * Same setup as the other constructor, plus the caller's BufferStream wrapped in a StreamSink
     * on the shared state. This is the only place in the class that sets that stream.
     */
    public JpegEncoder(final IntRect intRect, final ImageSource loadResult, final BufferStream bufferStream, final ColorModel2 colorModel2, final int mode, final ResizableList<Block[]> list) {
        this(intRect.copy(), loadResult, colorModel2, mode, list);
        this.state.setStream(new StreamSink(bufferStream));
    }
    
    /**
     * The quantizers and blockWriters lists must exist before initialize runs, because initialize
     * appends one writer and one quantizer per scan to them.
     */
    public JpegEncoder(final IntRect intRect, final ImageSource imageSource, final ColorModel2 colorModel2, final int mode, final ResizableList<Block[]> list) {
        this.buffer = new IntRect();
        this.quantizers = new ResizableList<BlockQuantizer>();
        this.blockWriters = new ResizableList<DctEncoderBase>();
        intRect.copyTo(this.buffer);
        this.mode = mode;
        this.initialize(imageSource, list);
        // One outer slot per channel. The loop below allocates the inner stripe arrays once their
        // size is known.
        this.setCoefficients(new short[colorModel2.getChannelLength()][]);
        int memoryBudget = imageSource.getMemoryBudget();
        // minimumSize is one MCU row of blocks in bytes: VOffset block rows × blocksPerLine × 64
        // samples × the size from TypeUtil.sizeOf(7). minimumTotal, the same figure for all
        // channels, is passed to clampTo as the bound when the budget is halved.
        final int minimumSize = this.state.getFrameHeader().getVOffset() * this.getFrame().getBlocksPerLine() * 64 * TypeUtil.sizeOf(7);
        final int minimumTotal = minimumSize * colorModel2.getChannelLength();
        long stripeSize = minimumSize;
        int allocated = 0;
        // on out of memory the budget is halved and the stripe shrunk until it is one MCU row
        while (allocated == 0) {
            try {
                // The whole frame is tried first. MemoryLimiter's result is used as a divisor: a
                // value above 1 splits the frame into that many parts. For example, 100 block
                // rows, VOffset 2 and limit 5 give 100 / (5 × 2) = 10 MCU rows per stripe, a
                // stripeHeight of 20 block rows and 20 × blocksPerLine × 64 shorts per channel.
                stripeSize = this.getFrame().getBlocksPerColumn() * this.getFrame().getBlocksPerLine() * 64 * TypeUtil.sizeOf(7);
                final long limit = MemoryLimiter.limit(stripeSize * colorModel2.getChannelLength(), memoryBudget);
                if (limit > 1L) {
                    this.stripeMcuRows = MathClamp.clampTo(1, this.getFrame().getBlocksPerColumn() / ((int)limit * this.state.getFrameHeader().getVOffset()));
                    this.stripeHeight = this.state.getFrameHeader().getVOffset() * this.stripeMcuRows;
                    stripeSize = this.stripeHeight * this.getFrame().getBlocksPerLine() * 64;
                }
                else {
                    // When no split is needed, one stripe covers all blocksPerColumn MCU rows and
                    // the coefficient arrays hold the whole frame.
                    this.stripeMcuRows = this.getFrame().getBlocksPerColumn();
                    this.stripeHeight = this.state.getFrameHeader().getVOffset() * this.stripeMcuRows;
                    stripeSize = this.stripeHeight * this.getFrame().getBlocksPerLine() * 64;
                }
                for (int channel = 0; channel < colorModel2.getChannelLength(); ++channel) {
                    // This allocation is the step that can throw OutOfMemoryError. Any arrays
                    // already allocated in this attempt are replaced on the retry.
                    this.getCoefficients()[channel] = new short[(int)stripeSize];
                }
                allocated = 1;
            }
            catch (OutOfMemoryError outOfMemoryError) {
                // A retry is attempted only while the stripe is larger than one MCU row. Otherwise
                // the error is wrapped in an ImageException.
                if (this.stripeMcuRows != 1 && stripeSize != minimumSize) {
                    memoryBudget = MathClamp.clampTo(memoryBudget >> 1, minimumTotal);
                    continue;
                }
                throw new ImageException("Not enough memory to process jpeg file.", outOfMemoryError);
            }
        }
    }
    
    /**
     * Deep-copies the tables each scan obtained in the statistics pass, one Block array per scan.
     * Scans whose tables are null are skipped, so the list can be shorter than the scan count, and
     * initialize ignores a list whose size differs from the scan count.
     */
    public final ResizableList<Block[]> collectTables() {
        final ResizableList<Block[]> list = new ResizableList<Block[]>();
        for (int i = 0; i < this.getFrame().getScanHeaders().size(); ++i) {
            final Block[] tables = this.scanStates.getItem(i).tables;
            if (tables != null) {
                final Block[] array = new Block[tables.length];
                final int length = tables.length;
                for (int j = 0; j < length; ++j) {
                    array[j] = tables[j].copy();
                }
                list.addItem(array);
            }
        }
        return list;
    }
    
    public final int getStripeHeight() {
        return this.stripeHeight;
    }
    
    public final EncoderState getFrame() {
        return this.state;
    }
    
    private short[][] coefficients;
    
    /**
     * Outer index is the component. Each inner array holds one stripe, addressed relative to
     * rowOffset in takeOutput or to the scan's sampleOffset in extractBlocks.
     */
    public final short[][] getCoefficients() {
        return this.coefficients;
    }
    
    public final void setCoefficients(final short[][] coefficients) {
        this.coefficients = coefficients;
    }
    
    /**
     * Copy of the rectangle passed to the constructor. initialize takes the frame width and height
     * from it.
     */
    private IntRect buffer;
    
    public final IntRect getBuffer() {
        return this.buffer;
    }
    
    private ImageSource sourceInfo;
    
    public final ImageSource getImageInfo() {
        return this.sourceInfo;
    }
    
    /**
     * Runs every scan over the next stripe. In mode 0 all the work is done inside prepareScan via
     * encodeStripe. In mode 1 the scan's blocks are quantized and entropy-coded into that scan's
     * temporary stream.
     */
    public final void writeStripe(final BufferStream bufferStream) {
        // Frame height in 8-pixel block rows, rounded up: a height of 100 gives 13. A scan is
        // complete once its blockRow reaches this value.
        final int blockRows = MathUtils.divCeil(this.state.getFrameHeader().getHeight() & 0xFFFF, 8);
        this.state.currentScan = 0;
        while (this.state.currentScan < this.state.getScanHeaders().size()) {
            // Must run before the loop body below, because it sets HOffset, blockCount, the
            // predictors and the BlockLayout that extractBlocks and the writer use for this scan.
            this.prepareScan();
            if (this.mode == 1) {
                final ScanHeader scanHeader = (ScanHeader) this.state.getScanHeaders().getItem(this.state.currentScan);
                final BlockQuantizer quantizer = this.quantizers.getItem(this.state.currentScan);
                final DctEncoderBase dctEncoderBase = this.blockWriters.getItem(this.state.currentScan);
                // On the first stripe only: prepare the quantizer and writer tables, then write
                // the scan header to this scan's BufferStream. Any table blocks prepareScan has
                // already written to the same stream come before the header.
                if (!this.headersWritten) {
                    quantizer.prepare();
                    dctEncoderBase.prepareTables();
                    ScanHeader.writeScanHeader(this.bufferStreams.getItem(this.state.currentScan), this.getFrame().getFrameHeader(), (ScanHeader) this.getFrame().getScanHeaders().getItem(this.state.currentScan));
                }
                final ScanProgress progress = this.scanStates.getItem(this.state.currentScan);
                // Both counts are clipped to what remains. For example, with mcuRowCount 10,
                // stripeMcuRows 4 and mcuRow 8, 8 + 4 exceeds 10, so only 2 MCU rows are coded.
                final int mcuRows = (progress.mcuRow + this.stripeMcuRows > this.mcuRowCount) ? (this.mcuRowCount - progress.mcuRow) : this.stripeMcuRows;
                final int rows = (progress.blockRow + this.stripeHeight > blockRows) ? (blockRows - progress.blockRow) : this.stripeHeight;
                // Interleaved scans advance by MCU rows and single-component scans by block rows.
                // A progressive single-component scan of a component with more than one vertical
                // block per frame block, that is a subsampled component with fewer blocks per
                // line than the frame, is also stepped by MCU rows.
                boolean interleaved = scanHeader.componentIds.length > 1;
                if (!interleaved && this.state.getFrameHeader().isProgressive()) {
                    final ComponentInfo componentInfo = this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]];
                    final int blocksRatio = this.state.getBlocksPerLine() / componentInfo.blocksPerLine;
                    if (blocksRatio > 1) {
                        interleaved = true;
                    }
                }
                int firstRow;
                // Interleaved scans walk MCU rows of HOffset MCUs each. Single-component scans
                // walk block rows of HOffset blocks, because prepareScan set HOffset to the
                // component's blocksPerLine.
                if (interleaved) {
                    firstRow = progress.mcuRow;
                }
                else {
                    firstRow = progress.blockRow;
                }
                int lastRow;
                if (interleaved) {
                    lastRow = firstRow + mcuRows;
                }
                else {
                    lastRow = firstRow + rows;
                }
                for (int row = firstRow; row < lastRow; ++row) {
                    for (int column = 0; column < this.state.getFrameHeader().getHOffset(); ++column) {
                        dctEncoderBase.writeBlocks(quantizer.quantize(this.extractBlocks(column, row)));
                    }
                }
                // The offset advances by block rows, not MCU rows, because the coefficient buffer
                // is laid out in frame block rows of blocksPerLine × 64 samples.
                progress.sampleOffset += rows * this.getFrame().getBlocksPerLine() * 64;
                progress.mcuRow += mcuRows;
                progress.blockRow += rows;
                // Once the scan's last block row is coded, the writer is flushed so its pending
                // output reaches the temporary stream before concatenation.
                if (progress.blockRow == blockRows) {
                    dctEncoderBase.flushWriter();
                }
            }
            ++this.state.currentScan;
        }
        this.headersWritten = true;
        // In mode 1 every scan starts at row 0 and advances by the same clipped row count on each
        // call, so scan 0 reaching the last row means every scan has. flushTempStreams writes only
        // in mode 1.
        if (this.scanStates.getItem(0).blockRow == blockRows) {
            this.flushTempStreams();
        }
    }
    
    @Override
    protected void onDispose() {
        // Closes each scan's BufferStream and DataStream if they are still open, then drops the
        // coefficient stripes, the metadata and all per-scan lists. Because state becomes null, no
        // method that reads the frame can be used afterwards.
        for (int i = 0; i < this.getFrame().getScanHeaders().size(); ++i) {
            final BufferStream bufferStream = this.bufferStreams.getItem(i);
            if (bufferStream != null && !bufferStream.isDisposed()) {
                bufferStream.close();
                final BufferStream bufferStream2 = null;
            }
            final DataStream dataStream = this.dataStreams.getItem(i);
            if (dataStream != null && !dataStream.isDisposed()) {
                dataStream.close();
                final DataStream dataStream2 = null;
            }
        }
        // SystemArray reports the outer length, which is the channel count, and each component's
        // stripe is released.
        for (int length = SystemArray.wrapWithRank(this.getCoefficients(), 1, true).getLength(0), j = 0; j < length; ++j) {
            this.getCoefficients()[j] = null;
        }
        if (this.state.getMetadata() != null) {
            this.state.getMetadata().close();
            this.state.setMetadata(null);
        }
        this.sinks.clear();
        this.bufferStreams.clear();
        this.dataStreams.clear();
        this.scanStates.clear();
        this.blockWriters.clear();
        this.sinks = null;
        this.dataStreams = null;
        this.bufferStreams = null;
        this.coefficients = null;
        this.state = null;
        this.scanStates = null;
        this.blockWriters = null;
        this.layout = null;
        super.onDispose();
    }
    
    /**
     * Converts the next stripe of coefficient blocks with DctTransform and feeds them to the
     * ImageBuilder. It returns null until the stripe containing the last block row is processed,
     * and then returns the built image.
     */
    public final EncodedImage takeOutput() {
        final int length = SystemArray.wrapWithRank(this.getCoefficients(), 1, true).getLength(0);
        // The component count passed on as the block size is the outer length of the coefficient
        // array.
        this.state.getMetadata().getSource().setBlockSize(length);
        if (this.imageBuilder == null) {
            this.imageBuilder = new ImageBuilder(this.state.getMetadata().getSource());
        }
        final DctTransform dctTransform = new DctTransform();
        // Clipped like the write path. With stripeHeight 16, 40 block rows and outputRow 32, only
        // 8 rows are processed, endRow becomes 40 and this call returns the built image.
        final int rows = (this.outputRow + this.stripeHeight > this.getFrame().getBlocksPerColumn()) ? (this.getFrame().getBlocksPerColumn() - this.outputRow) : this.stripeHeight;
        final int endRow = this.outputRow + rows;
        final int startRow = this.outputRow;
        // Component-major order: the builder receives every block of component 0 for this stripe
        // before any block of component 1.
        for (int component = 0; component < this.state.getMetadata().getSource().getComponentCount(); ++component) {
            for (int row = startRow; row < endRow; ++row) {
                final int y = row * 8;
                for (int column = 0; column < this.state.getBlocksPerLine(); ++column) {
                    final double[] transformed = dctTransform.transform(this.extractBlock(component, column * 8, y));
                    this.imageBuilder.write(component, transformed);
                }
            }
        }
        // Advancing rowOffset by the rows just consumed keeps extractBlock's indices stripe-local
        // for the next call.
        this.rowOffset += rows * this.getFrame().getBlocksPerLine() * 64;
        this.outputRow += rows;
        if (this.outputRow == this.getFrame().getBlocksPerColumn() && this.imageBuilder != null) {
            final int blockCount = this.state.getBlocksPerLine() * this.state.getBlocksPerColumn();
            // The block count is the frame's blocks per line times its blocks per column, and the
            // second argument is that count times 64 samples.
            return this.imageBuilder.build(blockCount, blockCount * 64);
        }
        return null;
    }
    
    /**
     * Copies an 8×8 block whose top-left sample is at frame coordinates (x, y). With blocksPerLine
     * 40 and rowOffset 40960 (one stripe of 16 block rows), y = 128 and x = 0 map to 128 × 320 −
     * 40960 = 0, the first sample of the second stripe.
     */
    private short[] extractBlock(final int component, final int x, final int y) {
        final short[] array = new short[64];
        int row = y;
        for (int i = 0; i < 8; ++i) {
            int column = x;
            for (int j = 0; j < 8; ++j) {
                array[j + i * 8] = this.getCoefficients()[component][row * this.state.getBlocksPerLine() * 8 + column - this.rowOffset];
                ++column;
            }
            ++row;
        }
        return array;
    }
    
    /**
     * Builds the whole encoding plan: components, tables, scans, per-scan streams and writers,
     * then frame and component geometry. It is called by the constructor before the stripe buffers
     * are sized, since sizing reads the geometry set here.
     */
    public final void initialize(final ImageSource sourceInfo, final ResizableList<Block[]> list) {
        this.sourceInfo = sourceInfo;
        this.state = new EncoderState();
        // An ImageSource that already is an ImageMetadata is used directly. Any other source is
        // wrapped in a new ImageMetadata.
        this.state.setMetadata((TypeUtil.tryCast(this.sourceInfo, ImageMetadata.class) != null) ? TypeUtil.tryCast(this.sourceInfo, ImageMetadata.class) : new ImageMetadata(this.sourceInfo));
        // Color type 4 with a profile is handled as color type 1. Each case pairs a component set
        // with a quantization-table setup and uses DctEncoder writers for compression type 0 or
        // HuffmanEncoder writers for compression type 1.
        switch ((sourceInfo.getColorType() == 4 && sourceInfo.getProfile() != null) ? 1 : sourceInfo.getColorType()) {
            case 0: {
                switch (this.sourceInfo.getCompressionType()) {
                    case 0: {
                        // initTables must run before initStandardTables, because it creates the
                        // block-table dictionary that initStandardTables fills.
                        this.initTables(true);
                        if ((sourceInfo.getBitsPerSample() & 0xFF) == 0x8) {
                            this.state.setFrameHeader(new FrameHeader((byte)(-64), createGrayComponents()));
                            this.initStandardTables();
                            this.useOptimizedTables = false;
                        }
                        else {
                            // Only 8 and 12 bits are accepted. The 12-bit frame uses a different
                            // frame-type byte and has no fixed Huffman tables, so it relies on the
                            // statistics pass.
                            if ((sourceInfo.getBitsPerSample() & 0xFF) != 0xC) {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            this.state.setFrameHeader(new FrameHeader((byte)(-63), createGrayComponents()));
                            this.useOptimizedTables = true;
                        }
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createGrayScans());
                        // The streams must exist before the writers, because writer i is built on
                        // sinks[i].
                        this.createStreams(this.state.getScanHeaders().size());
                        for (int i = 0; i < this.state.getScanHeaders().size(); ++i) {
                            final StreamSink streamSink = this.sinks.getItem(i);
                            this.blockWriters.addItem(new DctEncoder(this.getFrame(), streamSink));
                        }
                        break;
                    }
                    case 1: {
                        // The progressive path passes false to the quantization-table scaling,
                        // while the sequential path above passes true.
                        this.initTables(false);
                        this.state.setFrameHeader(new FrameHeader((byte)(-62), createGrayComponents()));
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createGrayProgressiveScans());
                        this.useOptimizedTables = true;
                        this.createStreams(this.state.getScanHeaders().size());
                        for (int i = 0; i < this.state.getScanHeaders().size(); ++i) {
                            final StreamSink streamSink = this.sinks.getItem(i);
                            this.blockWriters.addItem(new HuffmanEncoder(this.state, streamSink));
                        }
                        break;
                    }
                    default: {
                        throw new ArgumentOutOfRangeException("CompressionType");
                    }
                }
                break;
            }
            case 1: {
                switch (this.sourceInfo.getCompressionType()) {
                    case 0: {
                        this.initTables(true);
                        if ((sourceInfo.getBitsPerSample() & 0xFF) == 0x8) {
                            this.state.setFrameHeader(new FrameHeader((byte)(-64), createYccComponents()));
                            this.initStandardTables();
                            this.useOptimizedTables = false;
                        }
                        else {
                            if ((sourceInfo.getBitsPerSample() & 0xFF) != 0xC) {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            this.state.setFrameHeader(new FrameHeader((byte)(-63), createYccComponents()));
                            this.useOptimizedTables = true;
                        }
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createYccScans());
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int i = 0; i < this.getFrame().getScanHeaders().size(); ++i) {
                            final StreamSink streamSink = this.sinks.getItem(i);
                            this.blockWriters.addItem(new DctEncoder(this.getFrame(), streamSink));
                        }
                        break;
                    }
                    case 1: {
                        this.initTables(false);
                        this.state.setFrameHeader(new FrameHeader((byte)(-62), createYccComponents()));
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        // Uses the mixed ten-scan list, in which some scans cover all three
                        // components together.
                        this.state.setScanHeaders(this.createYccSpectralScans());
                        this.useOptimizedTables = true;
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int i = 0; i < this.getFrame().getScanHeaders().size(); ++i) {
                            final StreamSink streamSink = this.sinks.getItem(i);
                            this.blockWriters.addItem(new HuffmanEncoder(this.getFrame(), streamSink));
                        }
                        break;
                    }
                    default: {
                        throw new ArgumentOutOfRangeException("CompressionType");
                    }
                }
                break;
            }
            case 2: {
                // Color type 2 combines the four components from createCmykComponents with the two
                // tables from initYcbcrTables. Every compression type here uses statistics-built
                // Huffman tables.
                this.initYcbcrTables();
                this.useOptimizedTables = true;
                switch (this.sourceInfo.getCompressionType()) {
                    case 0: {
                        if ((sourceInfo.getBitsPerSample() & 0xFF) == 0x8) {
                            this.state.setFrameHeader(new FrameHeader((byte)(-64), createCmykComponents()));
                        }
                        else {
                            if ((sourceInfo.getBitsPerSample() & 0xFF) != 0xC) {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            this.state.setFrameHeader(new FrameHeader((byte)(-63), createCmykComponents()));
                        }
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createCmykScans());
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int k = 0; k < this.getFrame().getScanHeaders().size(); ++k) {
                            final StreamSink streamSink3 = this.sinks.getItem(k);
                            this.blockWriters.addItem(new DctEncoder(this.getFrame(), streamSink3));
                        }
                        break;
                    }
                    case 1: {
                        this.state.setFrameHeader(new FrameHeader((byte)(-62), createCmykComponents()));
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createCmykProgressiveScans());
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int l = 0; l < this.getFrame().getScanHeaders().size(); ++l) {
                            final StreamSink streamSink4 = this.sinks.getItem(l);
                            this.blockWriters.addItem(new HuffmanEncoder(this.getFrame(), streamSink4));
                        }
                        break;
                    }
                    default: {
                        throw new ArgumentOutOfRangeException("CompressionType");
                    }
                }
                break;
            }
            case 3: {
                // Color type 3 proceeds only when both an ICC profile and its data are present,
                // and otherwise throws ArgumentException2. It uses the initRgbTables quantization
                // tables with four components.
                if (this.sourceInfo.getIccProfile() != null && this.sourceInfo.getIccProfileData() != null) {
                    this.initRgbTables();
                    this.useOptimizedTables = true;
                    switch (this.sourceInfo.getCompressionType()) {
                        case 0: {
                            if ((sourceInfo.getBitsPerSample() & 0xFF) == 0x8) {
                                this.state.setFrameHeader(new FrameHeader((byte)(-64), createCmykComponents()));
                            }
                            else {
                                if ((sourceInfo.getBitsPerSample() & 0xFF) != 0xC) {
                                    throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                }
                                this.state.setFrameHeader(new FrameHeader((byte)(-63), createCmykComponents()));
                            }
                            this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                            this.state.setScanHeaders(this.createCmykScans());
                            this.createStreams(this.getFrame().getScanHeaders().size());
                            for (int n = 0; n < this.getFrame().getScanHeaders().size(); ++n) {
                                final StreamSink streamSink5 = this.sinks.getItem(n);
                                this.blockWriters.addItem(new DctEncoder(this.getFrame(), streamSink5));
                            }
                            break;
                        }
                        case 1: {
                            this.state.setFrameHeader(new FrameHeader((byte)(-62), createCmykComponents()));
                            this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                            this.state.setScanHeaders(this.createCmykProgressiveScans());
                            this.createStreams(this.getFrame().getScanHeaders().size());
                            for (int n = 0; n < this.getFrame().getScanHeaders().size(); ++n) {
                                final StreamSink streamSink6 = this.sinks.getItem(n);
                                this.blockWriters.addItem(new HuffmanEncoder(this.getFrame(), streamSink6));
                            }
                            break;
                        }
                        default: {
                            throw new ArgumentOutOfRangeException("CompressionType");
                        }
                    }
                    break;
                }
                throw new ArgumentException2("Icc profiles needed to perform saving in CMYK format.");
            }
            case 4: {
                // Color type 4, when it has no profile, gets the single quantization table from
                // initCmykTables and the three components from createRgbComponents. Its
                // progressive path uses createYccProgressiveScans.
                this.initCmykTables();
                this.useOptimizedTables = true;
                switch (this.sourceInfo.getCompressionType()) {
                    case 0: {
                        if ((sourceInfo.getBitsPerSample() & 0xFF) == 0x8) {
                            this.state.setFrameHeader(new FrameHeader((byte)(-64), createRgbComponents()));
                        }
                        else {
                            if ((sourceInfo.getBitsPerSample() & 0xFF) != 0xC) {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            this.state.setFrameHeader(new FrameHeader((byte)(-63), createRgbComponents()));
                        }
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createRgbScans());
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int n3 = 0; n3 < this.getFrame().getScanHeaders().size(); ++n3) {
                            final StreamSink streamSink7 = this.sinks.getItem(n3);
                            this.blockWriters.addItem(new DctEncoder(this.getFrame(), streamSink7));
                        }
                        break;
                    }
                    case 1: {
                        this.state.setFrameHeader(new FrameHeader((byte)(-62), createRgbComponents()));
                        this.state.getFrameHeader().setPrecision(sourceInfo.getBitsPerSample());
                        this.state.setScanHeaders(this.createYccProgressiveScans());
                        this.createStreams(this.getFrame().getScanHeaders().size());
                        for (int n4 = 0; n4 < this.getFrame().getScanHeaders().size(); ++n4) {
                            final StreamSink streamSink8 = this.sinks.getItem(n4);
                            this.blockWriters.addItem(new HuffmanEncoder(this.getFrame(), streamSink8));
                        }
                        break;
                    }
                    default: {
                        throw new ArgumentOutOfRangeException("CompressionType");
                    }
                }
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("ColorType");
            }
        }
        final FrameHeader frameHeader = this.state.getFrameHeader();
        frameHeader.setWidth(this.getBuffer().getWidth() & 0xFFFF);
        frameHeader.setHeight(this.getBuffer().getHeight() & 0xFFFF);
        // SampleCount and VOffset are combined over all components through clampTo. They are the
        // frame-level horizontal and vertical factors that the divisions below use.
        for (final ComponentInfo componentInfo : frameHeader.getComponents()) {
            frameHeader.setSampleCount(MathClamp.clampTo(frameHeader.getSampleCount(), componentInfo.getHorizontalSampling() & 0xFF));
            frameHeader.setVOffset(MathClamp.clampTo(frameHeader.getVOffset(), componentInfo.getVerticalSampling() & 0xFF));
        }
        final ComponentInfo[] components2 = frameHeader.getComponents();
        for (int count = components2.length, index = 0; index < count; ++index) {
            final ComponentInfo componentInfo2 = components2[index];
            // Blocks per line is ceil(width × component factor / (frame factor × 8)). With width
            // 100 and frame factor 2, a component with factor 1 gets ceil(100 / 16) = 7 and a
            // component with factor 2 gets ceil(200 / 16) = 13.
            componentInfo2.blocksPerLine = MathUtils.divCeil((frameHeader.getWidth() & 0xFFFF) * (componentInfo2.getHorizontalSampling() & 0xFF), frameHeader.getSampleCount() * 8);
            componentInfo2.setBlocksPerColumn(MathUtils.divCeil((frameHeader.getHeight() & 0xFFFF) * (componentInfo2.getVerticalSampling() & 0xFF), frameHeader.getVOffset() * 8));
        }
        // With height 100 and VOffset 2: mcuRowCount is ceil(100 / 16) = 7, and paddedHeight is
        // 112, giving 14 block rows. The padded block-row and block-column counts always cover
        // whole MCUs.
        this.mcuRowCount = MathUtils.divCeil(frameHeader.getHeight() & 0xFFFF, frameHeader.getVOffset() * 8);
        final int paddedHeight = MathUtils.roundUp(frameHeader.getHeight() & 0xFFFF, frameHeader.getVOffset() * 8);
        final int roundUp = MathUtils.roundUp(frameHeader.getWidth() & 0xFFFF, frameHeader.getSampleCount() * 8);
        this.state.setBlockRows(paddedHeight / 8);
        this.state.setBlockColumns(roundUp / 8);
        for (int scan = 0; scan < this.state.getScanHeaders().size(); ++scan) {
            this.quantizers.addItem(new BlockQuantizer(this.getFrame()));
            Block[] array = null;
            // Tables from an earlier pass are used only when the list has exactly one entry per
            // scan. Otherwise every scan starts with null tables.
            if (list != null && list.size() == this.state.getScanHeaders().size()) {
                array = list.getItem(scan);
            }
            this.scanStates.addItem(new ScanProgress(array));
        }
    }
    
    private static ComponentInfo[] createCmykComponents() {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)1), new ComponentInfo((byte)3, (byte)1, (byte)1, (byte)0, (byte)1, (byte)1), new ComponentInfo((byte)4, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0) };
    }
    
    /**
     * Mirrors the useOptimizedTables choice that initialize makes for any input initialize
     * accepts. It gives false only for 8-bit sequential color types 0 and 1 and true for 12-bit or
     * progressive input and for color types 2 to 4. An unknown compression type in the first
     * group, or an unknown color type, yields false here instead of throwing.
     */
    public static boolean needsExtendedPrecision(final ImageSource imageSource) {
        boolean result = false;
        switch ((imageSource.getColorType() == 4 && imageSource.getProfile() != null) ? 1 : imageSource.getColorType()) {
            case 0:
            case 1: {
                switch (imageSource.getCompressionType()) {
                    case 0: {
                        if ((imageSource.getBitsPerSample() & 0xFF) == 0x8) {
                            result = false;
                            return result;
                        }
                        if ((imageSource.getBitsPerSample() & 0xFF) == 0xC) {
                            result = true;
                            return result;
                        }
                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                    case 1: {
                        result = true;
                        return result;
                    }
                    default: {
                        return result;
                    }
                }
            }
            case 2:
            case 3:
            case 4: {
                result = true;
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }
    
    private ResizableList<BlockQuantizer> quantizers;
    private BlockLayout layout;
    private ResizableList<DctEncoderBase> blockWriters;
    private ImageBuilder imageBuilder;
    private static ComponentInfo[] createRgbComponents() {
        return new ComponentInfo[] { new ComponentInfo((byte)0, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0) };
    }
    
    private static ComponentInfo[] createYccComponents() {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)2, (byte)2, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1), new ComponentInfo((byte)3, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1) };
    }
    
    private static ComponentInfo[] createGrayComponents() {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0) };
    }
    
    /**
     * Gathers the sample blocks for one MCU (interleaved) or one block (single component) at
     * (column, row) of the current scan, as 64-sample arrays ordered component by component.
     * Components spanning more than one block are upsampled by the layout's sampler and cut into
     * 8×8 pieces.
     */
    private short[][] extractBlocks(final int column, final int row) {
        final ScanHeader scanHeader = (ScanHeader) this.state.getScanHeaders().getItem(this.state.currentScan);
        // For interleaved scans, the region size in blocks comes from the values prepareScan
        // stored in the eob-run and restart-count fields of the scan header.
        int blocksH = scanHeader.getEobRun();
        int blocksV = scanHeader.getRestartCount();
        final int sampleOffset = this.scanStates.getItem(this.state.currentScan).sampleOffset;
        int blockIndex = 0;
        final boolean interleaved = scanHeader.componentIds.length != 1;
        // Sized by the block count that prepareScan set: 1 for single-component scans, or the sum
        // of repeat counts for interleaved scans.
        final short[][] array = new short[this.state.getBlockCount()][];
        final int lineLength = this.state.getBlocksPerLine() * 8;
        for (int i = 0; i < scanHeader.componentIds.length; ++i) {
            int target = 0;
            final int index = scanHeader.componentIds[i];
            final ComponentInfo componentInfo = this.state.getFrameHeader().getComponents()[index];
            final ComponentSampler sampler = this.layout.getSampler(i);
            if (!interleaved) {
                // A single-component scan reads a region sized by the ratio of frame blocks to
                // component blocks, which is 1 × 1 when the component is not subsampled.
                blocksH = this.state.getBlocksPerLine() / componentInfo.blocksPerLine;
                blocksV = this.state.getBlockRows() / componentInfo.getBlocksPerRowTotal();
            }
            final int height = 8 * blocksV;
            final int width = 8 * blocksH;
            // Start index, relative to the stripe. For a 1 × 1 region with lineLength 320,
            // blockRow 16 and sampleOffset 16 × 40 × 64 = 40960, row 16 and column 2 give 16 × 8 ×
            // 320 + 16 − 40960 = 16.
            int source = row * height * lineLength + column * width - sampleOffset;
            final short[] array2 = new short[blocksH * blocksV * 64];
            for (int j = 0; j < height; ++j) {
                // Copies one sample line of the region per iteration, moving the source one full
                // frame line down each time.
                System.arraycopy(this.coefficients[index], source, array2, target, width);
                target += width;
                source += lineLength;
            }
            // A single block needs no resampling and is stored as is.
            if (blocksH == 1 && blocksV == 1) {
                array[blockIndex++] = array2;
            }
            else {
                final int stride = blocksH * 8;
                // The sampler works in place on the region, with a line stride of blocksH × 8
                // samples. The nested loops then slice out consecutive 8×8 blocks at offset stride
                // × k + l.
                sampler.upsample(array2, stride);
                final int rows = componentInfo.getMcuBlocksH() * 8;
                final int columns = componentInfo.getMcuBlocksV() * 8;
                for (int k = 0; k < rows; k += 8) {
                    for (int l = 0; l < columns; l += 8) {
                        final short[] array3 = new short[64];
                        int offset = stride * k + l;
                        int blockOffset = 0;
                        for (int line = 0; line < 8; ++line) {
                            System.arraycopy(array2, offset, array3, blockOffset, 8);
                            offset += stride;
                            blockOffset += 8;
                        }
                        array[blockIndex++] = array3;
                    }
                }
            }
        }
        return array;
    }
    
    /**
     * Appends each scan's temporary output to the shared final stream in scan order, rewinding
     * each output to position 0 first so it is copied from its start.
     */
    private void flushTempStreams() {
        if (this.mode == 1) {
            final BufferStream stream = this.getFrame().getStreams().getStream();
            for (int i = 0; i < this.state.getScanHeaders().size(); ++i) {
                final OutputStream2 output = this.bufferStreams.getItem(i).getOutput();
                output.seek(0L);
                StreamUtils.copyTo(output, stream);
            }
        }
    }
    
    /**
     * Statistics pass for the current scan over one stripe. It uses the same row selection and
     * block extraction as writeStripe, but feeds the writer's statistics instead of its output. It
     * returns the writer's Huffman tables once the scan's last block row is consumed, and null
     * before that.
     */
    private Block[] encodeStripe() {
        final BlockQuantizer quantizer = this.quantizers.getItem(this.state.currentScan);
        final DctEncoderBase dctEncoderBase = this.blockWriters.getItem(this.state.currentScan);
        if (!quantizer.isPrepared()) {
            quantizer.prepare();
        }
        if (!dctEncoderBase.isFinished()) {
            dctEncoderBase.resetStatistics();
        }
        final ScanHeader currentScan = this.state.getCurrentScan();
        final ScanProgress progress = this.scanStates.getItem(this.state.currentScan);
        final int blockRows = MathUtils.divCeil(this.state.getFrameHeader().getHeight() & 0xFFFF, 8);
        // Clipped exactly as in writeStripe, so both passes walk identical stripes and block
        // sequences.
        final int mcuRows = (progress.mcuRow + this.stripeMcuRows > this.mcuRowCount) ? (this.mcuRowCount - progress.mcuRow) : this.stripeMcuRows;
        final int rows = (progress.blockRow + this.stripeHeight > blockRows) ? (blockRows - progress.blockRow) : this.stripeHeight;
        boolean interleaved = currentScan.componentIds.length > 1;
        if (!interleaved && this.state.getFrameHeader().isProgressive()) {
            final ComponentInfo componentInfo = this.state.getFrameHeader().getComponents()[currentScan.componentIds[0]];
            final int blocksRatio = this.state.getBlocksPerLine() / componentInfo.blocksPerLine;
            if (blocksRatio > 1) {
                interleaved = true;
            }
        }
        int firstRow;
        if (interleaved) {
            firstRow = progress.mcuRow;
        }
        else {
            firstRow = progress.blockRow;
        }
        int lastRow;
        if (interleaved) {
            lastRow = firstRow + mcuRows;
        }
        else {
            lastRow = firstRow + rows;
        }
        for (int row = firstRow; row < lastRow; ++row) {
            for (int column = 0; column < this.state.getFrameHeader().getHOffset(); ++column) {
                dctEncoderBase.collectStatistics(quantizer.quantize(this.extractBlocks(column, row)));
            }
        }
        // Advances the same ScanProgress that writeStripe uses, but only in the mode-0 instance,
        // so the two passes never share progress.
        progress.sampleOffset += rows * this.getFrame().getBlocksPerLine() * 64;
        progress.mcuRow += mcuRows;
        progress.blockRow += rows;
        // prepareScan assigns the result to progress.tables on every stripe. Only the value from
        // the final stripe, the finished tables, remains.
        if (progress.blockRow == blockRows) {
            return dctEncoderBase.getHuffmanTables();
        }
        return null;
    }
    
    /**
     * A single scan covering all four components.
     */
    private ResizableList<ScanHeader> createCmykScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        final ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIds = new int[] { 0, 1, 2, 3 };
        list.addItem(scanHeader);
        return list;
    }
    
    private ResizableList<ScanHeader> createRgbScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        final ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIds = new int[] { 0, 1, 2 };
        list.addItem(scanHeader);
        return list;
    }
    
    /**
     * Twenty-four single-component scans: six passes, each running over components 0 to 3 before
     * the next pass starts. All passes except the first carry spectral or bit parameters that
     * differ from the previous pass.
     */
    private ResizableList<ScanHeader> createCmykProgressiveScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        for (int i = 0; i < 4; ++i) {
            final ScanHeader scanHeader = new ScanHeader((byte)0, (byte)0, 0, 1, 1);
            scanHeader.componentIds = new int[] { i };
            list.addItem(scanHeader);
        }
        for (int j = 0; j < 4; ++j) {
            final ScanHeader scanHeader2 = new ScanHeader((byte)1, (byte)5, 0, 2, 1);
            scanHeader2.componentIds = new int[] { j };
            list.addItem(scanHeader2);
        }
        for (int k = 0; k < 4; ++k) {
            final ScanHeader scanHeader3 = new ScanHeader((byte)6, (byte)63, 0, 2, 1);
            scanHeader3.componentIds = new int[] { k };
            list.addItem(scanHeader3);
        }
        for (int l = 0; l < 4; ++l) {
            final ScanHeader scanHeader4 = new ScanHeader((byte)1, (byte)63, 2, 1, 1);
            scanHeader4.componentIds = new int[] { l };
            list.addItem(scanHeader4);
        }
        for (int n = 0; n < 4; ++n) {
            final ScanHeader scanHeader5 = new ScanHeader((byte)0, (byte)0, 1, 0, 1);
            scanHeader5.componentIds = new int[] { n };
            list.addItem(scanHeader5);
        }
        for (int n2 = 0; n2 < 4; ++n2) {
            final ScanHeader scanHeader6 = new ScanHeader((byte)1, (byte)63, 1, 0, 1);
            scanHeader6.componentIds = new int[] { n2 };
            list.addItem(scanHeader6);
        }
        return list;
    }
    
    /**
     * The same six-pass layout as the four-component list, over three components, giving eighteen
     * scans.
     */
    private ResizableList<ScanHeader> createYccProgressiveScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        for (int i = 0; i < 3; ++i) {
            final ScanHeader scanHeader = new ScanHeader((byte)0, (byte)0, 0, 1, 1);
            scanHeader.componentIds = new int[] { i };
            list.addItem(scanHeader);
        }
        for (int j = 0; j < 3; ++j) {
            final ScanHeader scanHeader2 = new ScanHeader((byte)1, (byte)5, 0, 2, 1);
            scanHeader2.componentIds = new int[] { j };
            list.addItem(scanHeader2);
        }
        for (int k = 0; k < 3; ++k) {
            final ScanHeader scanHeader3 = new ScanHeader((byte)6, (byte)63, 0, 2, 1);
            scanHeader3.componentIds = new int[] { k };
            list.addItem(scanHeader3);
        }
        for (int l = 0; l < 3; ++l) {
            final ScanHeader scanHeader4 = new ScanHeader((byte)1, (byte)63, 2, 1, 1);
            scanHeader4.componentIds = new int[] { l };
            list.addItem(scanHeader4);
        }
        for (int n = 0; n < 3; ++n) {
            final ScanHeader scanHeader5 = new ScanHeader((byte)0, (byte)0, 1, 0, 1);
            scanHeader5.componentIds = new int[] { n };
            list.addItem(scanHeader5);
        }
        for (int n2 = 0; n2 < 3; ++n2) {
            final ScanHeader scanHeader6 = new ScanHeader((byte)1, (byte)63, 1, 0, 1);
            scanHeader6.componentIds = new int[] { n2 };
            list.addItem(scanHeader6);
        }
        return list;
    }
    
    /**
     * Only quantization table 0 is installed, and the block table is left empty. The caller sets
     * useOptimizedTables, so prepareScan later fills the block table from the statistics-pass
     * tables.
     */
    private void initCmykTables() {
        this.getFrame().setQuantTables(new Dictionary2<>());
        this.getFrame().setBlockTable(new Dictionary2<Byte, Block>());
        this.getFrame().getQuantTables().set_Item((byte)0, QuantTable.createScaled((byte)0, StandardTables.luminanceQuant, this.sourceInfo.getQuality(), true).copy());
    }
    
    /**
     * Installs four fixed tables under keys 0, 1, 16 and 17. This requires the dictionary created
     * by initTables. In mode 1, prepareScan replaces any entry whose id matches a statistics-built
     * table.
     */
    private void initStandardTables() {
        this.getFrame().getBlockTable().set_Item((byte)0, new Block((byte)0, (byte)0, StandardTables.dcLumaBits, StandardTables.dcLumaValues));
        this.getFrame().getBlockTable().set_Item((byte)1, new Block((byte)1, (byte)0, StandardTables.acLumaBits, StandardTables.acLumaValues));
        this.getFrame().getBlockTable().set_Item((byte)16, new Block((byte)0, (byte)1, StandardTables.dcChromaBits, StandardTables.dcChromaValues));
        this.getFrame().getBlockTable().set_Item((byte)17, new Block((byte)1, (byte)1, StandardTables.acChromaBits, StandardTables.acChromaValues));
    }
    
    /**
     * A single scan of component 0.
     */
    private ResizableList<ScanHeader> createGrayScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        final ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIds = new int[] { 0 };
        list.addItem(scanHeader);
        return list;
    }
    
    /**
     * Six scans, all of component 0, using the same six parameter sets as the multi-component
     * progressive lists.
     */
    private ResizableList<ScanHeader> createGrayProgressiveScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        list.addItem(new ScanHeader((byte)0, (byte)0, 0, 1, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)1, (byte)5, 0, 2, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)6, (byte)63, 0, 2, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 2, 1, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)0, (byte)0, 1, 0, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 1, 0, new int[] { 0 }));
        return list;
    }
    
    /**
     * Two quantization tables scaled to the source quality, and an empty block table that the
     * statistics pass fills.
     */
    private void initYcbcrTables() {
        this.getFrame().setQuantTables(new Dictionary2<>());
        this.getFrame().setBlockTable(new Dictionary2<Byte, Block>());
        this.getFrame().getQuantTables().set_Item((byte)0, QuantTable.createScaled((byte)0, YcbcrTables.quantTable0, this.sourceInfo.getQuality(), true).copy());
        this.getFrame().getQuantTables().set_Item((byte)1, QuantTable.createScaled((byte)1, YcbcrTables.quantTable1, this.sourceInfo.getQuality(), true).copy());
    }
    
    private void initRgbTables() {
        this.getFrame().setQuantTables(new Dictionary2<>());
        this.getFrame().setBlockTable(new Dictionary2<Byte, Block>());
        this.getFrame().getQuantTables().set_Item((byte)0, QuantTable.createScaled((byte)0, RgbTables.quantTable0, this.sourceInfo.getQuality(), true).copy());
        this.getFrame().getQuantTables().set_Item((byte)1, QuantTable.createScaled((byte)1, RgbTables.quantTable1, this.sourceInfo.getQuality(), true).copy());
    }
    
    /**
     * One interleaved scan over components 0, 1 and 2.
     */
    private ResizableList<ScanHeader> createYccScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>();
        final ScanHeader scanHeader = new ScanHeader();
        scanHeader.componentIds = new int[] { 0, 1, 2 };
        list.addItem(scanHeader);
        return list;
    }
    
    /**
     * The flag is passed to QuantTable.createScaled. Callers pass true on the sequential paths and
     * false on the progressive paths of color types 0 and 1.
     */
    private void initTables(final boolean b) {
        this.getFrame().setQuantTables(new Dictionary2<>());
        this.getFrame().setBlockTable(new Dictionary2<Byte, Block>());
        this.getFrame().getQuantTables().set_Item((byte)0, QuantTable.createScaled((byte)0, StandardTables.luminanceQuant, this.sourceInfo.getQuality(), b).copy());
        this.getFrame().getQuantTables().set_Item((byte)1, QuantTable.createScaled((byte)1, StandardTables.chrominanceQuant, this.sourceInfo.getQuality(), b).copy());
    }
    
    /**
     * Ten scans, matching the initial capacity. The first and seventh cover components 0 to 2
     * together. The rest take one component each, with component 2 before component 1.
     */
    private ResizableList<ScanHeader> createYccSpectralScans() {
        final ResizableList<ScanHeader> list = new ResizableList<ScanHeader>(10);
        list.addItem(new ScanHeader((byte)0, (byte)0, 0, 1, new int[] { 0, 1, 2 }));
        list.addItem(new ScanHeader((byte)1, (byte)5, 0, 2, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 0, 1, new int[] { 2 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 0, 1, new int[] { 1 }));
        list.addItem(new ScanHeader((byte)6, (byte)63, 0, 2, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 2, 1, new int[] { 0 }));
        list.addItem(new ScanHeader((byte)0, (byte)0, 1, 0, new int[] { 0, 1, 2 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 1, 0, new int[] { 2 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 1, 0, new int[] { 1 }));
        list.addItem(new ScanHeader((byte)1, (byte)63, 1, 0, new int[] { 0 }));
        return list;
    }
    
    /**
     * Sets up the shared state for the current scan, rebuilds the BlockLayout, and then either
     * runs the statistics pass (mode 0) or writes any table blocks not yet written (mode 1). It
     * runs once per scan on every writeStripe call.
     */
    private void prepareScan() {
        final ScanHeader scanHeader = (ScanHeader) this.state.getScanHeaders().getItem(this.state.currentScan);
        final ScanProgress progress = this.scanStates.getItem(this.state.currentScan);
        if (scanHeader.componentIds.length == 1) {
            final ComponentInfo componentInfo = this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]];
            // A single-component scan treats the component as unsampled: HOffset becomes the
            // component's blocks per line, every per-MCU count is 1, and the only predictor entry
            // is the component id.
            this.state.getFrameHeader().setHOffset(componentInfo.blocksPerLine);
            this.state.setBlocksPerColumn(componentInfo.getBlocksPerRowTotal());
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setHSamplingCopy(1);
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setVSamplingCopy(1);
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setBlocksTotal(1);
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setPaddedV(componentInfo.getVerticalSampling() & 0xFF);
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setLastMcuH(1);
            this.state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setLastMcuV(1);
            scanHeader.setPredictors(new int[1]);
            scanHeader.getPredictors()[0] = scanHeader.componentIds[0];
            this.state.setBlockCount(1);
            scanHeader.setEobRun(1);
            scanHeader.setRestartCount(1);
        }
        else {
            // An interleaved scan uses frame MCUs: HOffset is ceil(width / (SampleCount × 8)) and
            // the column count is MCU rows. Each component's sampling copies and block counts are
            // restored here, because an earlier single-component scan may have set them to 1.
            this.state.getFrameHeader().setHOffset(MathUtils.divCeil(this.state.getFrameHeader().getWidth() & 0xFFFF, this.state.getFrameHeader().getSampleCount() * 8));
            this.state.setBlocksPerColumn(MathUtils.divCeil(this.state.getFrameHeader().getHeight() & 0xFFFF, this.state.getFrameHeader().getVOffset() * 8));
            this.state.setBlockCount(0);
            scanHeader.setEobRun(0);
            scanHeader.setRestartCount(0);
            for (int i = 0; i < scanHeader.componentIds.length; ++i) {
                final ComponentInfo componentInfo2 = this.state.getFrameHeader().getComponents()[scanHeader.componentIds[i]];
                componentInfo2.setHSamplingCopy(componentInfo2.getHorizontalSampling() & 0xFF);
                componentInfo2.setVSamplingCopy(componentInfo2.getVerticalSampling() & 0xFF);
                // The eob-run and restart-count fields accumulate the scan's horizontal and
                // vertical factors through clampTo. extractBlocks reads them as the MCU region
                // size.
                scanHeader.setEobRun(MathClamp.clampTo(scanHeader.getEobRun(), componentInfo2.getHorizontalSampling() & 0xFF));
                scanHeader.setRestartCount(MathClamp.clampTo(scanHeader.getRestartCount(), componentInfo2.getVerticalSampling() & 0xFF));
                componentInfo2.setBlocksTotal(componentInfo2.getMcuBlocksH() * componentInfo2.getMcuBlocksV());
                componentInfo2.blocksPerLine = MathUtils.divCeil((this.state.getFrameHeader().getWidth() & 0xFFFF) * (componentInfo2.getHorizontalSampling() & 0xFF), this.state.getFrameHeader().getSampleCount() * 8);
                componentInfo2.setBlocksPerColumn(MathUtils.divCeil((this.state.getFrameHeader().getHeight() & 0xFFFF) * (componentInfo2.getVerticalSampling() & 0xFF), this.state.getFrameHeader().getVOffset() * 8));
                // Blocks in the component's last partial MCU. With 13 blocks per line and a count
                // of 2, the remainder is 1; with 14 it is 0, which is replaced by the full count
                // of 2.
                int lastMcuH = componentInfo2.blocksPerLine % componentInfo2.getMcuBlocksV();
                if (lastMcuH == 0) {
                    lastMcuH = componentInfo2.getMcuBlocksV();
                }
                componentInfo2.setLastMcuH(lastMcuH);
                int lastMcuV = componentInfo2.getBlocksPerRowTotal() % componentInfo2.getMcuBlocksH();
                if (lastMcuV == 0) {
                    lastMcuV = componentInfo2.getMcuBlocksH();
                }
                componentInfo2.setLastMcuV(lastMcuV);
                // Appends the component id to the predictor list once per repeat count and grows
                // blockCount to match. For example, repeat counts of 4, 1 and 1 give entries 0, 0,
                // 0, 0, 1, 2 and a blockCount of 6.
                int repeat = componentInfo2.getRepeatCount();
                while (repeat-- > 0) {
                    final int blockCount = this.state.getBlockCount();
                    this.state.setBlockCount(blockCount + 1);
                    scanHeader.getPredictors()[blockCount] = scanHeader.componentIds[i];
                }
            }
        }
        // The layout depends on the values set above and is read by extractBlocks, so it must be
        // rebuilt before encodeStripe or the write loop runs.
        this.layout = new BlockLayout(this.state.getCurrentScan().componentIds, this.state.getFrameHeader());
        if (this.useOptimizedTables && this.mode == 0) {
            progress.tables = this.encodeStripe();
        }
        if (this.mode == 1) {
            // Statistics-built tables replace the block-table entries with the same id, including
            // the fixed tables, before anything is written.
            if (this.useOptimizedTables && progress.tables != null) {
                for (final Block block : progress.tables) {
                    this.state.getBlockTable().set_Item(block.id, block);
                }
            }
            // Each table block not yet marked as written is emitted to the current scan's stream.
            // Earlier scans or stripes that already wrote a block therefore do not write it again.
            final Iterator iterator2 = this.state.getBlockTable().getValues().iterator();
            try {
                while (iterator2.hasNext()) {
                    final Block block2 = (Block) iterator2.next();
                    if (!block2.isWritten()) {
                        Block.writeBlocks(this.sinks.getItem(this.getFrame().currentScan).getStream(), new Block[] { block2 });
                    }
                }
            }
            finally {
                // The iterator is closed only when it implements Closeable2.
                if (TypeUtil.isInstance(iterator2, Closeable2.class)) {
                    ((Closeable2)iterator2).close();
                }
            }
        }
    }
    
    /**
     * Creates n stream triples so that scan i writes to its own temporary DataStream. This lets
     * scans be coded stripe by stripe in parallel and joined in order at the end.
     */
    private void createStreams(final int n) {
        for (int i = 0; i < n; ++i) {
            final DataStream item = StreamFactory.create(0L);
            this.dataStreams.addItem(item);
            final BufferStream bufferStream = new BufferStream(item.getOutput());
            this.bufferStreams.addItem(bufferStream);
            final StreamSink streamSink = new StreamSink(bufferStream);
            this.sinks.addItem(streamSink);
        }
    }
    
    /**
     * Per-scan position in the stripe sequence, plus the tables that scan takes from the
     * statistics pass or from the constructor's list.
     */
    static class ScanProgress
    {
        /**
         * Coefficient index of the current stripe's first sample, in whole frame block rows.
         * extractBlocks subtracts it to index the stripe buffer.
         */
        public int sampleOffset;
        /**
         * Block rows and MCU rows already coded. Each call adds that stripe's clipped counts, so
         * they reach blockRows and mcuRowCount together.
         */
        public int blockRow;
        public int mcuRow;
        /**
         * Huffman tables for this scan, installed into the block table in mode 1. They start as
         * the constructor's entry for this scan, or null when no matching list was given.
         */
        public Block[] tables;
        
        public ScanProgress(final Block[] tables) {
            this.tables = tables;
        }
    }
}
