/*
 * Turns per-plane strips of samples into JPEG scan data, one strip per call, with a mode-0
 * instance that gathers Huffman statistics and a mode-1 instance that writes the scans. setup
 * reads the options and picks the component layout, the quantization and Huffman tables, the scan
 * list and a baseline or progressive encoder for each scan. Each scan gets its own DataWriter,
 * SegmentWriter, BlockTransformer and ComponentState, all kept in lists indexed by scan number.
 * writeBlocks and encodeNextBlocks walk the rows of the current strip through gatherBlocks, the
 * transformer and the encoder. flushOutput then joins the per-scan buffers in scan order.
 * takeDctResult is a separate path that collects raw 8x8 blocks into CoefficientData.
 */
package com.belvovio.internal.imaging.lib.core.image.engine.jpegencoder;

import com.belvovio.internal.imaging.lib.core.image.DisposableObject;
import com.belvovio.internal.imaging.lib.core.image.PlaneLayout;
import com.belvovio.internal.imaging.lib.core.image.RasterSink;
import com.belvovio.internal.imaging.lib.core.image.StreamSource;
import com.belvovio.internal.imaging.lib.core.image.engine.coefficients.CoefficientCollector;
import com.belvovio.internal.imaging.lib.core.image.engine.coefficients.CoefficientData;
import com.belvovio.internal.imaging.lib.core.image.engine.collections.Dictionary;
import com.belvovio.internal.imaging.lib.core.image.engine.conversion.BlockConverter;
import com.belvovio.internal.imaging.lib.core.image.engine.dct.BlockTransformer;
import com.belvovio.internal.imaging.lib.core.image.engine.errors.IndexConverter;
import com.belvovio.internal.imaging.lib.core.image.engine.errors.InvalidOperationException;
import com.belvovio.internal.imaging.lib.core.image.engine.errors.UnsupportedFormatException;
import com.belvovio.internal.imaging.lib.core.image.engine.functions.delegates.Factory;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.DataWriter;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.FrameHeader;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.HuffmanTable;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.JpegComponent;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.JpegEncodingContext;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.QuantizationTableFactory;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.ScanHeader;
import com.belvovio.internal.imaging.lib.core.image.engine.jpeg.SegmentWriter;
import com.belvovio.internal.imaging.lib.core.image.engine.jpegtables.CmykQuantizationTables;
import com.belvovio.internal.imaging.lib.core.image.engine.jpegtables.JpegMath;
import com.belvovio.internal.imaging.lib.core.image.engine.jpegtables.QuantizationPresets;
import com.belvovio.internal.imaging.lib.core.image.engine.jpegtables.ResourceSchema;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.imaging.core.common.shared.drawing.internal.memory.MemoryManager;
import com.belvovio.internal.imaging.lib.core.image.engine.operators.Operators;
import com.belvovio.internal.imaging.lib.core.image.engine.pixels.PixelSource;
import com.belvovio.internal.imaging.lib.core.image.engine.pooling.ArrayPool;
import com.belvovio.internal.imaging.lib.core.image.engine.pooling.PoolFactory;
import com.belvovio.internal.imaging.lib.core.image.engine.sampling.Downsampler;
import com.belvovio.internal.imaging.lib.core.image.engine.sampling.ScanSampler;
import com.belvovio.internal.imaging.lib.core.image.engine.scanencoders.BaselineScanEncoder;
import com.belvovio.internal.imaging.lib.core.image.engine.scanencoders.ProgressiveScanEncoder;
import com.belvovio.internal.imaging.lib.core.image.engine.scanencoders.ScanEncoder;
import com.belvovio.internal.imaging.lib.core.image.engine.streams.ClassId;
import com.belvovio.internal.imaging.lib.core.image.engine.streams.StreamCopier;
import com.belvovio.internal.imaging.lib.core.image.engine.streams.StreamSources;
import com.belvovio.internal.imaging.lib.core.image.exceptions.InsufficientMemoryException;
import com.belvovio.internal.imaging.lib.core.image.exceptions.OperationInterruptedException;
import com.belvovio.internal.imaging.lib.core.image.options.JpegOptions;
import com.belvovio.internal.imaging.lib.core.image.system.IDisposable;
import com.belvovio.internal.imaging.lib.core.image.system.collections.generic.List;
import com.belvovio.internal.imaging.lib.core.image.system.io.Stream;
import com.belvovio.internal.imaging.lib.core.image.threading.InterruptMonitor;

import java.util.Iterator;

/**
 * The third constructor copies the strip sizes and plane buffers of another encoder, and
 * collectScanData returns a list in the shape setup accepts for huffmanTables. A statistics pass
 * and a writing pass can therefore share one set of planes.
 */
public class JpegEncoder extends DisposableObject {
    /**
     * Falls back to MemoryManager.DEFAULT when the constructor receives null. Half of the size it
     * reports for this encoder becomes the strip budget, and releaseResources hands this encoder
     * back to it.
     */
    private final MemoryManager memoryManager;
    /**
     * One strip buffer per plane, returned by getCoefficients. Each buffer holds blockRowsPerStrip
     * block rows, stored as pixel lines of blocksPerLine * 8 samples. Indices are relative to the
     * start of the current strip, so gatherBlocks subtracts coefficientOffset and extractBlock
     * subtracts consumedOffset.
     */
    private short[][] coefficients;
    /**
     * A private copy of the source raster sink. Here only its width and height are read, in setup,
     * to size the frame.
     */
    private final RasterSink rasterSink = new RasterSink();
    /**
     * One transformer per scan, at the same index as the scan in context.getScans().
     */
    private final List<BlockTransformer> transformers = new List<>();
    /**
     * Rebuilt by prepareScan for each scan; gatherBlocks takes one downsampler from it for each
     * position in the scan's component list.
     */
    private ScanSampler sampler;
    /**
     * One encoder per scan, at the scan's index. setup adds a BaselineScanEncoder or a
     * ProgressiveScanEncoder according to the compression type.
     */
    private List<ScanEncoder> scanEncoders = new List<>();
    /**
     * False only for 8-bit baseline gray or YCbCr, which use the four standard Huffman tables.
     * When true, mode 0 builds tables from statistics and mode 1 installs them from each
     * ComponentState before writing.
     */
    private boolean optimizeHuffman;
    private JpegOptions options;
    /**
     * Shared with every transformer and encoder built in setup; its scanIndex selects the scan
     * that gatherBlocks, prepareScan and encodeNextBlocks work on.
     */
    private JpegEncodingContext context;
    /**
     * Frame-level MCU row count, ceil(height / (maxVerticalSampling * 8)), set once in setup. The
     * context's own MCU row count differs: prepareScan overwrites it for every scan.
     */
    private int mcuRowCount;
    /**
     * Block rows per strip, equal to maxVerticalSampling * mcuRowsPerStrip once the main
     * constructor has sized the buffers. getMcuWidth returns it.
     */
    private int blockRowsPerStrip = 1;
    /**
     * MCU rows covered by one strip. It stays 1 until the constructor sizes the buffers, and the
     * copy constructor copies it from the source encoder.
     */
    private int mcuRowsPerStrip = 1;
    // 0: only gathers Huffman statistics, 1: writes the scans
    private final int mode;
    /**
     * The per-scan output buffers; writers, streamSources and segmentWriters are filled together
     * by allocateStreams, so entry i of each belongs to scan i.
     */
    private List<DataWriter> writers = new List<>();
    /**
     * Owners of the per-scan streams; releaseResources closes them.
     */
    private List<StreamSource> streamSources = new List<>();
    /**
     * Per-scan segment writers; the scan encoders write through them, and prepareScan writes
     * Huffman tables through them.
     */
    private List<SegmentWriter> segmentWriters = new List<>();
    /**
     * Holds one entry per scan, not per image component, so two scans over the same component keep
     * separate progress.
     */
    private List<ComponentState> componentStates = new List<>();
    /**
     * Created on the first call to takeDctResult from the pixel source's channel info.
     */
    private CoefficientCollector coefficientCollector;
    /**
     * Samples of earlier strips already read by takeDctResult; extractBlock subtracts it to index
     * into the current strip.
     */
    private int consumedOffset = 0;
    /**
     * Block rows consumed so far by takeDctResult; reaching the context's MCU row count makes it
     * return the finished data.
     */
    private int processedRows = 0;
    /**
     * Turned true at the end of the first writeBlocks call. From then on, later calls skip
     * transformer reset, encoder begin and the scan header.
     */
    private boolean started = false;

