/*
 * Turns image samples that arrive strip by strip into the entropy-coded scans of a baseline or
 * progressive JPEG for gray, YCbCr, CMYK or RGB input. In mode 0 the same passes only gather
 * symbol statistics and build Huffman tables per scan; buildDctResult runs a forward DCT over the
 * buffered strips instead. initialize builds the shared DecodeContext: frame header, scan list,
 * quantization and Huffman tables, and one in-memory stream, bit writer, encoder, PageCoder and
 * PageState per scan, all indexed by scan position. Each call reads the next strip from the
 * getChannelData() buffers, indexing relative to rows already consumed, and walks every scan with
 * jpegState.index as the current scan. When the last block row is done, the per-scan streams are
 * appended in scan order to the output writer. Tables from a mode-0 writer can be copied out with
 * copyBlockTables and passed to a mode-1 writer, which can share the buffers through the copy
 * constructor.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.shaded.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.containers.TableMap;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.dct.DctTransform;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.entropy.BaselineScanEncoder;
import com.belvovio.search.internal.c.a.i.internal.huffman.EncoderBase;
import com.belvovio.search.internal.c.a.i.internal.huffman.HuffmanScanEncoder;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.functional.delegates.Allocator;
import com.belvovio.search.internal.jpeg.codec.DecodeContext;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.FrameHeader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegBitWriter;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.jpegsettings.JpegTables;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.jpegtables.ColorQuantTables;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.jpegtables.IntMath;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.jpegtables.ProfileQuantTables;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.jpegtables.StandardTables;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.pooling.ObjectPool;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.pooling.ObjectPools;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.runtime.Operators;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.sampling.BlockResampler;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.sampling.ComponentLayout;
import com.belvovio.search.internal.c.a.i.internal.distortion.ComponentTables;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.statistics.DctAccumulator;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.transform.PageCoder;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.utils.MemoryMath;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.utils.StreamFactory;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.utils.StreamUtils;
import com.belvovio.search.internal.shaded.graphics.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.shaded.graphics.imaging.multithreading.CancellationTokens;
import com.belvovio.search.internal.shaded.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.List;
import com.belvovio.search.internal.shaded.graphics.imaging.system.io.Stream;

import java.util.Iterator;

/**
 * Encodes buffered channel samples into baseline or progressive JPEG scans.
 */
public class JpegWriter extends DisposableBase {
    /**
     * Scope the strip buffers are reserved against; the main constructor reserves from it and
     * releaseManagedResources releases it.
     */
    private final MemoryScope memoryBudget;
    /**
     * One strip buffer per channel, row-major with blocksPerRow * 8 samples per line; readers
     * subtract the samples already consumed (PageState.byteOffset when encoding, rowsDone for the
     * DCT pass) so indexes stay inside the current strip.
     */
    private short[][] channelData;
    private final Rectangle2 imageInfo = new Rectangle2();
    private final List<PageCoder> pageCoders = new List<>();
    /**
     * Rebuilt by prepareScan for every scan; extractBlocks asks it for one resampler per component
     * position within the scan.
     */
    private ComponentLayout componentLayout;
    /**
     * One encoder per scan, baseline or Huffman depending on compression type, each bound to that
     * scan's bit writer.
     */
    private List<EncoderBase> blockWriters = new List<>();
    /**
     * True for every case that gathers its own Huffman tables: mode 0 collects them per scan and
     * mode 1 installs them. When false, only the standard tables loaded by setupHuffmanTables are
     * written.
     */
    private boolean highPrecision;
    private JpegOptions sourceOptions;
    /**
     * Shared with every encoder and PageCoder, so the geometry prepareScan sets and the current
     * scan index are seen by them without being passed in.
     */
    private DecodeContext jpegState;
    /**
     * Count of MCU rows, ceil(height / (maxVerticalSampling * 8)); bounds PageState.blockColumn
     * and the stripWidth clipping.
     */
    private int heightBlocks;
    /**
     * Block rows of 8 lines held per strip buffer; always maxVerticalSampling * stripWidth, so
     * each strip covers whole MCU rows.
     */
    private int stripHeight = 1;
    /**
     * MCU rows per strip, despite the name; it is compared against heightBlocks, the MCU-row
     * count.
     */
    private int stripWidth = 1;
    /**
     * 1 writes scans and tables; 0 only runs the table-collection pass; any other value skips
     * both.
     */
    private final int mode;
    private List<JpegInputStream> outputStreams = new List<>();
    private List<WrappedStream> rawStreams = new List<>();
    private List<JpegBitWriter> scanWriters = new List<>();
    /**
     * Per-scan progress, advanced in lockstep by encodeBlocks or collectBlockTables so every scan
     * covers the same strip per call.
     */
    private List<PageState> pageStates = new List<>();
    private DctAccumulator dctAccumulator;
    /**
     * Samples already consumed by buildDctResult; fetchBlock subtracts it to map absolute lines
     * into the current strip.
     */
    private int rowsDone = 0;
    /**
     * Block rows already processed by buildDctResult; it stops returning null once this reaches
     * blockRows.
     */
    private int mcuRowsDone = 0;
    /**
     * Set after the first encodeBlocks call; from then on coder start, table output and scan
     * headers are skipped, so later strips only append entropy-coded data.
     */
    private boolean scanEncodingDone = false;

    /**
     * @param imageInfo
     *            image bounds; its width and height give the frame size.
     * @param options
     *            jpeg save options.
     * @param outputStream
     *            stream that receives the encoded data.
     * @param pixelFormat
     *            source pixel format; one buffer is kept per channel.
     * @param mode
     *            1 writes the encoded scans, 0 only collects Huffman tables.
     * @param blockTables
     *            Huffman tables per scan; used only when their count matches the scan count. Can be null.
     * @param memoryScope
     *            memory budget used to size the strip buffers. Can be null, then the root scope is used.
     */
    public JpegWriter(Rectangle2 imageInfo, JpegOptions options, JpegInputStream outputStream, PixelFormat pixelFormat, int mode, List<HuffmanTable[]> blockTables, MemoryScope memoryScope) {
        // The delegated constructor builds all scan state and strip buffers; only the final output
        // writer is added here.
        this(imageInfo, options, pixelFormat, mode, blockTables, memoryScope);
        // flushStreams later reads this writer back through getMarkerReader and appends every scan
        // stream to its output.
        this.jpegState.setMarkerReader(new JpegBitWriter(outputStream));
    }