    /**
     * Per-scan progress record. Its offsets and rows advance by one strip on each writeBlocks or
     * encodeNextBlocks call, and it carries the Huffman tables for that scan.
     */
    public static class ComponentState {
        /**
         * Samples of the plane consumed by earlier strips of this scan. It grows by stripBlockRows
         * * blocksPerLine * 64 per strip.
         */
        int coefficientOffset;
        /**
         * Block rows of this scan already processed; the scan is finished when it equals
         * ceil(height / 8).
         */
        int blockRow;
        /**
         * MCU rows already processed, used when the scan steps by MCU rows, and clamped against
         * the frame-level mcuRowCount.
         */
        int mcuRow;
        /**
         * Tables passed in through setup, or, in mode 0, the result of the latest encodeNextBlocks
         * call. That result is null until the scan's last strip.
         */
        HuffmanTable[] huffmanTables;

        ComponentState(HuffmanTable[] huffmanTables) {
            this.huffmanTables = huffmanTables;
        }
    }

    /**
     * Same as the overload below, plus a segment writer on the context around the final output
     * writer. flushOutput reads that segment writer in mode 1, and the other overload never sets
     * one.
     */
    public JpegEncoder(RasterSink source, JpegOptions options, DataWriter writer, PlaneLayout layout, int mode, List<HuffmanTable[]> huffmanTables, MemoryManager memoryManager) {
        this(source, options, layout, mode, huffmanTables, memoryManager);
        this.context.setSegmentWriter(new SegmentWriter(writer));
    }

    /**
     * Builds the encoder and sizes one strip buffer per plane to fit the memory budget, halving
     * the budget on OutOfMemoryError. setup must run first, because the strip arithmetic reads the
     * frame header and the context that setup creates.
     */
    public JpegEncoder(RasterSink source, JpegOptions options, PlaneLayout layout, int mode, List<HuffmanTable[]> huffmanTables, MemoryManager memoryManager) {
        source.copyTo(this.rasterSink);
        this.mode = mode;
        setup(options, huffmanTables);
        this.coefficients = new short[layout.getPlaneCount()][];
        this.memoryManager = memoryManager != null ? memoryManager : MemoryManager.DEFAULT;
        // Strip sizes below count two units per short sample, and the budget starts at half of
        // what the manager reports for this encoder.
        int memoryBudget = (int) this.memoryManager.getMemoryProcessorSize(this) / 2;
        // The smallest workable strip: one MCU row (maxVerticalSampling block rows) of every block
        // column, at 64 samples per block.
        int minimalStripSize = this.context.getFrameHeader().getMaxVerticalSampling() * this.context.getBlocksPerLine() * 64 * 2;
        int minimalTotalSize = minimalStripSize * layout.getPlaneCount();
        long stripSize = minimalStripSize;
        int allocated = 0;
        while (allocated == 0) {
            try {
                // Example: 100 MCU rows, 50 blocks per line, 3 planes, maxVerticalSampling 1 and a
                // budget of 1,000,000. Then stripSize is 100 * 50 * 128 = 640,000, and 640,000 * 3
                // * 2 = 3,840,000, so stripCount is ceil(3.84) = 4.
                stripSize = (long) this.context.getMcuRowCount() * this.context.getBlocksPerLine() * 64L * 2L;
                long stripCount = ClassId.ceilDivide(stripSize * layout.getPlaneCount() * 2L, memoryBudget);
                if (stripCount > 1L) {
                    // With 4 strips and maxVerticalSampling 1 this gives 100 / 4 = 25 MCU rows per
                    // strip. Dividing by maxVerticalSampling as well keeps the block-row count
                    // made on the next lines near the same size, and the max with 1 stops it
                    // reaching zero.
                    this.mcuRowsPerStrip = PageIndexMath.max(1, this.context.getMcuRowCount() / ((int) stripCount * this.context.getFrameHeader().getMaxVerticalSampling()));
                } else {
                    this.mcuRowsPerStrip = this.context.getMcuRowCount();
                }
                this.blockRowsPerStrip = this.context.getFrameHeader().getMaxVerticalSampling() * this.mcuRowsPerStrip;
                // stripSize now counts shorts, not doubled units. In the example, 25 block rows *
                // 50 * 64 = 80,000 shorts for each plane.
                stripSize = (long) this.blockRowsPerStrip * this.context.getBlocksPerLine() * 64L;
                for (int plane = 0; plane < layout.getPlaneCount(); plane++) {
                    // Any of these allocations may throw OutOfMemoryError. Buffers made by earlier
                    // passes are then replaced by the retry.
                    getCoefficients()[plane] = new short[(int) stripSize];
                }
                allocated = 1;
            } catch (OutOfMemoryError e) {
                // retry with half the memory budget while the strip can still shrink
                if (this.mcuRowsPerStrip != 1 && stripSize != minimalStripSize) {
                    // The halved budget never drops below the size of one MCU-row strip for every
                    // plane.
                    memoryBudget = PageIndexMath.max(memoryBudget >> 1, minimalTotalSize);
                    continue;
                }
                // Reached when the strip is already one MCU row or equals the minimal size, so a
                // smaller budget could not help.
                throw new InsufficientMemoryException("Not enough memory to process jpeg file.", e);
            }
        }
    }

    /**
     * Builds an encoder over the same image as source, usually in another mode, sharing its plane
     * buffers and strip sizes instead of sizing new ones. huffmanTables goes to setup, which uses
     * it only if it holds one entry per scan.
     */
    public JpegEncoder(JpegEncoder source, JpegOptions options, DataWriter writer, List<HuffmanTable[]> huffmanTables, int mode) {
        source.rasterSink.copyTo(this.rasterSink);
        this.mode = mode;
        setup(options, huffmanTables);
        short[][] sourceCoefficients = source.getCoefficients();
        this.coefficients = new short[sourceCoefficients.length][];
        // Only the references to the plane arrays are copied, so both encoders read the same strip
        // buffers. Nulling entries in releaseResources clears just this encoder's outer array.
        System.arraycopy(sourceCoefficients, 0, this.coefficients, 0, sourceCoefficients.length);
        this.memoryManager = source.memoryManager;
        this.mcuRowsPerStrip = source.mcuRowsPerStrip;
        this.blockRowsPerStrip = source.blockRowsPerStrip;
        this.context.setSegmentWriter(new SegmentWriter(writer));
    }

    /**
     * Deep-copies the tables held by each scan's ComponentState, in scan order. A scan whose
     * tables are null is skipped, so the list is then shorter than the scan count. setup ignores a
     * list of the wrong length, and every scan then starts with null tables.
     */
    public final List<HuffmanTable[]> collectScanData() {
        List<HuffmanTable[]> result = new List<>();
        int size = this.context.getScans().size();
        for (int i = 0; i < size; i++) {
            HuffmanTable[] tables = this.componentStates.get_Item(i).huffmanTables;
            if (tables != null) {
                HuffmanTable[] copies = new HuffmanTable[tables.length];
                int length = tables.length;
                for (int j = 0; j < length; j++) {
                    copies[j] = tables[j].deepCopy();
                }
                result.addItem(copies);
            }
        }
        return result;
    }

    /**
     * Returns block rows per strip, not an MCU width; callers use it as the number of block rows
     * each strip must hold.
     */
    public final int getMcuWidth() {
        return this.blockRowsPerStrip;
    }

    public final JpegEncodingContext getFrame() {
        return this.context;
    }

    public final short[][] getCoefficients() {
        return this.coefficients;
    }

    public final JpegOptions getImageHeader() {
        return this.options;
    }

    /**
     * Advances every scan by one strip of the current plane buffers, so the planes must hold the
     * next strip before each call. In mode 0 this only runs prepareScan, which gathers statistics
     * when optimizeHuffman is set. In mode 1 each scan encodes the strip into its own buffer, and
     * the buffers are flushed once the first scan has consumed all block rows.
     */
    public final void writeBlocks(DataWriter writer) {
        // Total block rows in the image, ignoring subsampling: for a height of 100 this is
        // ceil(100 / 8) = 13.
        int blockRows = JpegMath.divideCeil(this.context.getFrameHeader().getHeight() & 0xffff, 8);
        // Blocks handed out by this pool are 64-element arrays made on demand by the factory.
        // gatherBlocks rents one array of them per MCU.
        ArrayPool blockPool = PoolFactory.createArrayOfArrays(short[].class, 0, new Factory<short[]>() {
            public short[] createBlock() {
                return new short[64];
            }

            @Override
            public Object create() {
                return createBlock();
            }
        });
        ArrayPool valuePool = PoolFactory.createArray(short.class, 1);
        // Scans are visited in list order on every call, and scanIndex is the cursor that
        // prepareScan, gatherBlocks and the context read.
        this.context.scanIndex = 0;
        while (this.context.scanIndex < this.context.getScans().size()) {
            // Must run before the header and encoding below: it sets the MCU geometry and sampler
            // for this scan and, in mode 1, writes pending Huffman tables into the scan's buffer
            // ahead of the scan header.
            prepareScan();
            if (this.mode == 1) {
                ScanHeader scan = (ScanHeader) this.context.getScans().get_Item(this.context.scanIndex);
                BlockTransformer transformer = this.transformers.get_Item(this.context.scanIndex);
                ScanEncoder encoder = this.scanEncoders.get_Item(this.context.scanIndex);
                // On the first call only, each scan is started and its header is written after the
                // tables that prepareScan wrote.
                if (!this.started) {
                    transformer.reset();
                    encoder.begin();
                    ScanHeader.writeHeader(this.writers.get_Item(this.context.scanIndex), this.context.getFrameHeader(), (ScanHeader) this.context.getScans().get_Item(this.context.scanIndex));
                }
                ComponentState componentState = this.componentStates.get_Item(this.context.scanIndex);
                // Clamps the last strip: with 10 MCU rows, 4 per strip and 8 already done, only 2
                // remain.
                int mcuRows = componentState.mcuRow + this.mcuRowsPerStrip > this.mcuRowCount ? this.mcuRowCount - componentState.mcuRow : this.mcuRowsPerStrip;
                // Same clamp in block rows: with 13 block rows, 4 per strip and 12 done, the final
                // strip has 1.
                int stripBlockRows = componentState.blockRow + this.blockRowsPerStrip > blockRows ? blockRows - componentState.blockRow : this.blockRowsPerStrip;
                // Interleaved scans step by MCU rows. A single-component scan in a subsampled
                // frame also does so when the context's MCU row count is over one per block row of
                // that component.
                boolean byMcuRows = scan.componentIndices.length > 1;
                if (!byMcuRows && this.context.getFrameHeader().hasSubsampling()) {
                    JpegComponent component = this.context.getFrameHeader().getComponents()[scan.componentIndices[0]];
                    if (this.context.getMcuRowCount() / component.getHeightInBlocks() > 1) {
                        byMcuRows = true;
                    }
                }
                // first and last index rows of whichever unit was chosen; gatherBlocks turns a row
                // and column into a sample offset inside the strip.
                int first = byMcuRows ? componentState.mcuRow : componentState.blockRow;
                int last = byMcuRows ? first + mcuRows : first + stripBlockRows;
                InterruptMonitor monitor = InterruptMonitor.getCurrent();
                for (int row = first; row < last; row++) {
                    // Checked once per row, so an interrupt stops encoding within one row of MCUs.
                    if (monitor != null && monitor.isInterrupted()) {
                        throw new OperationInterruptedException("The operation has been interrupted.");
                    }
                    int mcusPerLine = this.context.getFrameHeader().getMcusPerLine();
                    // The MCU count per line comes from prepareScan: a component's width in blocks
                    // for a single-component scan, or ceil(width / (maxHorizontalSampling * 8))
                    // for an interleaved one.
                    for (int column = 0; column < mcusPerLine; column++) {
                        encoder.encode(transformer.transform(gatherBlocks(column, row, blockPool, valuePool)));
                    }
                }
                // Moves this scan's base offset past the strip just used, in samples, so
                // gatherBlocks can subtract it when the buffers hold the next strip.
                componentState.coefficientOffset += stripBlockRows * this.context.getBlocksPerLine() * 64;
                componentState.mcuRow += mcuRows;
                componentState.blockRow += stripBlockRows;
                // The encoder is ended once, when this scan has covered every block row.
                if (componentState.blockRow == blockRows) {
                    encoder.end();
                }
            }
            this.context.scanIndex++;
        }
        // Set after all scans, so every scan got its header on the first call.
        this.started = true;
        // Every scan's blockRow grows by the same clamped amount per call, so the first scan
        // finishing means all have finished and the buffers can be joined.
        if (this.componentStates.get_Item(0).blockRow == blockRows) {
            flushOutput();
        }
    }