    /**
     * @param imageInfo
     *            image bounds; its width and height give the frame size.
     * @param options
     *            jpeg save options.
     * @param pixelFormat
     *            source pixel format; one buffer is kept per channel.
     * @param mode
     *            1 writes the encoded scans, 0 only collects Huffman tables.
     * @param blockTables
     *            Huffman tables per scan; used only when their count matches the scan count. Can be null.
     * @param memoryScope
     *            memory budget used to size the strip buffers. Can be null, then the root scope is used.
     */
    public JpegWriter(Rectangle2 imageInfo, JpegOptions options, PixelFormat pixelFormat, int mode, List<HuffmanTable[]> blockTables, MemoryScope memoryScope) {
        // initialize reads this.imageInfo for the frame size, so the bounds must be in place
        // before it runs.
        imageInfo.copyTo(this.imageInfo);
        this.mode = mode;
        // Must run before the buffer sizing below, which needs blockRows, blocksPerRow and
        // maxVerticalSampling from the frame it builds.
        initialize(options, blockTables);
        this.channelData = new short[pixelFormat.getChannelsCount()][];
        this.memoryBudget = memoryScope != null ? memoryScope : MemoryScope.root;
        // Half of the reservation is the working budget; it is halved again on each out-of-memory
        // retry.
        int chunkBytes = (int) this.memoryBudget.reserveMemory(this) / 2;
        // Bytes of one MCU row for one channel at 2 bytes per short sample; for
        // maxVerticalSampling 2 and 50 blocks per row this is 2 * 50 * 64 * 2 = 12800.
        int mcuBytes = this.jpegState.getFrameHeader().getMaxVerticalSampling() * this.jpegState.getBlocksPerRow() * 64 * 2;
        // Lower bound for the shrinking budget: one MCU row for every channel.
        int channelMcuBytes = mcuBytes * pixelFormat.getChannelsCount();
        long stripBytes = mcuBytes;
        boolean successful = false;
        while (!successful) {
            try {
                // Whole padded image for one channel in bytes; for 100 block rows of 50 blocks
                // that is 100 * 50 * 64 * 2 = 640000.
                stripBytes = (long) this.jpegState.getBlockRows() * this.jpegState.getBlocksPerRow() * 64L * 2L;
                // Sized on twice the all-channel total; a result above 1 means the image must be
                // cut into that many pieces to fit chunkBytes.
                long splitFactor = MemoryMath.computeSplit(stripBytes * pixelFormat.getChannelsCount() * 2L, chunkBytes);
                // split the buffer into horizontal strips that fit the memory budget
                if (splitFactor > 1L) {
                    // With 100 block rows, maxVerticalSampling 2 and a split of 4, stripWidth is
                    // 100 / (4 * 2) = 12 MCU rows, never below 1.
                    this.stripWidth = MathUtil.max(1, this.jpegState.getBlockRows() / ((int) splitFactor * this.jpegState.getFrameHeader().getMaxVerticalSampling()));
                } else {
                    // No split needed: stripWidth takes the block-row count as is.
                    this.stripWidth = this.jpegState.getBlockRows();
                }

                // Converts MCU rows to block rows; 12 MCU rows at vertical sampling 2 become 24
                // block rows.
                this.stripHeight = this.jpegState.getFrameHeader().getMaxVerticalSampling() * this.stripWidth;
                // From here stripBytes counts short samples, not bytes: 24 block rows * 50 blocks
                // * 64 = 76800 samples per channel.
                stripBytes = (long) this.stripHeight * this.jpegState.getBlocksPerRow() * 64L;
                short[][] buffers = getChannelData();
                // Each channel gets its own buffer of the same length; an OutOfMemoryError here
                // falls into the retry below.
                for (int c = 0; c < pixelFormat.getChannelsCount(); c++) {
                    buffers[c] = new short[(int) stripBytes];
                }

                successful = true;
            } catch (OutOfMemoryError ex) {
                // When stripWidth is already 1 or stripBytes equals mcuBytes, no smaller strip is
                // tried and the error is wrapped instead.
                if (this.stripWidth != 1 && stripBytes != mcuBytes) {
                    // halve the budget, but never below one MCU row for all channels
                    chunkBytes = MathUtil.max(chunkBytes >> 1, channelMcuBytes);
                    // Loops back to recompute the split, stripWidth and buffers from the smaller
                    // budget.
                    continue;
                }
                throw new RasterDataException("Not enough memory to process jpeg file.",
                        ex);
            }
        }

    }

    /**
     * @param source
     *            writer whose image bounds, channel buffers, memory budget and strip sizes are shared.
     * @param options
     *            jpeg save options.
     * @param outputStream
     *            stream that receives the encoded data.
     * @param blockTables
     *            Huffman tables per scan; used only when their count matches the scan count. Can be null.
     * @param mode
     *            1 writes the encoded scans, 0 only collects Huffman tables.
     */
    public JpegWriter(JpegWriter source, JpegOptions options, JpegInputStream outputStream, List<HuffmanTable[]> blockTables, int mode) {
        source.imageInfo.copyTo(this.imageInfo);
        this.mode = mode;
        // Builds its own frame, scans, streams, encoders and PageStates, so progress and output
        // are independent of the source.
        initialize(options, blockTables);

        // Only the outer array is new; each per-channel array is shared, so a strip written into
        // the source's buffers is also seen here, and clearing entries on dispose touches only
        // this writer's outer array.
        short[][] buffers = source.getChannelData();
        this.channelData = new short[buffers.length][];
        System.arraycopy(buffers, 0, this.channelData, 0, buffers.length);

        // No new reservation is made here; the strip sizes are copied so both writers step through
        // the same strips.
        this.memoryBudget = source.memoryBudget;
        this.stripWidth = source.stripWidth;
        this.stripHeight = source.stripHeight;

        this.jpegState.setMarkerReader(new JpegBitWriter(outputStream));
    }