    /**
     * Reads the current strip as 8x8 blocks, plane by plane, into a CoefficientData collector. It
     * returns the built data after the strip holding the last row, and null before that. Rows here
     * are block rows counted against the context's MCU row count.
     */
    public final CoefficientData takeDctResult() {
        int length = getCoefficients().length;
        // The channel count is forced to the number of planes, so the collector and the loop below
        // cover every plane buffer.
        this.context.getPixelSource().getChannelInfo().setChannelCount(length);
        if (this.coefficientCollector == null) {
            this.coefficientCollector = new CoefficientCollector(this.context.getPixelSource().getChannelInfo());
        }
        // Example: with 30 rows in total, 8 rows per strip and 24 processed, this strip handles 6.
        int rows = this.processedRows + this.blockRowsPerStrip > this.context.getMcuRowCount() ? this.context.getMcuRowCount() - this.processedRows : this.blockRowsPerStrip;
        int end = this.processedRows + rows;
        int start = this.processedRows;
        int channels = this.context.getPixelSource().getChannelInfo().getChannelCount();
        int blocksPerLine = this.context.getBlocksPerLine();
        for (int channel = 0; channel < channels; channel++) {
            for (int row = start; row < end; row++) {
                int pixelRow = row * 8;
                for (int column = 0; column < blocksPerLine; column++) {
                    // Each block is copied out and widened to doubles before the collector stores
                    // it; the planes are left unchanged.
                    double[] values = BlockConverter.toDoubles(extractBlock(channel, column * 8, pixelRow));
                    this.coefficientCollector.add(channel, values);
                }
            }
        }
        // Advancing consumedOffset by the strip's sample count lets extractBlock index the next
        // strip from zero.
        this.consumedOffset += rows * this.context.getBlocksPerLine() * 64;
        this.processedRows += rows;
        // Example: 40 blocks per line and 30 rows give 1,200 blocks and 76,800 values.
        if (this.processedRows == this.context.getMcuRowCount()) {
            int blockCount = blocksPerLine * this.context.getMcuRowCount();
            return this.coefficientCollector.build(blockCount, blockCount * 64);
        }
        return null;
    }

    /**
     * Builds a fresh context and fills it from the options: pixel source, quantization and Huffman
     * tables, frame header and component sampling, the scan list, and per-scan writers, encoders,
     * transformers and states. The component dimensions and padded sizes computed at the end need
     * the frame header chosen in the switch. Unsupported color or compression types throw
     * IndexConverter, and bit depths other than 8 or 12 throw UnsupportedFormatException, except
     * for progressive gray and YCbCr, which do not check the depth.
     */
    public final void setup(JpegOptions options, List<HuffmanTable[]> huffmanTables) {
        this.options = options;
        this.context = new JpegEncodingContext();
        // When the options object is itself a PixelSource it is used directly; otherwise a new
        // PixelSource wraps the options.
        this.context.setPixelSource(Operators.as(this.options, PixelSource.class) != null
                ? Operators.as(this.options, PixelSource.class)
                : new PixelSource(this.options));
        // Color type 4 with a source profile is handled as color type 1, the three-component
        // subsampled layout; isProgressive applies the same mapping.
        switch (options.getColorType() == 4 && options.getSourceProfile() != null ? 1 : options.getColorType()) {
            case 0:
                switch (this.options.getCompressionType()) {
                    case 0:
                        // Quantization tables first: the dictionaries this creates must exist
                        // before addStandardTables fills the Huffman dictionary.
                        setupHuffmanTables(true);
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            // 8-bit and 12-bit baseline use different frame codes, and only 8-bit
                            // uses the standard Huffman tables without a statistics pass.
                            this.context.setFrameHeader(new FrameHeader((byte) -64, createGrayComponents()));
                            addStandardTables();
                            this.optimizeHuffman = false;
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            this.context.setFrameHeader(new FrameHeader((byte) -63, createGrayComponents()));
                            this.optimizeHuffman = true;
                        } else {
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // One scan over the single component, so its MCU is one block.
                        List<ScanHeader> singleComponentScan = createSingleComponentScan();
                        this.context.setScans(singleComponentScan);
                        int size = singleComponentScan.size();
                        allocateStreams(size);
                        for (int i = 0; i < size; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new BaselineScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    case 1:
                        // Passing false builds the quantization tables in their non-baseline form
                        // for the progressive path.
                        setupHuffmanTables(false);
                        this.context.setFrameHeader(new FrameHeader((byte) -62, createGrayComponents()));
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        this.context.setScans(createProgressiveScans());
                        this.optimizeHuffman = true;
                        allocateStreams(this.context.getScans().size());
                        for (int i = 0; i < this.context.getScans().size(); i++) {
                            this.scanEncoders.addItem(new ProgressiveScanEncoder(this.context, this.segmentWriters.get_Item(i)));
                        }
                        break;
                    default:
                        throw new IndexConverter("CompressionType");
                }
                break;
            case 1:
                switch (this.options.getCompressionType()) {
                    case 0:
                        setupHuffmanTables(true);
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            // A three-component layout where the first component is built with 2
                            // in two byte arguments that the others have as 1.
                            this.context.setFrameHeader(new FrameHeader((byte) -64, createYcbcr420Components()));
                            addStandardTables();
                            this.optimizeHuffman = false;
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            this.context.setFrameHeader(new FrameHeader((byte) -63, createYcbcr420Components()));
                            this.optimizeHuffman = true;
                        } else {
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // Despite its name, createGrayScan interleaves components 0, 1 and 2 in
                        // one scan.
                        this.context.setScans(createGrayScan());
                        allocateStreams(this.context.getScans().size());
                        int size = this.context.getScans().size();
                        for (int i = 0; i < size; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new BaselineScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    case 1:
                        setupHuffmanTables(false);
                        this.context.setFrameHeader(new FrameHeader((byte) -62, createYcbcr420Components()));
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // Ten scans mixing interleaved and single-component passes over the three
                        // components.
                        this.context.setScans(createProgressiveScansRgb());
                        this.optimizeHuffman = true;
                        allocateStreams(this.context.getScans().size());
                        int scanCount = this.context.getScans().size();
                        for (int i = 0; i < scanCount; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new ProgressiveScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    default:
                        throw new IndexConverter("CompressionType");
                }
                break;
            case 2:
                // Color types 2 and 3 share the four-component layout and scan lists. They differ
                // only in quantization tables and in the profile check.
                initProgressiveTables();
                this.optimizeHuffman = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            this.context.setFrameHeader(new FrameHeader((byte) -64, createYcckComponents()));
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            this.context.setFrameHeader(new FrameHeader((byte) -63, createYcckComponents()));
                        } else {
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // One interleaved scan over all four components.
                        this.context.setScans(createAllComponentsScan());
                        allocateStreams(this.context.getScans().size());
                        int size = this.context.getScans().size();
                        for (int i = 0; i < size; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new BaselineScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    case 1:
                        this.context.setFrameHeader(new FrameHeader((byte) -62, createYcckComponents()));
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        // Twenty-four single-component scans: six passes, each over components 0
                        // to 3.
                        this.context.setScans(createSequentialScans());
                        allocateStreams(this.context.getScans().size());
                        int scanCount = this.context.getScans().size();
                        for (int i = 0; i < scanCount; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new ProgressiveScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    default:
                        throw new IndexConverter("CompressionType");
                }
                break;
            case 3:
                // Both an RGB and a CMYK profile must be set before any table or frame work
                // happens.
                if (this.options.getRgbProfile() == null || this.options.getCmykProfile() == null) {
                    throw new InvalidOperationException("Icc profiles needed to perform saving in CMYK format.");
                }
                initCmykTables();
                this.optimizeHuffman = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            this.context.setFrameHeader(new FrameHeader((byte) -64, createYcckComponents()));
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            this.context.setFrameHeader(new FrameHeader((byte) -63, createYcckComponents()));
                        } else {
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        this.context.setScans(createAllComponentsScan());
                        allocateStreams(this.context.getScans().size());
                        int size = this.context.getScans().size();
                        for (int i = 0; i < size; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new BaselineScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    case 1:
                        this.context.setFrameHeader(new FrameHeader((byte) -62, createYcckComponents()));
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        this.context.setScans(createSequentialScans());
                        allocateStreams(this.context.getScans().size());
                        int scanCount = this.context.getScans().size();
                        for (int i = 0; i < scanCount; i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new ProgressiveScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    default:
                        throw new IndexConverter("CompressionType");
                }
                break;
            case 4:
                // Only quantization table 0 is created, and the three components for this type are
                // built with 0 in all their trailing byte arguments.
                initDefaultTables();
                this.optimizeHuffman = true;
                switch (this.options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            this.context.setFrameHeader(new FrameHeader((byte) -64, createRgbComponents()));
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            this.context.setFrameHeader(new FrameHeader((byte) -63, createRgbComponents()));
                        } else {
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        this.context.setScans(createRgbScan());
                        allocateStreams(this.context.getScans().size());
                        for (int i = 0; i < this.context.getScans().size(); i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new BaselineScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    case 1:
                        this.context.setFrameHeader(new FrameHeader((byte) -62, createRgbComponents()));
                        this.context.getFrameHeader().setPrecision(options.getBitsPerChannel());
                        this.context.setScans(createRgbSequentialScans());
                        allocateStreams(this.context.getScans().size());
                        for (int i = 0; i < this.context.getScans().size(); i++) {
                            SegmentWriter segmentWriter = this.segmentWriters.get_Item(i);
                            this.scanEncoders.addItem(new ProgressiveScanEncoder(this.context, segmentWriter));
                        }
                        break;
                    default:
                        throw new IndexConverter("CompressionType");
                }
                break;
            default:
                throw new IndexConverter("ColorType");
        }
        FrameHeader frame = this.context.getFrameHeader();
        // Both dimensions are masked to 16 bits before use.
        frame.setWidth(this.rasterSink.getWidth() & 65535);
        frame.setHeight(this.rasterSink.getHeight() & 65535);
        for (JpegComponent component : frame.getComponents()) {
            // The maxima include whatever starting value the frame header holds.
            frame.setMaxHorizontalSampling(PageIndexMath.max(frame.getMaxHorizontalSampling(), component.getHorizontalSampling() & 255));
            frame.setMaxVerticalSampling(PageIndexMath.max(frame.getMaxVerticalSampling(), component.getVerticalSampling() & 255));
        }
        for (JpegComponent component : frame.getComponents()) {
            // Example: width 100 with sampling 2 out of a maximum of 2 gives ceil(200 / 16) = 13
            // blocks; a component sampled 1 gives ceil(100 / 16) = 7.
            component.widthInBlocks = JpegMath.divideCeil((frame.getWidth() & 65535) * (component.getHorizontalSampling() & 255), frame.getMaxHorizontalSampling() * 8);
            component.setHeightInBlocks(JpegMath.divideCeil((frame.getHeight() & 65535) * (component.getVerticalSampling() & 255), frame.getMaxVerticalSampling() * 8));
        }
        // Example: height 100 with maxVerticalSampling 2 gives ceil(100 / 16) = 7 MCU rows.
        this.mcuRowCount = JpegMath.divideCeil(frame.getHeight() & 65535, frame.getMaxVerticalSampling() * 8);
        // Padding to a whole MCU: height 100 becomes 112, so 14 padded block rows are recorded
        // below.
        int paddedHeight = JpegMath.roundUpToMultiple(frame.getHeight() & 65535, frame.getMaxVerticalSampling() * 8);
        int paddedWidth = JpegMath.roundUpToMultiple(frame.getWidth() & 65535, frame.getMaxHorizontalSampling() * 8);
        this.context.setPaddedBlockRows(paddedHeight / 8);
        this.context.setPaddedBlockColumns(paddedWidth / 8);
        for (int i = 0; i < this.context.getScans().size(); i++) {
            this.transformers.addItem(new BlockTransformer(this.context));
            HuffmanTable[] tables = null;
            // Supplied tables are used only when the list has exactly one entry per scan.
            // Otherwise every state starts with null tables.
            if (huffmanTables != null && huffmanTables.size() == this.context.getScans().size()) {
                tables = huffmanTables.get_Item(i);
            }
            this.componentStates.addItem(new ComponentState(tables));
        }
    }

    /**
     * Mirrors setup's choice of optimizeHuffman: it returns true for every combination that needs
     * a statistics pass, and false for 8-bit baseline gray or YCbCr. Unlike setup, it returns
     * false for unknown color or compression types instead of throwing. It throws
     * UnsupportedFormatException for a baseline bit depth other than 8 or 12.
     */
    public static boolean isProgressive(JpegOptions options) {
        int colorType = (options.getColorType() != 4 || options.getSourceProfile() == null) ? options.getColorType() : 1;
        switch (colorType) {
            case 0:
            case 1:
                switch (options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            return false;
                        }
                        if ((options.getBitsPerChannel() & 255) == 12) {
                            return true;
                        }
                        throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    case 1:
                        return true;
                    default:
                        return false;
                }
            case 2:
            case 3:
            case 4:
                return true;
        }
        return false;
    }

    @Override
    protected void releaseResources() {
        int size = this.context.getScans().size();
        for (int i = 0; i < size; i++) {
            DataWriter writer = this.writers.get_Item(i);
            // Already-closed writers and sources are skipped, so ones closed elsewhere are not
            // closed twice here.
            if (!(writer == null || writer.isClosed())) {
                writer.close();
            }
            StreamSource streamSource = this.streamSources.get_Item(i);
            if (!(streamSource == null || streamSource.isClosed())) {
                streamSource.close();
            }
        }
        short[][] planes = getCoefficients();
        int length = planes.length;
        // Only this encoder's outer array is cleared; an encoder that shares the planes keeps its
        // own references.
        for (int i = 0; i < length; i++) {
            planes[i] = null;
        }
        PixelSource pixelSource = this.context.getPixelSource();
        // When the options object was a PixelSource, this closes that same object for every
        // encoder built on those options.
        if (pixelSource != null) {
            pixelSource.close();
            this.context.setPixelSource((PixelSource) null);
        }
        this.segmentWriters.clear();
        this.writers.clear();
        this.streamSources.clear();
        this.componentStates.clear();
        this.scanEncoders.clear();
        this.segmentWriters = null;
        this.streamSources = null;
        this.writers = null;
        this.coefficients = (short[][]) null;
        this.context = null;
        this.componentStates = null;
        this.scanEncoders = null;
        this.sampler = null;
        // memoryManager is set to a non-null value in each constructor that assigns it.
        if (this.memoryManager != null) {
            this.memoryManager.releaseMemoryProcessor(this);
        }
        super.releaseResources();
    }

    /**
     * Four components with ids 1 to 4. The middle two differ from the outer two only in their last
     * two byte arguments.
     */
    private static JpegComponent[] createYcckComponents() {
        JpegComponent[] components = new JpegComponent[4];
        components[0] = new JpegComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[2] = new JpegComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        components[3] = new JpegComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Three components with ids 0 to 2, all built with the same byte arguments after the id.
     */
    private static JpegComponent[] createRgbComponents() {
        JpegComponent[] components = new JpegComponent[3];
        components[0] = new JpegComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        components[2] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Three components with ids 1 to 3. The first is built with 2 where the other two have 1 in
     * the second and third arguments, and the other two also differ in their last three.
     */
    private static JpegComponent[] createYcbcr420Components() {
        JpegComponent[] components = new JpegComponent[3];
        components[0] = new JpegComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        components[2] = new JpegComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return components;
    }

    /**
     * A single component with id 1.
     */
    private static JpegComponent[] createGrayComponents() {
        JpegComponent[] components = new JpegComponent[1];
        components[0] = new JpegComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return components;
    }

    /**
     * Assembles the blocks of one MCU of the current scan at MCU coordinates (column, row) in the
     * strip. For each component, it copies a rectangle of full-resolution samples, downsamples it
     * when it spans more than one block, and cuts it into 8x8 blocks in MCU order. The returned
     * array comes from blockPool and is sized by the context's blocks-in-MCU count.
     */
    private short[][] gatherBlocks(int column, int row, ArrayPool<short[]> blockPool, ArrayPool<Short> valuePool) {
        ScanHeader scan = (ScanHeader) this.context.getScans().get_Item(this.context.scanIndex);
        int blocksX = scan.getMaxHorizontal();
        int blocksY = scan.getMaxVertical();
        // Base of the current strip for this scan, subtracted below to turn absolute sample
        // positions into strip indices.
        int offset = this.componentStates.get_Item(this.context.scanIndex).coefficientOffset;
        int blockIndex = 0;
        boolean interleaved = scan.componentIndices.length != 1;
        int lineStride = this.context.getBlocksPerLine() * 8;
        // Blocks are filled in the same order prepareScan listed them in the scan's MCU component
        // table.
        short[][] blocks = (short[][]) blockPool.rent(this.context.getBlocksInMcu());
        for (int i = 0; i < scan.componentIndices.length; i++) {
            int target = 0;
            int componentIndex = scan.componentIndices[i];
            JpegComponent component = this.context.getFrameHeader().getComponents()[componentIndex];
            Downsampler downsampler = this.sampler.getDownsampler(i);
            // For a single-component scan the rectangle is recomputed from the ratio of blocks per
            // line and MCU rows to the component's own size in blocks. For interleaved scans every
            // component reads the scan's maximum-sampling rectangle.
            if (!interleaved) {
                blocksX = this.context.getBlocksPerLine() / component.widthInBlocks;
                blocksY = this.context.getMcuRowCount() / component.getHeightInBlocks();
            }
            int pixelRows = 8 * blocksY;
            int pixelColumns = 8 * blocksX;
            // Example: 40 blocks per line (stride 320), a 16x16 rectangle, row 3, column 5 and
            // offset 0 start at 3 * 16 * 320 + 5 * 16 = 15,440.
            int source = row * pixelRows * lineStride + column * pixelColumns - offset;
            int sampleCount = blocksX * blocksY * 64;
            short[] samples = (short[]) valuePool.rent(sampleCount);
            // Each line copies pixelColumns samples and steps one full strip line, packing the
            // rectangle row by row into samples.
            for (int line = 0; line < pixelRows; line++) {
                System.arraycopy(this.coefficients[componentIndex], source, samples, target, pixelColumns);
                target += pixelColumns;
                source += lineStride;
            }
            // A one-block rectangle needs no resampling and is copied straight into the next
            // block.
            if (blocksX == 1 && blocksY == 1) {
                System.arraycopy(samples, 0, blocks[blockIndex++], 0, 64);
            } else {
                // The stride of the packed rectangle, for example 16 for a 2x2-block rectangle.
                int stride = blocksX * 8;
                // Rewrites the samples in place; the blocks are then read from the top-left of the
                // rectangle with the original stride.
                downsampler.downsample(samples, 0, sampleCount, stride);
                int height = component.getMcuHeight() * 8;
                int width = component.getMcuWidth() * 8;
                // The component's MCU size in blocks decides how many blocks are taken. A
                // component with MCU size 1x1 contributes a single block from the top-left 8x8
                // area.
                for (int y = 0; y < height; y += 8) {
                    for (int x = 0; x < width; x += 8) {
                        short[] block = blocks[blockIndex++];
                        // Each 8x8 block is read as eight runs of 8 samples, one stride apart.
                        int from = stride * y + x;
                        int to = 0;
                        for (int k = 0; k < 8; k++) {
                            System.arraycopy(samples, from, block, to, 8);
                            from += stride;
                            to += 8;
                        }
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * Runs only in mode 1. Each scan was encoded into its own buffer across several calls, so the
     * buffers are rewound and appended to the final writer one whole scan at a time, in scan
     * order.
     */
    private void flushOutput() {
        if (this.mode == 1) {
            DataWriter output = this.context.getSegmentWriter().getWriter();
            int size = this.context.getScans().size();
            for (int i = 0; i < size; i++) {
                Stream stream = this.writers.get_Item(i).getBaseStream();
                // The position is reset because the writer left the stream at its end.
                stream.setPosition(0L);
                StreamCopier.copy(stream, output);
            }
        }
    }

    /**
     * The statistics counterpart of writeBlocks for one strip of the current scan. It feeds every
     * MCU to gatherStatistics instead of encoding, and advances the same ComponentState counters.
     * It returns the optimized tables after the strip that completes the scan, and null before
     * that.
     */
    private HuffmanTable[] encodeNextBlocks() {
        BlockTransformer transformer = this.transformers.get_Item(this.context.scanIndex);
        ScanEncoder encoder = this.scanEncoders.get_Item(this.context.scanIndex);
        // The transformer and encoder are prepared lazily on the first strip, since this runs once
        // per strip from prepareScan.
        if (!transformer.isReady()) {
            transformer.reset();
        }
        if (!encoder.isPrepared()) {
            encoder.prepare();
        }
        ScanHeader scan = this.context.getCurrentScan();
        ComponentState componentState = this.componentStates.get_Item(this.context.scanIndex);
        int blockRows = JpegMath.divideCeil(this.context.getFrameHeader().getHeight() & 65535, 8);
        // Same clamping and row-unit choice as writeBlocks, so the statistics pass visits exactly
        // the MCUs the writing pass will encode.
        int mcuRows = componentState.mcuRow + this.mcuRowsPerStrip > this.mcuRowCount ? this.mcuRowCount - componentState.mcuRow : this.mcuRowsPerStrip;
        int stripBlockRows = componentState.blockRow + this.blockRowsPerStrip > blockRows ? blockRows - componentState.blockRow : this.blockRowsPerStrip;
        boolean byMcuRows = scan.componentIndices.length > 1;
        if (!byMcuRows && this.context.getFrameHeader().hasSubsampling()) {
            JpegComponent component = this.context.getFrameHeader().getComponents()[scan.componentIndices[0]];
            if (this.context.getMcuRowCount() / component.getHeightInBlocks() > 1) {
                byMcuRows = true;
            }
        }
        int first = byMcuRows ? componentState.mcuRow : componentState.blockRow;
        int last = byMcuRows ? first + mcuRows : first + stripBlockRows;
        InterruptMonitor monitor = InterruptMonitor.getCurrent();
        ArrayPool blockPool = PoolFactory.createArrayOfArrays(short[].class, 0, new Factory<short[]>() {
            public short[] createBlock() {
                return new short[64];
            }

            @Override
            public Object create() {
                return createBlock();
            }
        });
        ArrayPool valuePool = PoolFactory.createArray(short.class, 1);
        for (int row = first; row < last; row++) {
            if (monitor != null && monitor.isInterrupted()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            for (int column = 0; column < this.context.getFrameHeader().getMcusPerLine(); column++) {
                encoder.gatherStatistics(transformer.transform(gatherBlocks(column, row, blockPool, valuePool)));
            }
        }
        // These advances keep the mode-0 state in step with the strips, so the ComponentState of
        // the last strip sees blockRow equal to the total.
        componentState.coefficientOffset += stripBlockRows * this.context.getBlocksPerLine() * 64;
        componentState.mcuRow += mcuRows;
        componentState.blockRow += stripBlockRows;
        // prepareScan stores this result every call, so only the call for the final strip leaves
        // non-null tables in the state.
        if (componentState.blockRow == blockRows) {
            return encoder.buildOptimizedTables();
        }
        return null;
    }

    /**
     * One baseline scan interleaving components 0 to 3.
     */
    private static List<ScanHeader> createAllComponentsScan() {
        List<ScanHeader> scans = new List<>();
        ScanHeader scan = new ScanHeader();
        scan.componentIndices = new int[]{0, 1, 2, 3};
        scans.addItem(scan);
        return scans;
    }

    /**
     * One baseline scan interleaving components 0 to 2.
     */
    private static List<ScanHeader> createRgbScan() {
        List<ScanHeader> scans = new List<>();
        ScanHeader scan = new ScanHeader();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Six passes of four single-component scans, in pass-major order, so scan i covers component i
     * % 4. The byte pairs (0,0), (1,5), (6,63), (1,63), (0,0), (1,63) and the int triples go to
     * the ScanHeader constructor unchanged.
     */
    private static List<ScanHeader> createSequentialScans() {
        List<ScanHeader> scans = new List<>();
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * The three-component version of createSequentialScans: 18 scans, with scan i covering
     * component i % 3.
     */
    private static List<ScanHeader> createRgbSequentialScans() {
        List<ScanHeader> scans = new List<>();
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 3; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * Creates empty table dictionaries and a single quantization table 0. No Huffman tables are
     * added, because this path always builds them from statistics.
     */
    private void initDefaultTables() {
        JpegEncodingContext encodingContext = this.context;
        encodingContext.setQuantizationTables(new Dictionary<>());
        encodingContext.setHuffmanTables(new Dictionary<HuffmanTable>());
        encodingContext.getQuantizationTables().put((byte) 0, QuantizationTableFactory.create((byte) 0, ResourceSchema.QUANTIZATION_0, this.options.getQuality(), true));
    }

    /**
     * Keys combine the two byte arguments as second * 16 + first: (1,0) gives 1 and (0,1) gives
     * 16. The Huffman dictionary must already exist, so this runs after setupHuffmanTables.
     */
    private void addStandardTables() {
        Dictionary huffmanTables = this.context.getHuffmanTables();
        huffmanTables.put((byte) 0, new HuffmanTable((byte) 0, (byte) 0, ResourceSchema.HUFFMAN_00_LENGTHS, ResourceSchema.HUFFMAN_00_VALUES));
        huffmanTables.put((byte) 1, new HuffmanTable((byte) 1, (byte) 0, ResourceSchema.HUFFMAN_01_LENGTHS, ResourceSchema.HUFFMAN_01_VALUES));
        huffmanTables.put((byte) 16, new HuffmanTable((byte) 0, (byte) 1, ResourceSchema.HUFFMAN_10_LENGTHS, ResourceSchema.HUFFMAN_10_VALUES));
        huffmanTables.put((byte) 17, new HuffmanTable((byte) 1, (byte) 1, ResourceSchema.HUFFMAN_11_LENGTHS, ResourceSchema.HUFFMAN_11_VALUES));
    }

    /**
     * Builds the same single three-component scan as createRgbScan.
     */
    private static List<ScanHeader> createGrayScan() {
        List<ScanHeader> scans = new List<>();
        ScanHeader scan = new ScanHeader();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Two quantization tables from QuantizationPresets, both in the form selected by true, and an
     * empty Huffman dictionary filled later from statistics.
     */
    private void initProgressiveTables() {
        JpegEncodingContext encodingContext = this.context;
        Dictionary quantizationTables = new Dictionary<>();
        encodingContext.setQuantizationTables(quantizationTables);
        encodingContext.setHuffmanTables(new Dictionary<HuffmanTable>());
        quantizationTables.put((byte) 0, QuantizationTableFactory.create((byte) 0, QuantizationPresets.getPrimaryTable(), this.options.getQuality(), true));
        quantizationTables.put((byte) 1, QuantizationTableFactory.create((byte) 1, QuantizationPresets.getSecondaryTable(), this.options.getQuality(), true));
    }

    /**
     * Like initProgressiveTables but using the CMYK quantization presets.
     */
    private void initCmykTables() {
        JpegEncodingContext encodingContext = this.context;
        Dictionary quantizationTables = new Dictionary<>();
        encodingContext.setQuantizationTables(quantizationTables);
        encodingContext.setHuffmanTables(new Dictionary<HuffmanTable>());
        quantizationTables.put((byte) 0, QuantizationTableFactory.create((byte) 0, CmykQuantizationTables.TABLE_0, this.options.getQuality(), true));
        quantizationTables.put((byte) 1, QuantizationTableFactory.create((byte) 1, CmykQuantizationTables.TABLE_1, this.options.getQuality(), true));
    }

    /**
     * One scan over component 0 only.
     */
    private static List<ScanHeader> createSingleComponentScan() {
        List<ScanHeader> scans = new List<>();
        ScanHeader scan = new ScanHeader();
        scan.componentIndices = new int[]{0};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Six single-component scans over component 0, with the same argument sequence as one
     * component of createSequentialScans.
     */
    private static List<ScanHeader> createProgressiveScans() {
        List<ScanHeader> scans = new List<>();
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
        return scans;
    }

    /**
     * Creates quantization tables 0 and 1 from ResourceSchema, in the form given by baseline, and
     * an empty Huffman dictionary. No Huffman tables are created here.
     */
    private void setupHuffmanTables(boolean baseline) {
        JpegEncodingContext encodingContext = this.context;
        Dictionary quantizationTables = new Dictionary<>();
        encodingContext.setQuantizationTables(quantizationTables);
        encodingContext.setHuffmanTables(new Dictionary<HuffmanTable>());
        quantizationTables.put((byte) 0, QuantizationTableFactory.create((byte) 0, ResourceSchema.QUANTIZATION_0, this.options.getQuality(), baseline));
        quantizationTables.put((byte) 1, QuantizationTableFactory.create((byte) 1, ResourceSchema.QUANTIZATION_1, this.options.getQuality(), baseline));
    }

    /**
     * Ten scans: the first and seventh interleave all three components, the rest each cover one.
     * The capacity of 10 matches the count.
     */
    private static List<ScanHeader> createProgressiveScansRgb() {
        List<ScanHeader> scans = new List<>(10);
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{1}));
        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{2}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{1}));
        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
        return scans;
    }

    /**
     * Sets the MCU geometry of the current scan on the context, frame and components, rebuilds the
     * sampler, and then does the mode's per-strip table work. In mode 0 it runs one strip of
     * statistics. In mode 1 it installs the built tables and writes every unwritten Huffman table
     * into this scan's buffer.
     */
    private void prepareScan() {
        ScanHeader scan = (ScanHeader) this.context.getScans().get_Item(this.context.scanIndex);
        ComponentState componentState = this.componentStates.get_Item(this.context.scanIndex);
        JpegComponent[] components = this.context.getFrameHeader().getComponents();
        // A single-component scan has one-block MCUs laid out in the component's own block grid,
        // so its line and row counts come from the component, not the frame.
        if (scan.componentIndices.length == 1) {
            int index = scan.componentIndices[0];
            JpegComponent component = components[index];
            this.context.getFrameHeader().setMcusPerLine(component.widthInBlocks);
            this.context.setMcuRowCount(component.getHeightInBlocks());
            components[index].setMcuWidth(1);
            components[index].setMcuHeight(1);
            components[index].setMcuBlockCount(1);
            // Vertical sampling is stored as the row factor only in the single-component case.
            components[index].setRowFactor(component.getVerticalSampling() & 255);
            components[index].setLastMcuWidth(1);
            components[index].setLastMcuHeight(1);
            scan.setMcuComponents(new int[]{index});
            this.context.setBlocksInMcu(1);
            scan.setMaxHorizontal(1);
            scan.setMaxVertical(1);
        } else {
            // Interleaved MCUs span maxHorizontalSampling by maxVerticalSampling blocks of the
            // frame: width 100 with a maximum of 2 gives ceil(100 / 16) = 7 MCUs per line.
            this.context.getFrameHeader().setMcusPerLine(JpegMath.divideCeil(this.context.getFrameHeader().getWidth() & 65535, this.context.getFrameHeader().getMaxHorizontalSampling() * 8));
            this.context.setMcuRowCount(JpegMath.divideCeil(this.context.getFrameHeader().getHeight() & 65535, this.context.getFrameHeader().getMaxVerticalSampling() * 8));
            this.context.setBlocksInMcu(0);
            scan.setMaxHorizontal(0);
            scan.setMaxVertical(0);
            for (int i = 0; i < scan.componentIndices.length; i++) {
                JpegComponent component = components[scan.componentIndices[i]];
                component.setMcuWidth(component.getHorizontalSampling() & 255);
                component.setMcuHeight(component.getVerticalSampling() & 255);
                scan.setMaxHorizontal(PageIndexMath.max(scan.getMaxHorizontal(), component.getHorizontalSampling() & 255));
                scan.setMaxVertical(PageIndexMath.max(scan.getMaxVertical(), component.getVerticalSampling() & 255));
                component.setMcuBlockCount(component.getMcuHeight() * component.getMcuWidth());
                component.widthInBlocks = JpegMath.divideCeil((this.context.getFrameHeader().getWidth() & 65535) * (component.getHorizontalSampling() & 255), this.context.getFrameHeader().getMaxHorizontalSampling() * 8);
                component.setHeightInBlocks(JpegMath.divideCeil((this.context.getFrameHeader().getHeight() & 65535) * (component.getVerticalSampling() & 255), this.context.getFrameHeader().getMaxVerticalSampling() * 8));
                // Size of the right-hand partial MCU: 13 blocks with an MCU width of 2 leaves 1,
                // and an exact fit uses the full width.
                int lastWidth = component.widthInBlocks % component.getMcuWidth();
                if (lastWidth == 0) {
                    lastWidth = component.getMcuWidth();
                }
                component.setLastMcuWidth(lastWidth);
                int lastHeight = component.getHeightInBlocks() % component.getMcuHeight();
                if (lastHeight == 0) {
                    lastHeight = component.getMcuHeight();
                }
                component.setLastMcuHeight(lastHeight);
                // Each component adds one entry per block it contributes. A 2x2 component followed
                // by two 1x1 components gives the list 0,0,0,0,1,2 and six blocks per MCU.
                int count = component.getMcuBlockCount();
                while (count-- > 0) {
                    int position = this.context.getBlocksInMcu();
                    this.context.setBlocksInMcu(position + 1);
                    scan.getMcuComponents()[position] = scan.componentIndices[i];
                }
            }
        }
        // Rebuilt for every scan, since each scan's component list decides which downsamplers
        // gatherBlocks receives.
        this.sampler = new ScanSampler(this.context.getCurrentScan().componentIndices, this.context.getFrameHeader());
        // In mode 0 each visit to a scan processes one strip of statistics; the stored tables stay
        // null until the final strip.
        if (this.optimizeHuffman && this.mode == 0) {
            componentState.huffmanTables = encodeNextBlocks();
        }
        if (this.mode == 1) {
            // Built tables replace any entry with the same key, so later scans can redefine a
            // table that an earlier scan used.
            if (this.optimizeHuffman && componentState.huffmanTables != null) {
                for (HuffmanTable table : componentState.huffmanTables) {
                    this.context.getHuffmanTables().put(table.getTableKey(), table);
                }
            }
            // Every table in the dictionary whose isWritten is false goes into the current scan's
            // buffer, ahead of its header on the first call.
            Iterator iterator = this.context.getHuffmanTables().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    if (!table.isWritten()) {
                        HuffmanTable.write(this.segmentWriters.get_Item(this.context.scanIndex).getWriter(), new HuffmanTable[]{table});
                    }
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable, even if writing
                // throws.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Copies the 8x8 block whose top-left sample is at pixel (x, y) of a plane into a new array in
     * row-major order. The plane is read as strip lines of blocksPerLine * 8 samples, shifted back
     * by consumedOffset.
     */
    private short[] extractBlock(int plane, int x, int y) {
        short[] block = new short[64];
        int line = y;
        for (int i = 0; i < 8; i++) {
            int column = x;
            int j = 0;
            while (column < x + 8) {
                // Example: 40 blocks per line, y = 16, x = 24 and offset 0 read index 16 * 320 +
                // 24 = 5,144 first.
                block[j + i * 8] = getCoefficients()[plane][line * this.context.getBlocksPerLine() * 8 + column - this.consumedOffset];
                column++;
                j++;
            }
            line++;
        }
        return block;
    }

    /**
     * Adds count stream sources, each created with 0L, and wraps each in a DataWriter and
     * SegmentWriter, appending to the three per-scan lists in step. setup calls it once per color
     * and compression case with the scan count, before any encoder is created from the segment
     * writers.
     */
    private void allocateStreams(int count) {
        for (int i = 0; i < count; i++) {
            StreamSource streamSource = StreamSources.create(0L);
            this.streamSources.addItem(streamSource);
            DataWriter writer = new DataWriter(streamSource.getStream());
            this.writers.addItem(writer);
            SegmentWriter segmentWriter = new SegmentWriter(writer);
            this.segmentWriters.addItem(segmentWriter);
        }
    }
}