    /**
     * Deep-clones the tables each scan collected, in scan order. Scans whose tables are null are
     * skipped, so the list matches the scan count, and is accepted by a new writer's initialize,
     * only when every scan has tables.
     */
    public final List<HuffmanTable[]> copyBlockTables() {
        List<HuffmanTable[]> result = new List<>();
        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
            HuffmanTable[] tables = this.pageStates.get_Item(s).blockTables;
            if (tables != null) {
                HuffmanTable[] copies = new HuffmanTable[tables.length];
                for (int t = 0, tableCount = tables.length; t < tableCount; t++) {
                    // Cloning keeps the copies usable after this writer's tables are closed or
                    // replaced.
                    copies[t] = (HuffmanTable) tables[t].deepClone();
                }
                result.addItem(copies);
            }
        }
        return result;
    }

    /**
     * Block rows the caller's buffers hold per call; the last strip may be shorter.
     */
    public final int getStripHeight() {
        return this.stripHeight;
    }

    public final DecodeContext getJpegState() {
        return this.jpegState;
    }

    /**
     * Returns the live array, not a copy; callers write strip samples straight into it.
     */
    public final short[][] getChannelData() {
        return this.channelData;
    }

    public final JpegOptions getSourceOptions() {
        return this.sourceOptions;
    }

    /**
     * Encodes the next strip of buffered rows for every scan; once all rows are done, copies the scan streams to the output.
     */
    public final void encodeBlocks() {
        // Unpadded block rows, ceil(height / 8), which differs from heightBlocks: for height 100
        // and vertical sampling 2 this is 13 block rows against 7 MCU rows.
        int heightInBlocks = IntMath.ceilDiv(this.jpegState.getFrameHeader().getHeight() & 0xffff, 8);
        // Pool of 64-sample blocks; extractBlocks borrows blocksInMcu of them for each MCU.
        ObjectPool<short[]> mcuPool = ObjectPools.createArrayPool(short[].class, 0,
                new Allocator<short[]>() {
            public short[] newBlock() {
                return new short[64];
            }

            @Override
            public Object allocate() {
                return newBlock();
            }
        });

        ObjectPool<Short> idPool = ObjectPools.createPool(Short.class, 1);
        // The scan index lives on the shared context because prepareScan, extractBlocks and
        // getCurrentScan all read it.
        this.jpegState.index = 0;
        for (; this.jpegState.index < this.jpegState.getScans().size(); this.jpegState.index++) {
            // Must run first: it sets mcusPerLine, blocksInMcu, the MCU component map and
            // componentLayout for this scan, and in mode 0 performs the whole collection pass.
            prepareScan();
            if (this.mode == 1) {
                JpegScanHeader scanHeader = (JpegScanHeader) this.jpegState.getScans().get_Item(this.jpegState.index);
                PageCoder coder = this.pageCoders.get_Item(this.jpegState.index);
                EncoderBase blockWriter = this.blockWriters.get_Item(this.jpegState.index);

                // Only on the first call does each scan start its coder and encoder and get its
                // header, so headers appear once at the start of each scan stream.
                if (!this.scanEncodingDone) {
                    coder.begin();
                    blockWriter.prepare();

                    // write the scan header to this scan's own stream
                    JpegScanHeader.writeScanHeader(this.outputStreams.get_Item(this.jpegState.index), this.jpegState.getFrameHeader(),
                            (JpegScanHeader) this.jpegState.getScans().get_Item(this.jpegState.index));
                }

                PageState pageState = this.pageStates.get_Item(this.jpegState.index);
                // Clips the last strip to the MCU rows left: with 7 MCU rows, stripWidth 3 and 6
                // done, only 1 is processed.
                int stripColumns = (pageState.blockColumn + this.stripWidth > heightBlocks) ? (heightBlocks - pageState.blockColumn)
                        : this.stripWidth;

                // Clips likewise in block rows: with 13 block rows, stripHeight 6 and 12 done,
                // only 1 remains.
                int stripRows = (pageState.blockRow + this.stripHeight > heightInBlocks) ? (heightInBlocks - pageState.blockRow)
                        : this.stripHeight;

                boolean interleaved = scanHeader.componentIndices.length > 1;

                // A progressive scan of one subsampled component is walked by MCU rows, like an interleaved scan.
                if (!interleaved && this.jpegState.getFrameHeader().isProgressive()) {
                    FrameComponent component = this.jpegState.getFrameHeader().getComponents()[scanHeader.componentIndices[0]];
                    // A ratio above 1 means the component has fewer block rows than the frame.
                    // With height 64 and vertical sampling 2, blockRows is 8 while a half-height
                    // component has 4, so the ratio is 2 and its rows are walked as MCU rows.
                    boolean notPlanarConfiguration = (this.jpegState.getBlockRows() / component.getVerticalBlocks()) > 1;
                    if (notPlanarConfiguration) {
                        interleaved = true;
                    }
                }

                // Interleaved walks count MCU rows through blockColumn, single-component walks
                // count block rows through blockRow; both counters advance on every call
                // regardless.
                int start = interleaved ? pageState.blockColumn : pageState.blockRow;
                int current = interleaved ? start + stripColumns : start + stripRows;

                CancellationToken token = CancellationTokens.getCurrent();
                for (int blockRow = start; blockRow < current; blockRow++) {
                    // Cancellation is polled only on every hundredth row to keep the check off the
                    // inner path.
                    if (((blockRow % 100) == 0) && token.isCancellationRequested()) {
                        throw new OperationInterruptedException("The operation has been interrupted.");
                    }

                    // Set by prepareScan: a component's horizontal block count for
                    // single-component scans, the MCUs per line for interleaved ones.
                    int componentCount = this.jpegState.getFrameHeader().getMcusPerLine();
                    for (int k = 0; k < componentCount; k++) {
                        // Each MCU is pulled from the strip buffers, transformed by the scan's
                        // PageCoder, then entropy-coded by its encoder.
                        blockWriter.encode(coder.transform(extractBlocks(k, blockRow, mcuPool, idPool)));
                    }

                }

                // The strip's samples are now behind us: blocksPerRow * 64 samples per block row,
                // so the next call's offsets start at the next strip.
                pageState.byteOffset += stripRows * this.jpegState.getBlocksPerRow() * 64;
                pageState.blockColumn += stripColumns;
                pageState.blockRow += stripRows;

                // emit remaining entropy stream bits
                if (pageState.blockRow == heightInBlocks) {
                    blockWriter.finish();
                }
            }
        }

        this.scanEncodingDone = true;

        // all block rows are encoded: copy the scan streams to the output
        if (this.pageStates.get_Item(0).blockRow == heightInBlocks) {
            flushStreams();
        }
    }

    /**
     * Runs the forward DCT over the next strip of blocks; returns the accumulated result once every block row is done.
     */
    public final ComponentTables buildDctResult() {
        // Every channel buffer becomes one component for the accumulator, whatever the frame's
        // component count.
        int channelCount = getChannelData().length;
        this.jpegState.getJpegTables().getComponentTables().setComponentCount(channelCount);

        // Created once and kept across calls, so statistics build up strip by strip.
        if (this.dctAccumulator == null) {
            this.dctAccumulator = new DctAccumulator(this.jpegState.getJpegTables().getComponentTables());
        }

        // Clips the last strip: with 14 block rows, stripHeight 6 and 12 done, 2 rows are
        // processed.
        int stripRows = (this.mcuRowsDone + this.stripHeight > this.jpegState.getBlockRows()) ? (this.jpegState.getBlockRows() - this.mcuRowsDone)
                : this.stripHeight;

        int last = this.mcuRowsDone + stripRows;
        int first = this.mcuRowsDone;
        int componentCount = this.jpegState.getJpegTables().getComponentTables().getComponentCount();
        // Number of 8x8 blocks per block row; each is one DCT input.
        int restartCount = this.jpegState.getBlocksPerRow();

        for (int c = 0; c < componentCount; c++) {
            for (int row = first; row < last; row++) {
                // Converts the block row to its first sample line inside the padded image.
                int rowOffset = row * 8;
                for (int restart = 0; restart < restartCount;) {
                    int colOffset = restart * 8;
                    double[] coefficients = DctTransform.forward(fetchBlock(c, colOffset, rowOffset));
                    // Incremented before accumulate but after colOffset was taken, so each block
                    // is read exactly once.
                    restart++;
                    this.dctAccumulator.accumulate(c, coefficients);
                }
            }
        }

        // Advances by the samples of this strip so fetchBlock indexes the next strip from its
        // first line.
        this.rowsDone += stripRows * this.jpegState.getBlocksPerRow() * 64;
        this.mcuRowsDone += stripRows;

        if (this.mcuRowsDone == this.jpegState.getBlockRows()) {
            // Total block count over the whole image: 50 blocks per row and 14 block rows give 700
            // blocks and 44800 coefficients.
            int mcuCount = restartCount * this.jpegState.getBlockRows();
            return this.dctAccumulator.build(mcuCount, mcuCount * 64);
        }

        // Null tells the caller more strips are still expected.
        return null;
    }

    /**
     * Builds frame header, scans, tables, per-scan streams, encoders, coders and PageStates from
     * the options and image size. Each call appends to the per-scan lists, so it is called once
     * per writer by the constructors.
     */
    public final void initialize(JpegOptions sourceOptions, List<HuffmanTable[]> blockTables) {
        this.sourceOptions = sourceOptions;
        this.jpegState = new DecodeContext();
        // Options that already carry JpegTables are used directly; otherwise new tables are built
        // from them.
        this.jpegState.setJpegTables(Operators.as(this.sourceOptions, JpegTables.class) != null ? Operators.as(this.sourceOptions, JpegTables.class) : new JpegTables(this.sourceOptions));

        // Color type 4 with an ICC profile is encoded as color type 1.
        int colorType = (sourceOptions.getColorType() == 4) && (sourceOptions.getIccProfile() != null) ? 1
                : sourceOptions.getColorType();

        switch (colorType) {
            case 0:
                switch (this.sourceOptions.getCompressionType()) {
                    case 0:
                        // Baseline gray uses both standard quantization tables with the baseline
                        // flag set.
                        setupQuantTables(true);
                        // Only the low byte of bits per channel is compared; 8 and 12 are the only
                        // accepted values.
                        if ((sourceOptions.getBitsPerChannel() & 255) == 8) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -64, grayComponents()));
                            // Only the 8-bit baseline case loads the standard Huffman tables; 12
                            // bits relies on tables collected per scan.
                            setupHuffmanTables();
                            highPrecision = false;
                        } else if ((sourceOptions.getBitsPerChannel() & 255) == 12) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -63, grayComponents()));
                            highPrecision = true;
                        } else {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        List<JpegScanHeader> scans;
                        this.jpegState.setScans(
                                scans = firstComponentScan());
                        int scanCount = scans.size();
                        // Streams are created before the encoders because each encoder takes its
                        // scan's bit writer.
                        allocateStreams(scanCount);
                        for (int s = 0; s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new BaselineScanEncoder(this.jpegState, writer));
                        }
                        break;
                    case 1:
                        // Progressive gray passes false as the baseline flag for its quantization
                        // tables.
                        setupQuantTables(false);
                        this.jpegState.setFrameHeader(new FrameHeader((byte) -62, grayComponents()));
                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(progressiveGrayScans());

                        // Progressive output always gathers its own Huffman tables per scan.
                        highPrecision = true;
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0; s < this.jpegState.getScans().size(); s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new HuffmanScanEncoder(this.jpegState, writer));
                        }
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            case 1:
                switch (this.sourceOptions.getCompressionType()) {
                    case 0:
                        // YCbCr follows the gray branches with three components and an interleaved
                        // or ten-scan progressive layout.
                        setupQuantTables(true);
                        if ((sourceOptions.getBitsPerChannel() & 255) == 8) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -64, ycbcrComponents()));
                            setupHuffmanTables();
                            highPrecision = false;
                        } else if ((sourceOptions.getBitsPerChannel() & 255) == 12) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -63, ycbcrComponents()));
                            highPrecision = true;
                        } else {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(interleavedScanYcc());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new BaselineScanEncoder(this.jpegState, writer));
                        }
                        break;
                    case 1:
                        setupQuantTables(false);
                        this.jpegState.setFrameHeader(new FrameHeader((byte) -62, ycbcrComponents()));
                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(progressiveScansYcc());

                        this.highPrecision = true;
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new HuffmanScanEncoder(this.jpegState, writer));
                        }
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            case 2:
                // CMYK tables are set before the compression switch, so progressive CMYK also uses
                // the baseline flag; no standard Huffman tables are loaded.
                setupCmykQuant();
                highPrecision = true;
                switch (this.sourceOptions.getCompressionType()) {
                    case 0:
                        if ((sourceOptions.getBitsPerChannel() & 255) == 8) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -64, cmykComponents()));
                        } else if ((sourceOptions.getBitsPerChannel() & 255) == 12) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -63, cmykComponents()));
                        } else {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(interleavedScan4());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new BaselineScanEncoder(this.jpegState, writer));
                        }
                        break;
                    case 1:
                        this.jpegState.setFrameHeader(new FrameHeader((byte) -62, cmykComponents()));
                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(progressiveScans4());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new HuffmanScanEncoder(this.jpegState, writer));
                        }
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            case 3:
                // This path needs both profiles and throws before any state is built if either is
                // missing.
                if ((this.sourceOptions.getRgbColorProfile() == null) || (this.sourceOptions.getCmykColorProfile() == null)) {
                    throw new InvalidArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }

                setupProfileCmykQuant();
                highPrecision = true;
                switch (this.sourceOptions.getCompressionType()) {
                    case 0:
                        if ((sourceOptions.getBitsPerChannel() & 255) == 8) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -64, cmykComponents()));
                        } else if ((sourceOptions.getBitsPerChannel() & 255) == 12) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -63, cmykComponents()));
                        } else {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(interleavedScan4());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new BaselineScanEncoder(this.jpegState, writer));
                        }
                        break;
                    case 1:
                        this.jpegState.setFrameHeader(new FrameHeader((byte) -62, cmykComponents()));
                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(progressiveScans4());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new HuffmanScanEncoder(this.jpegState, writer));
                        }
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            case 4:
                // RGB registers a single quantization table; like CMYK it always collects its own
                // Huffman tables.
                setupRgbQuant();
                highPrecision = true;
                switch (this.sourceOptions.getCompressionType()) {
                    case 0:
                        if ((sourceOptions.getBitsPerChannel() & 255) == 8) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -64, rgbComponents()));
                        } else if ((sourceOptions.getBitsPerChannel() & 255) == 12) {
                            this.jpegState.setFrameHeader(new FrameHeader((byte) -63, rgbComponents()));
                        } else {
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(interleavedScan3());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0; s < this.jpegState.getScans().size(); s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new BaselineScanEncoder(this.jpegState, writer));
                        }
                        break;
                    case 1:
                        this.jpegState.setFrameHeader(new FrameHeader((byte) -62, rgbComponents()));
                        this.jpegState.getFrameHeader().setPrecision(sourceOptions.getBitsPerChannel());
                        this.jpegState.setScans(progressiveScans3());
                        allocateStreams(this.jpegState.getScans().size());
                        for (int s = 0; s < this.jpegState.getScans().size(); s++) {
                            JpegBitWriter writer = this.scanWriters.get_Item(s);
                            this.blockWriters.addItem(new HuffmanScanEncoder(this.jpegState, writer));
                        }
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            default:
                throw new ArgumentException2("ColorType");
        }

        FrameHeader frame = this.jpegState.getFrameHeader();
        // Width and height are kept to 16 bits, as the frame header stores them.
        frame.setWidth(imageInfo.getWidth() & 0xffff);
        frame.setHeight(imageInfo.getHeight() & 0xffff);

        // Maximum sampling across components drives MCU size, padding and every block count below.
        for (FrameComponent component : frame.getComponents()) {
            frame.setMaxHorizontalSampling(MathUtil.max(frame.getMaxHorizontalSampling(), (component.getHorizontalSampling() & 0xff)));
            frame.setMaxVerticalSampling(MathUtil.max(frame.getMaxVerticalSampling(), (component.getVerticalSampling() & 0xff)));
        }

        for (FrameComponent component : frame.getComponents()) {
            // A component's block count scales with its sampling: width 100 with sampling 2 of max
            // 2 gives ceil(200 / 16) = 13, sampling 1 gives ceil(100 / 16) = 7.
            component.horizontalBlocks = (IntMath.ceilDiv((frame.getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff),
                    frame.getMaxHorizontalSampling() * 8));

            component.setVerticalBlocks(IntMath.ceilDiv((frame.getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff),
                    frame.getMaxVerticalSampling() * 8));
        }

        // Height 100 with max vertical sampling 2 gives 7 MCU rows, padded height 112 and 14 block
        // rows.
        heightBlocks = IntMath.ceilDiv((frame.getHeight() & 0xffff), frame.getMaxVerticalSampling() * 8);
        int paddedHeight = IntMath.roundUp((frame.getHeight() & 0xffff), frame.getMaxVerticalSampling() * 8);
        int paddedWidth = IntMath.roundUp((frame.getWidth() & 0xffff), frame.getMaxHorizontalSampling() * 8);
        // Block counts come from the padded size so every MCU is complete.
        this.jpegState.setBlockRows(paddedHeight / 8);
        this.jpegState.setBlocksPerRow(paddedWidth / 8);

        List scans = this.jpegState.getScans();

        for (int s = 0; s < scans.size(); s++) {
            this.pageCoders.addItem(new PageCoder(this.jpegState));
            HuffmanTable[] tables = null;
            // Supplied tables are taken only when there is one entry per scan; otherwise every
            // scan starts with null and must collect its own.
            if ((blockTables != null) && (blockTables.size() == scans.size())) {
                tables = blockTables.get_Item(s);
            }
            this.pageStates.addItem(new PageState(tables));
        }
    }

    /**
     * Returns true exactly where initialize sets highPrecision: 12-bit baseline and progressive
     * gray or YCbCr, and every CMYK or RGB case. 8-bit baseline gray or YCbCr and unknown color or
     * compression types return false.
     */
    public static boolean isLossyCompressed(JpegOptions options) {
        boolean isIdentical = false;
        int colorType = (options.getColorType() == 4) && (options.getIccProfile() != null) ? 1
                : options.getColorType();

        switch (colorType) {
            case 0:
            case 1:
                switch (options.getCompressionType()) {
                    case 0:
                        if ((options.getBitsPerChannel() & 255) == 8) {
                            isIdentical = false;
                        } else if ((options.getBitsPerChannel() & 255) == 12) {
                            isIdentical = true;
                        } else {
                            // Gray or YCbCr baseline with other bit depths throws here, matching
                            // initialize.
                            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        break;
                    case 1:
                        isIdentical = true;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
            case 3:
            case 4:
                isIdentical = true;
                break;
            default:
                break;
        }

        return isIdentical;
    }

    @Override
    protected void releaseManagedResources() {
        // The scan count is read from jpegState, so this loop must run before jpegState is cleared
        // below.
        for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
            JpegInputStream outputStream = this.outputStreams.get_Item(s);
            // Streams flagged to dispose their base stream on close are left unclosed here.
            if ((outputStream != null) && !outputStream.isStreamDisposedOnClose()) {
                outputStream.close();
            }
            WrappedStream rawStream = this.rawStreams.get_Item(s);
            if ((rawStream != null) && !rawStream.isStreamDisposedOnClose()) {
                rawStream.close();
            }
        }
        // Clears only this writer's outer array; per-channel arrays shared with another writer
        // stay reachable there.
        short[][] buffers2 = getChannelData();
        for (int c = 0, bufferCount = buffers2.length; c < bufferCount; c++) {
            buffers2[c] = null;
        }
        // Tables are closed once and then detached so they are not closed again.
        JpegTables tables = this.jpegState.getJpegTables();
        if (tables != null) {
            tables.close();
            this.jpegState.setJpegTables((JpegTables) null);
        }

        this.scanWriters.clear();
        this.outputStreams.clear();
        this.rawStreams.clear();
        this.pageStates.clear();
        this.blockWriters.clear();
        this.scanWriters = null;
        this.rawStreams = null;
        this.outputStreams = null;
        this.channelData = (short[][]) null;
        this.jpegState = null;
        this.pageStates = null;
        this.blockWriters = null;
        this.componentLayout = null;
        // Returns the reservation taken from the scope when the buffers were sized.
        if (this.memoryBudget != null) {
            this.memoryBudget.releaseMemory(this);
        }
        super.releaseManagedResources();
    }

    /**
     * Four components with ids 1 to 4 and identical second and third arguments, so no component is
     * subsampled relative to another.
     */
    private static FrameComponent[] cmykComponents() {
        FrameComponent[] result = new FrameComponent[4];
        result[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        result[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        result[3] = new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    /**
     * RGB components use ids 0 to 2, unlike the other layouts, which start at 1.
     */
    private static FrameComponent[] rgbComponents() {
        FrameComponent[] result = new FrameComponent[3];
        result[0] = new FrameComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        result[2] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    /**
     * Only the first component has 2 in its second and third arguments, which makes the frame's
     * maximum sampling 2 in both directions.
     */
    private static FrameComponent[] ycbcrComponents() {
        FrameComponent[] result = new FrameComponent[3];
        result[0] = new FrameComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        result[1] = new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        result[2] = new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return result;

    }

    private static FrameComponent[] grayComponents() {
        FrameComponent[] result = new FrameComponent[1];
        result[0] = new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return result;
    }

    /**
     * Gathers the 8x8 blocks of one MCU of the current scan from the buffered channel data.
     */
    private short[][] extractBlocks(int column, int row, ObjectPool<short[]> mcuPool, ObjectPool<Short> idPool)

    {
        // Works on the current scan selected by jpegState.index.
        JpegScanHeader scanHeader = (JpegScanHeader) this.jpegState.getScans().get_Item(this.jpegState.index);
        // For interleaved scans the MCU spans the scan's largest sampling in blocks;
        // single-component scans override this per component below.
        int colCount = scanHeader.getMcuWidth();
        int rowCount = scanHeader.getMcuHeight();
        int byteOffset = this.pageStates.get_Item(this.jpegState.index).byteOffset;
        int index = 0;
        boolean interleaved = scanHeader.componentIndices.length != 1;
        // Samples per buffer line; the stride between rows of one block.
        int padding = this.jpegState.getBlocksPerRow() * 8;

        // Borrows as many 64-sample blocks as the MCU holds; they are filled in component order,
        // matching the MCU component map.
        short[][] mcus = (short[][]) mcuPool.borrow(this.jpegState.getBlocksInMcu());

        for (int i = 0; i < scanHeader.componentIndices.length; i++) {
            int count = 0;
            int componentId = scanHeader.componentIndices[i];
            FrameComponent component = this.jpegState.getFrameHeader().getComponents()[componentId];
            BlockResampler resampler = this.componentLayout.getBlockResampler(i);
            if (!interleaved) {
                // For a single component the read area covers as many frame blocks as map onto one
                // component block: 2 by 2 for a half-size component, 1 by 1 at full size.
                colCount = this.jpegState.getBlocksPerRow() / component.horizontalBlocks;
                rowCount = this.jpegState.getBlockRows() / component.getVerticalBlocks();
            }

            int rows = 8 * rowCount;
            int cols = 8 * colCount;
            // Start of the area in the current strip: row and column are scaled to samples and the
            // strip's consumed samples removed. With 50 blocks per row, row 3, column 2 and 8x8
            // areas this is 3 * 8 * 400 + 16 = 9616 minus byteOffset.
            int offset = row * rows * padding + column * cols - byteOffset;
            int buffLen = colCount * rowCount * 64;
            short[] buff2 = (short[]) idPool.borrow(buffLen);
            for (int r = 0; r < rows; r++) {
                // Copies the area line by line into one packed buffer with colCount * 8 samples
                // per line.
                System.arraycopy(this.channelData[componentId], offset, buff2, count, cols);
                count += cols;
                offset += padding;
            }
            // A 1x1 area is already one block and needs no resampling.
            if ((colCount == 1) && (rowCount == 1)) {
                System.arraycopy(buff2, 0, mcus[index++], 0, 64);
            } else {
                int pad = colCount * 8;
                // The resampler for this component position reshapes the packed area before it is
                // cut into blocks.
                resampler.resample(buff2, 0, buffLen, pad);
                // The component's own MCU size, set by prepareScan, decides how many blocks are
                // cut: 2x2 yields four blocks, 1x1 one block from the top-left 8x8 of the
                // resampled area.
                int allRows = component.getMcuHeight() * 8;
                int allCols = component.getMcuWidth() * 8;
                for (int z1 = 0; z1 < allRows; z1 += 8) {
                    for (int z0 = 0; z0 < allCols; z0 += 8) {
                        short[] t1 = mcus[index++];
                        int buffPos = pad * z1 + z0;
                        int tilePos = 0;
                        for (int z = 0; z < 8; z++) {
                            System.arraycopy(buff2, buffPos, t1, tilePos, 8);
                            buffPos += pad;
                            tilePos += 8;
                        }
                    }
                }
            }

        }
        return mcus;
    }

    /**
     * Appends each scan stream from position 0 onward, in scan order, to the final output; mode 0
     * writes nothing.
     */
    private void flushStreams() {
        if (this.mode == 1) {
            JpegBitWriter writer = this.jpegState.getMarkerReader();
            JpegInputStream output = writer.getOutput();
            for (int s = 0, scanCount = this.jpegState.getScans().size(); s < scanCount; s++) {
                Stream outputStream = this.outputStreams.get_Item(s).getBaseStream();
                outputStream.setPosition(0L);
                StreamUtils.copy(outputStream, output);
            }
        }
    }

    /**
     * Feeds the next strip of the current scan to its encoder to gather symbol statistics; returns the built Huffman
     * tables once every block row is done.
     */
    private HuffmanTable[] collectBlockTables() {
        // Start and collecting are each done once; later calls continue the same statistics.
        PageCoder coder = this.pageCoders.get_Item(this.jpegState.index);
        EncoderBase blockWriter = this.blockWriters.get_Item(this.jpegState.index);
        if (!coder.isStarted()) {
            coder.begin();
        }
        if (!blockWriter.isCollecting()) {
            blockWriter.startCollecting();
        }
        JpegScanHeader scanHeader = this.jpegState.getCurrentScan();
        PageState pageState = this.pageStates.get_Item(this.jpegState.index);
        // The strip clipping and walk below mirror encodeBlocks, so collection sees the same MCUs
        // the encoding pass will encode.
        int heightInBlocks = IntMath.ceilDiv(this.jpegState.getFrameHeader().getHeight() & 0xffff, 8);
        int stripColumns = (pageState.blockColumn + this.stripWidth > heightBlocks) ? (heightBlocks - pageState.blockColumn)
                : this.stripWidth;
        int stripRows = (pageState.blockRow + this.stripHeight > heightInBlocks) ? (heightInBlocks - pageState.blockRow)
                : this.stripHeight;
        boolean interleaved = scanHeader.componentIndices.length > 1;
        if (!interleaved && this.jpegState.getFrameHeader().isProgressive()) {
            FrameComponent component = this.jpegState.getFrameHeader().getComponents()[scanHeader.componentIndices[0]];
            if ((this.jpegState.getBlockRows() / component.getVerticalBlocks()) > 1) {
                interleaved = true;
            }
        }
        int start = interleaved ? pageState.blockColumn : pageState.blockRow;
        int current = interleaved ? start + stripColumns : start + stripRows;
        CancellationToken token = CancellationTokens.getCurrent();
        ObjectPool<short[]> mcuPool = ObjectPools.createArrayPool(short[].class, 0,
                new Allocator<short[]>() {
            public short[] newBlock() {
                return new short[64];
            }

            @Override
            public Object allocate() {
                return newBlock();
            }
        });
        ObjectPool<Short> idPool = ObjectPools.createPool(short.class, 1);
        int componentCount = this.jpegState.getFrameHeader().getMcusPerLine();
        for (int blockRow = start; blockRow < current; blockRow++) {
            if (((blockRow % 100) == 0) && token.isCancellationRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            for (int k = 0; k < componentCount; k++) {
                blockWriter.collect(coder.transform(extractBlocks(k, blockRow, mcuPool, idPool)));
            }
        }
        // Advances this scan's progress exactly as encodeBlocks does; a mode-0 writer never
        // encodes, so the counters serve collection only.
        pageState.byteOffset += stripRows * this.jpegState.getBlocksPerRow() * 64;
        pageState.blockColumn += stripColumns;
        pageState.blockRow += stripRows;
        if (pageState.blockRow == heightInBlocks) {
            // Tables are built only after the last block row; earlier calls return null, and
            // prepareScan stores that null until the final strip.
            return blockWriter.buildTables();
        }
        return null;
    }

    /**
     * One scan holding all four components.
     */
    private static List<JpegScanHeader> interleavedScan4() {
        List<JpegScanHeader> scans = new List<>();
        JpegScanHeader scan = new JpegScanHeader();
        scan.componentIndices = new int[]{0, 1, 2, 3};
        scans.addItem(scan);
        return scans;
    }

    private static List<JpegScanHeader> interleavedScan3() {
        List<JpegScanHeader> scans = new List<>();
        JpegScanHeader scan = new JpegScanHeader();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Six passes per component, each component in its own scan, giving 24 scans. The first two
     * arguments run 0-0, 1-5, 6-63 and 1-63, and the later passes reuse an earlier pass's fourth
     * argument as their third.
     */
    private static List<JpegScanHeader> progressiveScans4() {
        List<JpegScanHeader> scans = new List<>();
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 4; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * The same six-pass layout as the four-component case over three components, giving 18 scans.
     */
    private static List<JpegScanHeader> progressiveScans3() {
        List<JpegScanHeader> scans = new List<>();
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        for (int c = 0; c < 3; c++) {
            JpegScanHeader scan = new JpegScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{c};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * Registers only table 0, built from the luminance values at the scaled quality with the
     * baseline flag set.
     */
    private void setupRgbQuant() {
        DecodeContext state = this.jpegState;
        state.setQuantTables(new TableMap<QuantTable>());
        state.setHuffmanTables(new TableMap<HuffmanTable>());
        state.getQuantTables()
                .set((byte) 0,
                QuantTable.create((byte) 0, StandardTables.LUMINANCE_QUANT, sourceOptions.getScaledQuality(), true));
    }

    /**
     * DC tables sit at keys 0 and 1 and AC tables at 16 and 17, so the four never overwrite each
     * other; collected tables replace entries by their own getTableKey.
     */
    private void setupHuffmanTables() {
        TableMap huffmanTables = this.jpegState.getHuffmanTables();
        huffmanTables.set((byte) 0,
                new HuffmanTable((byte) 0, (byte) 0, StandardTables.DC_LUMINANCE_BITS,
                StandardTables.DC_LUMINANCE_VALUES));
        huffmanTables.set((byte) 1,
                new HuffmanTable((byte) 1, (byte) 0, StandardTables.DC_CHROMINANCE_BITS,
                StandardTables.DC_CHROMINANCE_VALUES));
        huffmanTables.set((byte) 16,
                new HuffmanTable((byte) 0, (byte) 1, StandardTables.AC_LUMINANCE_BITS,
                StandardTables.AC_LUMINANCE_VALUES));
        huffmanTables.set((byte) 17,
                new HuffmanTable((byte) 1, (byte) 1, StandardTables.AC_CHROMINANCE_BITS,
                StandardTables.AC_CHROMINANCE_VALUES));
    }

    private static List<JpegScanHeader> interleavedScanYcc() {
        List<JpegScanHeader> scans = new List<>();
        JpegScanHeader scan = new JpegScanHeader();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Also resets the Huffman map, so only collected tables exist for this color type.
     */
    private void setupCmykQuant() {
        DecodeContext state = this.jpegState;
        TableMap quantTables = new TableMap<>();
        state.setQuantTables(quantTables);
        state.setHuffmanTables(new TableMap<HuffmanTable>());
        quantTables.set((byte) 0,
                QuantTable.create((byte) 0, ColorQuantTables.primary(), sourceOptions.getScaledQuality(), true));
        quantTables.set((byte) 1,
                QuantTable.create((byte) 1, ColorQuantTables.secondary(), sourceOptions.getScaledQuality(), true));
    }

    /**
     * Same layout as setupCmykQuant but with the profile-based base tables.
     */
    private void setupProfileCmykQuant() {
        DecodeContext state = this.jpegState;
        TableMap quantTables = new TableMap<>();
        state.setQuantTables(quantTables);
        state.setHuffmanTables(new TableMap<HuffmanTable>());
        quantTables.set((byte) 0,
                QuantTable.create((byte) 0, ProfileQuantTables.PRIMARY, sourceOptions.getScaledQuality(), true));
        quantTables.set((byte) 1,
                QuantTable.create((byte) 1, ProfileQuantTables.SECONDARY, sourceOptions.getScaledQuality(), true));
    }

    /**
     * Baseline gray encodes its only component in a single scan.
     */
    private static List<JpegScanHeader> firstComponentScan() {
        List<JpegScanHeader> scans = new List<>();
        JpegScanHeader scan = new JpegScanHeader();
        scan.componentIndices = new int[]{0};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Six progressive passes over component 0, with the same argument sequence as the
     * per-component layouts.
     */
    private static List<JpegScanHeader> progressiveGrayScans() {
        List<JpegScanHeader> scans = new List<>();
        scans.addItem(new JpegScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
        return scans;
    }

    /**
     * The flag is passed through to QuantTable.create: true for baseline frames, false for
     * progressive gray and YCbCr.
     */
    private void setupQuantTables(boolean baseline) {
        DecodeContext state = this.jpegState;
        TableMap quantTables = new TableMap<>();
        state.setQuantTables(quantTables);
        state.setHuffmanTables(new TableMap<HuffmanTable>());
        quantTables.set((byte) 0,
                QuantTable.create((byte) 0, StandardTables.LUMINANCE_QUANT, sourceOptions.getScaledQuality(), baseline));
        quantTables.set((byte) 1,
                QuantTable.create((byte) 1, StandardTables.CHROMINANCE_QUANT, sourceOptions.getScaledQuality(), baseline));
    }

    /**
     * Ten scans; only the first and seventh interleave all three components, the rest carry one
     * component each.
     */
    private static List<JpegScanHeader> progressiveScansYcc() {
        List<JpegScanHeader> scans = new List<>(10);
        scans.addItem(new JpegScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{2}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{1}));
        scans.addItem(new JpegScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        scans.addItem(new JpegScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{2}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{1}));
        scans.addItem(new JpegScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
        return scans;
    }

    /**
     * Sets up the MCU geometry of the current scan and, depending on the mode, collects or writes its Huffman tables.
     */
    private void prepareScan() {
        JpegScanHeader scanHeader = (JpegScanHeader) this.jpegState.getScans().get_Item(this.jpegState.index);
        PageState pageState = this.pageStates.get_Item(this.jpegState.index);
        FrameComponent[] components = this.jpegState.getFrameHeader().getComponents();
        // A single-component scan uses one block per MCU, and its MCU grid is the component's own
        // block grid.
        if (scanHeader.componentIndices.length == 1) {
            int componentId = scanHeader.componentIndices[0];
            FrameComponent component = components[componentId];
            this.jpegState.getFrameHeader().setMcusPerLine(component.horizontalBlocks);
            this.jpegState.setMcuRows(component.getVerticalBlocks());
            components[componentId].setMcuWidth(1);
            components[componentId].setMcuHeight(1);
            components[componentId].setBlocksPerMcu(1);
            components[componentId].setSamplingHeight(component.getVerticalSampling() & 0xff);
            components[componentId].setLastMcuWidth(1);
            components[componentId].setLastMcuHeight(1);
            scanHeader.setMcuComponentMap(new int[]{componentId});
            this.jpegState.setBlocksInMcu(1);
            scanHeader.setMcuWidth(1);
            scanHeader.setMcuHeight(1);
        } else {
            // Interleaved scans use the frame-level MCU grid: width 100 with max sampling 2 gives
            // ceil(100 / 16) = 7 MCUs per line.
            this.jpegState.getFrameHeader()
                    .setMcusPerLine(IntMath.ceilDiv(this.jpegState.getFrameHeader().getWidth() & 0xffff, this.jpegState.getFrameHeader().getMaxHorizontalSampling() * 8));
            this.jpegState.setMcuRows(IntMath.ceilDiv(this.jpegState.getFrameHeader().getHeight() & 0xffff, this.jpegState.getFrameHeader().getMaxVerticalSampling() * 8));
            // Reset so the loop below can sum blocks across components from zero.
            this.jpegState.setBlocksInMcu(0);
            scanHeader.setMcuWidth(0);
            scanHeader.setMcuHeight(0);
            for (int i = 0; i < scanHeader.componentIndices.length; i++) {
                FrameComponent component = components[scanHeader.componentIndices[i]];
                component.setMcuWidth(component.getHorizontalSampling() & 0xff);
                component.setMcuHeight(component.getVerticalSampling() & 0xff);
                scanHeader.setMcuWidth(MathUtil.max(scanHeader.getMcuWidth(), component.getHorizontalSampling() & 0xff));
                scanHeader.setMcuHeight(MathUtil.max(scanHeader.getMcuHeight(), component.getVerticalSampling() & 0xff));
                component.setBlocksPerMcu(component.getMcuHeight() * component.getMcuWidth());
                component.horizontalBlocks = IntMath.ceilDiv((this.jpegState.getFrameHeader().getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff),
                        this.jpegState.getFrameHeader().getMaxHorizontalSampling() * 8);
                component.setVerticalBlocks(IntMath.ceilDiv((this.jpegState.getFrameHeader().getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff),
                        this.jpegState.getFrameHeader().getMaxVerticalSampling() * 8));
                // Blocks in the last MCU column: 13 horizontal blocks with MCU width 2 leave 1; an
                // exact fit gives the full MCU width rather than 0.
                int lastWidth = component.horizontalBlocks % component.getMcuWidth();
                if (lastWidth == 0) {
                    lastWidth = component.getMcuWidth();
                }
                component.setLastMcuWidth(lastWidth);
                int lastHeight = component.getVerticalBlocks() % component.getMcuHeight();
                if (lastHeight == 0) {
                    lastHeight = component.getMcuHeight();
                }
                component.setLastMcuHeight(lastHeight);
                int blocks = component.getBlocksPerMcu();
                // Records which component owns each block slot; for YCbCr sampled 2x2 the map
                // becomes 0, 0, 0, 0, 1, 2 with six blocks per MCU.
                while (blocks-- > 0) {
                    int position = this.jpegState.getBlocksInMcu();
                    this.jpegState.setBlocksInMcu(position + 1);
                    scanHeader.getMcuComponentMap()[position] = scanHeader.componentIndices[i];
                }
            }
        }
        // Built after the MCU geometry above is set, since it is made from the current scan's
        // components and frame header.
        this.componentLayout = new ComponentLayout(this.jpegState.getCurrentScan().componentIndices, this.jpegState.getFrameHeader());
        if (this.highPrecision && this.mode == 0) {
            // The whole collection pass for this scan happens inside prepareScan; the result is
            // stored even when null.
            pageState.blockTables = collectBlockTables();
        }
        if (this.mode == 1) {
            if (this.highPrecision && pageState.blockTables != null) {
                for (HuffmanTable table : pageState.blockTables) {
                    // Collected tables overwrite any map entry with the same key before tables are
                    // written.
                    this.jpegState.getHuffmanTables().set(table.getTableKey(), table);
                }
            }
            Iterator iterator = this.jpegState.getHuffmanTables().values().iterator();
            try {
                // Runs only on the first encodeBlocks call; every non-empty table is written to
                // this scan's bit-writer output before encodeBlocks writes the scan header.
                while (!this.scanEncodingDone && iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable) iterator.next();
                    if (!table.isEmpty()) {
                        HuffmanTable.writeTables(this.scanWriters.get_Item(this.jpegState.index).getOutput(), new HuffmanTable[]{table});
                    }
                }
            } finally {
                // Some iterators of this collections library need disposal; the finally block runs
                // it even when writing throws.
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Copies one 8x8 block of samples from the buffered channel data.
     */
    private short[] fetchBlock(int component, int colOffset, int rowOffset) {
        // Allocates a fresh block per call, so the DCT input is never shared between calls.
        short[] block = new short[64];
        int row = rowOffset;
        for (int r = 0; r < 8; r++) {
            int column = colOffset;
            int k = 0;
            for (; column < (colOffset + 8); column++, k++) {
                // Line index times samples per line plus column, minus samples consumed by earlier
                // strips; with 50 blocks per row, block row 2 and block column 3 start at 16 * 400
                // + 24 = 6424 in the first strip.
                block[(k + (r * 8))] = getChannelData()[component][((row * this.jpegState.getBlocksPerRow()) * 8) + column - rowsDone];
            }

            row++;
        }

        return block;
    }

    private void allocateStreams(int count) {
        for (int s = 0; s < count; s++) {
            // Each scan gets its own in-memory stream so scans can be written in parallel strip by
            // strip and joined at the end.
            WrappedStream raw = StreamFactory.createStream(0L);
            this.rawStreams.addItem(raw);
            JpegInputStream output = new JpegInputStream(raw.getBaseStream());
            this.outputStreams.addItem(output);
            JpegBitWriter writer = new JpegBitWriter(output);
            // The three lists stay parallel: position s in each belongs to scan s.
            this.scanWriters.addItem((writer));
        }
    }

    /**
     * Progress of one scan through the buffered rows, and the Huffman tables kept for it.
     */
    public static class PageState {
        /**
         * Samples of the strip buffers consumed by this scan in earlier calls; subtracted from
         * every offset in extractBlocks.
         */
        int byteOffset;
        /**
         * Block rows of 8 lines finished; reaching ceil(height / 8) ends the scan.
         */
        int blockRow;
        /**
         * MCU rows finished; bounds interleaved walks against heightBlocks.
         */
        int blockColumn;
        /**
         * Huffman tables for this scan: supplied at construction or collected in mode 0; null
         * until available.
         */
        HuffmanTable[] blockTables;

        PageState(HuffmanTable[] blockTables) {
            this.blockTables = blockTables;
        }
    }
}
