/*
 * Compresses a copied raster into JPEG scans for five colour-type codes, as either baseline (SOF0,
 * 0xC0) or progressive (SOF2, 0xC2) frames. The constructor copies the input and lets configure
 * build the FrameInfo that every helper shares: frame header, components, scan list, quantization
 * and Huffman tables, and block geometry. It then allocates one padded sample plane per channel;
 * here those planes are only allocated and read, and their contents arrive through
 * setComponentData or the array getComponentData returns. encode walks the scan list: prepareScan
 * sets the per-scan MCU geometry, rebuilds the block filter, optionally derives Huffman tables
 * from a full statistics pass and writes any unwritten table; each MCU is then gathered, run
 * through the BlockProcessor and handed to the ScanEncoder.
 */
package com.belvovio.a.c.a.a.h.g.jpegencoder;

import com.belvovio.internal.core.imaging.codecs.engine.formats.common.CmykTables;
import com.belvovio.internal.core.imaging.codecs.engine.formats.common.GrayTables;
import com.belvovio.internal.core.imaging.codecs.engine.formats.common.JpegConstants;
import com.belvovio.internal.core.imaging.codecs.engine.formats.common.JpegMath;
import com.belvovio.internal.core.imaging.codecs.engine.formats.common.StandardTables;
import com.belvovio.internal.core.imaging.codecs.engine.formats.entropy.BaselineScanEncoder;
import com.belvovio.internal.core.imaging.codecs.engine.formats.entropy.ProgressiveScanEncoder;
import com.belvovio.internal.core.imaging.codecs.engine.formats.entropy.ScanEncoder;
import com.belvovio.internal.core.imaging.codecs.engine.formats.options.JpegOptions;
import com.belvovio.internal.core.imaging.codecs.engine.formats.raster.PixelFormat;
import com.belvovio.internal.core.imaging.codecs.engine.formats.raster.RasterRegion;
import com.belvovio.internal.core.imaging.codecs.engine.formats.sampling.BlockFilter;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.Block;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.BlockGroup;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.Component;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.FrameHeader;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.FrameInfo;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.HuffmanTable;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.JpegWriter;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.OutputContext;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.QuantizationTable;
import com.belvovio.internal.core.imaging.codecs.engine.formats.structures.ScanInfo;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.ArgumentException;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.ArgumentOutOfRangeException;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.ArrayUtils;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.FrameworkException;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.Maths;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.NotImplementedException;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.collections.generic.Dictionary;
import com.belvovio.internal.core.imaging.codecs.engine.formats.system.base.collections.generic.List;
import com.belvovio.internal.core.imaging.codecs.engine.formats.transform.BlockProcessor;

public class JpegEncoder {
    /**
     * Private copy of the input region; configure reads its width and height, so it is filled
     * before configure runs.
     */
    private RasterRegion workBuffer;
    /**
     * One sample plane per channel, row-major, blocksPerLine·BLOCK_SIZE samples wide and
     * blockRows·BLOCK_SIZE rows tall, so the image is padded up to whole MCUs; sample (x, y) sits
     * at y·blocksPerLine·BLOCK_SIZE + x.
     */
    private short[][] componentData;
    /**
     * Transforms each gathered BlockGroup; it is reset before every statistics pass and every
     * encoding pass so both start from the same state.
     */
    private BlockProcessor blockProcessor;
    /**
     * Per-scan filters looked up by component id; prepareScan rebuilds it for the current scan's
     * components and only buildInterleavedBlock uses it.
     */
    private BlockFilter blockFilter;
    /**
     * Baseline or progressive entropy coder chosen in configure; it serves both the statistics
     * pass and the real output.
     */
    private ScanEncoder scanEncoder;
    /**
     * When true, prepareScan builds Huffman tables from a statistics pass before each scan;
     * configure sets it for every progressive frame and also for the gray, CMYK and code-4
     * baseline frames, none of which preload Huffman tables.
     */
    private boolean progressive;
    private JpegOptions options;

    /**
     * Frame information.
     */
    private FrameInfo frameInfo;

    public FrameInfo getFrameInfo() {
        return frameInfo;
    }

    public void setFrameInfo(FrameInfo value) {
        frameInfo = value;
    }

    /**
     * Returns the stored array itself, so samples written into its planes are what encode reads.
     */
    public short[][] getComponentData() {
        return componentData;
    }

    public void setComponentData(short[][] value) {
        componentData = value;
    }

    public RasterRegion getWorkBuffer() {
        return workBuffer;
    }

    /**
     * MCU rows for interleaved scans: frame height divided by maxVerticalSampling·BLOCK_SIZE,
     * rounded up.
     */
    private int blockRowCount;

    /**
     * Order matters: configure sizes the frame from workBuffer, so the copy comes first, and the
     * plane size uses the blockRows and blocksPerLine configure computes. Example with BLOCK_SIZE
     * 8 and BLOCK_AREA 64: blockRows 8 and blocksPerLine 14 give 8·14·64 = 7168 shorts per
     * channel. The channel count comes from pixelFormat, and an OutOfMemoryError during allocation
     * is rethrown as FrameworkException.
     */
    public JpegEncoder(RasterRegion input, JpegOptions args, PixelFormat pixelFormat) {
        workBuffer = new RasterRegion();
        input.copyTo(workBuffer);
        configure(args);
        setComponentData(new short[pixelFormat.getChannelCount()][]);
        int i = 0;
        try {
            for (; i < pixelFormat.getChannelCount(); i++) {
                getComponentData()[i] = new short[getFrameInfo().getBlockRows() * getFrameInfo().getBlocksPerLine() * JpegConstants.BLOCK_AREA];
            }
        } catch (OutOfMemoryError ex) {
            throw new FrameworkException("FrameworkException: Not enough memory to process jpeg file.", ex);
        }
    }

    /**
     * Encodes the region returned by image.getRegion and attaches writer as the frame output;
     * prepareScan writes Huffman tables through that output, while encode writes scan headers
     * through its own writer argument.
     */
    public JpegEncoder(RasterRegion image, JpegOptions options, JpegWriter writer, PixelFormat pixelFormat) {
        this(image.getRegion(), options, pixelFormat);
        frameInfo.setOutput(new OutputContext(writer));
    }

    public void encode(JpegWriter writer) {
        // scanIndex is shared state read by prepareScan, collectSegments and both block builders,
        // so it advances only after endScan.
        frameInfo.scanIndex = 0;

        while (frameInfo.scanIndex < frameInfo.getScans().size()) {
            // prepareScan must run before the loop: it sets mcusPerLine, blocksInMcu, the block
            // filter and the Huffman tables the traversal relies on.
            prepareScan();
            blockProcessor.reset();
            scanEncoder.beginScan();

            // Any scan whose component count is not exactly one is treated as interleaved.
            boolean multipleComponentScan = frameInfo.getCurrentScan().componentIndices.length != 1;

            ScanInfo.writeHeader(writer, getFrameInfo().getFrameHeader(), frameInfo.getScans().get_Item(frameInfo.scanIndex));

            // Example with BLOCK_SIZE 8, maxVerticalSampling 2 and height 50: interleaved scans
            // take blockRowCount = ceil(50/16) = 4 rows, single-component scans ceil(50/8) = 7
            // rows.
            int blockRows = multipleComponentScan ? blockRowCount : JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF), JpegConstants.BLOCK_SIZE);
            for (int row = 0; row < blockRows; row++) {
                for (int col = 0; col < frameInfo.getFrameHeader().getMcusPerLine(); col++) {
                    BlockGroup block;
                    if (multipleComponentScan) {
                        block = buildInterleavedBlock(col, row);
                    } else {
                        block = buildSingleBlock(col, row);
                    }

                    // Processed blocks go to the entropy coder in MCU order, left to right, then
                    // top to bottom.
                    Block[] code = blockProcessor.process(block);
                    scanEncoder.encode(code);
                }
            }

            scanEncoder.endScan();

            frameInfo.scanIndex++;
        }

        flush();
    }

    /**
     * Builds a fresh FrameInfo from args; the outer switch picks tables, components and scan list
     * by colour type, the inner switch picks coder and frame marker by compression type (0
     * baseline with 0xC0, 1 progressive with 0xC2). Unknown codes throw
     * ArgumentOutOfRangeException.
     */
    public void configure(JpegOptions args) {
        options = args;
        setFrameInfo(new FrameInfo());
        frameInfo.setOptions(options);
        blockProcessor = new BlockProcessor(getFrameInfo());
        switch (args.getColorType()) {

            // Single-component frame with one scan over component 0, YCbCr quantization tables and
            // the standard Huffman tables.
            case 0:
                initYcbcrTables();

                progressive = false;
                switch (options.getCompressionType()) {

                    case 0:
                        scanEncoder = new BaselineScanEncoder(getFrameInfo());

                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc0, new Component[1]));
                        progressive = false;
                        frameInfo.getFrameHeader().getComponents()[0] = new Component((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
                        frameInfo.setScans(new List<ScanInfo>());
                        frameInfo.getScans().addItem(new ScanInfo());
                        frameInfo.getScans().get_Item(0).componentIndices = new int[]{0};
                        // Must follow initYcbcrTables, which replaces the Huffman dictionary with
                        // an empty one.
                        initDefaultTables();
                        break;
                    case 1:
                        throw new NotImplementedException();
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Three-component frame; baseline writes one interleaved scan using the standard
            // Huffman tables, while progressive follows the ten-scan script and derives its tables
            // per scan.
            case 1:
                initYcbcrTables();

                progressive = false;
                switch (options.getCompressionType()) {

                    case 0:
                        scanEncoder = new BaselineScanEncoder(getFrameInfo());

                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc0, createSamplingFactorsYuv()));
                        progressive = false;
                        frameInfo.setScans(createFullScan());
                        initDefaultTables();
                        break;
                    case 1:
                        scanEncoder = new ProgressiveScanEncoder(getFrameInfo());

                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc2, createSamplingFactorsYuv()));
                        frameInfo.setScans(new List<ScanInfo>(ArrayUtils.asList(createDefaultScanScript())));
                        progressive = true;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Four components, each coded in its own scans; no Huffman tables are preloaded, so
            // progressive is true even for baseline and every table comes from statistics.
            case 2:
                initGrayTables();
                progressive = true;

                switch (options.getCompressionType()) {

                    case 0:
                        scanEncoder = new BaselineScanEncoder(getFrameInfo());
                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc0, createSamplingFactors4()));
                        frameInfo.setScans(createSingleScans());
                        break;
                    case 1:
                        scanEncoder = new ProgressiveScanEncoder(frameInfo);
                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc2, createSamplingFactors4()));
                        frameInfo.setScans(createProgressiveScans());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            case 3:
                // CMYK needs both a source and a destination ICC profile; otherwise
                // ArgumentException is thrown before any coder is created.
                if (options.getSourceProfile() != null && options.getDestinationProfile() != null) {
                    initCmykTables();
                    progressive = true;
                    switch (options.getCompressionType()) {
                        case 0:
                            scanEncoder = new BaselineScanEncoder(getFrameInfo());
                            frameInfo.setFrameHeader(new FrameHeader((byte) 0xc0, createSamplingFactors4()));
                            frameInfo.setScans(createSingleScans());
                            break;
                        case 1:
                            scanEncoder = new ProgressiveScanEncoder(frameInfo);
                            frameInfo.setFrameHeader(new FrameHeader((byte) 0xc2, createSamplingFactors4()));
                            frameInfo.setScans(createProgressiveScans());
                            break;
                        default:
                            throw new ArgumentOutOfRangeException("CompressionType");
                    }
                } else {
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }
                break;
            // Three components and only quantization table 0; baseline uses one interleaved scan,
            // progressive the 18 single-component scans.
            case 4:
                initTables();
                progressive = true;
                switch (options.getCompressionType()) {
                    case 0:
                        scanEncoder = new BaselineScanEncoder(frameInfo);
                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc0, createSamplingFactors3()));
                        frameInfo.setScans(createInterleavedScan());
                        break;
                    case 1:
                        scanEncoder = new ProgressiveScanEncoder(frameInfo);
                        frameInfo.setFrameHeader(new FrameHeader((byte) 0xc2, createSamplingFactors3()));
                        frameInfo.setScans(createProgressiveScans3());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
        // Dimensions are cut to 16 bits, so a width of 70000 is stored as 4464.
        frameInfo.getFrameHeader().setWidth((int) ((getWorkBuffer().getWidth()) & 0xFFFF));
        frameInfo.getFrameHeader().setHeight((int) ((getWorkBuffer().getHeight()) & 0xFFFF));
        // The frame's max sampling is the largest value over all components, combined with
        // whatever value the header starts with.
        for (Component c : frameInfo.getFrameHeader().getComponents()) {
            frameInfo.getFrameHeader().setMaxHorizontalSampling(Maths.max(frameInfo.getFrameHeader().getMaxHorizontalSampling(), (int) (c.getHorizontalSampling() & 0xFF)));
            frameInfo.getFrameHeader().setMaxVerticalSampling(Maths.max(frameInfo.getFrameHeader().getMaxVerticalSampling(), (int) (c.getVerticalSampling() & 0xFF)));
        }
        blockRowCount = JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF), frameInfo.getFrameHeader().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE);
        // wd is the height, despite the name, and wd1 the width, each rounded up to whole MCUs.
        // Example with BLOCK_SIZE 8 and max sampling 2: width 100 becomes 112, giving
        // blocksPerLine 14; height 50 becomes 64, giving blockRows 8.
        int wd = JpegMath.roundUp((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF), frameInfo.getFrameHeader().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE);
        int wd1 = JpegMath.roundUp((int) (frameInfo.getFrameHeader().getWidth() & 0xFFFF), frameInfo.getFrameHeader().getMaxHorizontalSampling() * JpegConstants.BLOCK_SIZE);
        frameInfo.setBlockRows(JpegMath.ceilDiv(wd, JpegConstants.BLOCK_SIZE));
        frameInfo.setBlocksPerLine(JpegMath.ceilDiv(wd1, JpegConstants.BLOCK_SIZE));
    }

    /**
     * Four components with ids 1 to 4; ids 2 and 3 differ from 1 and 4 only in their last two
     * arguments.
     */
    private static Component[] createSamplingFactors4() {
        Component[] sf = new Component[4];
        sf[0] = new Component((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        sf[1] = new Component((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        sf[2] = new Component((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1);
        sf[3] = new Component((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return sf;
    }

    /**
     * Three components with ids 0 to 2 and identical remaining arguments; BlockFilter looks its
     * filters up by these ids.
     */
    private static Component[] createSamplingFactors3() {
        Component[] sf = new Component[3];
        sf[0] = new Component((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        sf[1] = new Component((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        sf[2] = new Component((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        return sf;
    }

    /**
     * Three components with ids 1 to 3; the first uses 2 for its second and third arguments where
     * the others use 1, and 0 for its last three where the others use 1.
     */
    private static Component[] createSamplingFactorsYuv() {
        Component[] sf = new Component[3];
        sf[0] = new Component((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        sf[1] = new Component((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        sf[2] = new Component((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1);
        return sf;
    }

    /**
     * Gathers one interleaved MCU. First it copies maxV·BLOCK_SIZE rows of maxH·BLOCK_SIZE
     * samples, starting at pixel row row·maxV·BLOCK_SIZE and column col·maxH·BLOCK_SIZE, from each
     * scan component's plane into a packed buffer; both max values are the scan's, set by
     * prepareScan. Then it reshapes each buffer into a 2-D chunk, filters it by component id and
     * slices it into mcuHeight × mcuWidth blocks.
     */
    private BlockGroup buildInterleavedBlock(int col, int row) {
        ScanInfo scan = frameInfo.getScans().get_Item(frameInfo.scanIndex);
        BlockGroup block = new BlockGroup(frameInfo.getBlocksInMcu());
        // Indexed by component index, so indices must stay below MAX_COMPONENTS; a component
        // listed twice shares one buffer.
        short[][] otherData = new short[JpegConstants.MAX_COMPONENTS][];
        int yOffset = 0;

        for (int i = 0; i < scan.componentIndices.length; i++) {
            int compIndex = scan.componentIndices[i];
            if (otherData[compIndex] == null) {
                otherData[compIndex] = new short[scan.getMaxVerticalSampling() * scan.getMaxHorizontalSampling() * JpegConstants.BLOCK_AREA];
            }
        }

        // Example with BLOCK_SIZE 8, maxV = maxH = 2 and blocksPerLine 14: row 1, col 3 reads rows
        // 16 to 31, each from plane offset yBlock·112 + 48, 16 samples at a time.
        for (int yBlock = row * JpegConstants.BLOCK_SIZE * scan.getMaxVerticalSampling(); yBlock < (row + 1) * JpegConstants.BLOCK_SIZE * scan.getMaxVerticalSampling(); yBlock++) {
            for (int i = 0; i < scan.componentIndices.length; i++) {
                int compIndex = scan.componentIndices[i];
                System.arraycopy(
                        componentData[compIndex],
                        (yBlock * frameInfo.getBlocksPerLine() + col * scan.getMaxHorizontalSampling()) * JpegConstants.BLOCK_SIZE,
                        otherData[scan.componentIndices[i]],
                        yOffset,
                        JpegConstants.BLOCK_SIZE * scan.getMaxHorizontalSampling());
            }

            // One offset serves all components, since each has its own buffer with the same row
            // stride.
            yOffset += JpegConstants.BLOCK_SIZE * scan.getMaxHorizontalSampling();
        }

        int blkIdx = 0;

        for (int i = 0; i < scan.componentIndices.length; i++) {
            int idx = scan.componentIndices[i];
            Component sf = frameInfo.getFrameHeader().getComponents()[scan.componentIndices[i]];
            short[][] chunk = new short[scan.getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE][];

            for (int k = 0; k < scan.getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE; k++) {
                chunk[k] = new short[scan.getMaxHorizontalSampling() * JpegConstants.BLOCK_SIZE];
                System.arraycopy(
                        otherData[idx],
                        (k) * scan.getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE,
                        chunk[k],
                        0,
                        scan.getMaxHorizontalSampling() * JpegConstants.BLOCK_SIZE);
            }

            // The filter may return a different array, so its result replaces chunk.
            chunk = blockFilter.getComponentFilter((int) (sf.getId() & 0xFF)).apply(chunk);

            // Blocks are appended in scan component order, row-major within a component, each read
            // as BLOCK_SIZE × BLOCK_SIZE samples in raster order; this matches the blockComponents
            // order prepareScan builds, e.g. [0,0,0,0,1,2] when component 0 has sampling 2×2 and
            // the others 1×1.
            for (int y = 0; y < sf.getMcuHeight(); y++) {
                for (int x = 0; x < sf.getMcuWidth(); x++) {
                    block.getBlocks()[blkIdx] = new Block();
                    int dataIdx = 0;
                    for (int by = 0; by < JpegConstants.BLOCK_SIZE; by++) {
                        for (int bx = 0; bx < JpegConstants.BLOCK_SIZE; bx++) {
                            block.getBlocks()[blkIdx].getData()[dataIdx] = chunk[(int) (y * JpegConstants.BLOCK_SIZE + by)][(int) (x * JpegConstants.BLOCK_SIZE + bx)];
                            dataIdx++;
                        }
                    }
                    blkIdx++;
                }
            }
        }
        return block;
    }

    /**
     * Gathers one BLOCK_SIZE × BLOCK_SIZE block for a non-interleaved scan, with no filter
     * applied. Example with BLOCK_SIZE 8 and blocksPerLine 14: row 2, col 3 starts at plane offset
     * (16·14 + 3)·8 = 1816, which is pixel row 16, column 24.
     */
    private BlockGroup buildSingleBlock(int col, int row) {
        int compIndex = frameInfo.getScans().get_Item(frameInfo.scanIndex).componentIndices[0];
        int otherDataOffset = 0;
        BlockGroup block = new BlockGroup(1);
        short[] otherData = new short[JpegConstants.BLOCK_AREA];

        for (int yBlock = row * JpegConstants.BLOCK_SIZE; yBlock < (row + 1) * JpegConstants.BLOCK_SIZE; yBlock++) {
            System.arraycopy(
                    componentData[compIndex],
                    (yBlock * frameInfo.getBlocksPerLine() + col) * JpegConstants.BLOCK_SIZE,
                    otherData,
                    otherDataOffset,
                    JpegConstants.BLOCK_SIZE);

            otherDataOffset += JpegConstants.BLOCK_SIZE;
        }

        block.getBlocks()[0] = new Block();
        block.getBlocks()[0].setData(otherData);
        return block;
    }

    private void flush() {
    }

    /**
     * Dry run of the current scan: the same traversal as encode, but processed blocks feed the
     * coder's statistics, and the tables built from them are returned. prepareScan calls it only
     * after setting the scan geometry and block filter, since the traversal depends on both.
     */
    private HuffmanTable[] collectSegments() {
        blockProcessor.reset();
        scanEncoder.beginStatistics();
        boolean multipleComponentScan = frameInfo.getCurrentScan().componentIndices.length != 1;
        BlockGroup block;
        int blockRows = multipleComponentScan ? blockRowCount : JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF), JpegConstants.BLOCK_SIZE);
        for (int row = 0; row < blockRows; row++) {
            for (int col = 0; col < frameInfo.getFrameHeader().getMcusPerLine(); col++) {
                if (multipleComponentScan) {
                    block = buildInterleavedBlock(col, row);
                } else {
                    block = buildSingleBlock(col, row);
                }
                Block[] code = blockProcessor.process(block);
                scanEncoder.collectStatistics(code);
            }
        }
        return scanEncoder.createHuffmanTables();
    }

    /**
     * One non-interleaved scan per component, 0 to 3, each with default ScanInfo settings.
     */
    private List<ScanInfo> createSingleScans() {
        List<ScanInfo> scans = new List<ScanInfo>();
        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo();
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * One scan covering components 0, 1 and 2, so encode takes the interleaved path.
     */
    private List<ScanInfo> createInterleavedScan() {
        List<ScanInfo> scans = new List<ScanInfo>();

        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Six groups of four single-component scans, 24 in all; each group visits components 0 to 3
     * with identical constructor arguments, so every component gets one group's pass before the
     * next group starts.
     */
    private List<ScanInfo> createProgressiveScans() {
        List<ScanInfo> scans = new List<ScanInfo>();

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 4; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * Same six-group layout for three components, giving 18 scans.
     */
    private List<ScanInfo> createProgressiveScans3() {
        List<ScanInfo> scans = new List<ScanInfo>();

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }

        for (int i = 0; i < 3; i++) {
            ScanInfo scan = new ScanInfo((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[]{i};
            scans.addItem(scan);
        }
        return scans;
    }

    /**
     * Creates only quantization table 0 and leaves the Huffman dictionary empty; colour type 4
     * sets progressive, so the statistics pass fills it.
     */
    private void initTables() {
        getFrameInfo().setQuantizationTables(new Dictionary<>());
        getFrameInfo().setHuffmanTables(new Dictionary<Byte, HuffmanTable>());
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 0,
                QuantizationTable.create(
                (byte) 0,
                StandardTables.LUMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
    }

    /**
     * Each key is 16 times the table's second constructor argument plus its first: tables from the
     * DC_ constants land at keys 0 and 1, those from the AC_ constants at 16 and 17.
     */
    private void initDefaultTables() {
        getFrameInfo().getHuffmanTables().set_Item(
                (byte) 0,
                new HuffmanTable(
                (byte) 0,
                (byte) 0,
                StandardTables.DC_LUMINANCE_BITS,
                StandardTables.DC_LUMINANCE_VALUES));
        getFrameInfo().getHuffmanTables().set_Item(
                (byte) 1,
                new HuffmanTable(
                (byte) 1,
                (byte) 0,
                StandardTables.DC_CHROMINANCE_BITS,
                StandardTables.DC_CHROMINANCE_VALUES));
        getFrameInfo().getHuffmanTables().set_Item(
                (byte) 16,
                new HuffmanTable(
                (byte) 0,
                (byte) 1,
                StandardTables.AC_LUMINANCE_BITS,
                StandardTables.AC_LUMINANCE_VALUES));
        getFrameInfo().getHuffmanTables().set_Item(
                (byte) 17,
                new HuffmanTable(
                (byte) 1,
                (byte) 1,
                StandardTables.AC_CHROMINANCE_BITS,
                StandardTables.AC_CHROMINANCE_VALUES));
    }

    /**
     * Single interleaved scan over components 0, 1 and 2, used by the baseline three-component
     * frame.
     */
    private List<ScanInfo> createFullScan() {
        List<ScanInfo> scans = new List<ScanInfo>();

        ScanInfo scan = new ScanInfo();
        scan.componentIndices = new int[]{0, 1, 2};
        scans.addItem(scan);
        return scans;
    }

    /**
     * Starts with fresh dictionaries, then scales gray quantization tables 0 and 1 by
     * options.getQuality(); Huffman tables come later from statistics.
     */
    private void initGrayTables() {
        getFrameInfo().setQuantizationTables(new Dictionary<>());
        getFrameInfo().setHuffmanTables(new Dictionary<Byte, HuffmanTable>());
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 0,
                QuantizationTable.create(
                (byte) 0,
                GrayTables.LUMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 1,
                QuantizationTable.create(
                (byte) 1,
                GrayTables.CHROMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
    }

    /**
     * Same shape as the gray initialiser, using the CMYK quantization sources for tables 0 and 1.
     */
    private void initCmykTables() {
        getFrameInfo().setQuantizationTables(new Dictionary<>());
        getFrameInfo().setHuffmanTables(new Dictionary<Byte, HuffmanTable>());
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 0,
                QuantizationTable.create(
                (byte) 0,
                CmykTables.LUMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 1,
                QuantizationTable.create(
                (byte) 1,
                CmykTables.CHROMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
    }

    /**
     * Same shape again with the standard sources; callers that need fixed Huffman tables add them
     * afterwards.
     */
    private void initYcbcrTables() {
        getFrameInfo().setQuantizationTables(new Dictionary<>());
        getFrameInfo().setHuffmanTables(new Dictionary<Byte, HuffmanTable>());
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 0,
                QuantizationTable.create(
                (byte) 0,
                StandardTables.LUMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
        getFrameInfo().getQuantizationTables().set_Item(
                (byte) 1,
                QuantizationTable.create(
                (byte) 1,
                StandardTables.CHROMINANCE_QUANT_TABLE,
                options.getQuality(),
                true));
    }

    /**
     * Ten scans; the first and seventh cover components 0, 1 and 2 and take the interleaved path,
     * while the rest cover one component each, with component 2 listed before 1 and 0. The list
     * capacity of 10 matches the count.
     */
    private ScanInfo[] createDefaultScanScript() {
        List<ScanInfo> script = new List<ScanInfo>(10);

        script.addItem(new ScanInfo((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
        script.addItem(new ScanInfo((byte) 1, (byte) 5, 0, 2, new int[]{0}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 0, 1, new int[]{2}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 0, 1, new int[]{1}));
        script.addItem(new ScanInfo((byte) 6, (byte) 63, 0, 2, new int[]{0}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 2, 1, new int[]{0}));
        script.addItem(new ScanInfo((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 1, 0, new int[]{2}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 1, 0, new int[]{1}));
        script.addItem(new ScanInfo((byte) 1, (byte) 63, 1, 0, new int[]{0}));

        return script.toArray(new ScanInfo[0]);
    }

    /**
     * Sets up geometry for the current scan. Single-component scans use one block per MCU;
     * interleaved scans size MCUs by the frame's max sampling and give each component blocks
     * according to its own sampling.
     */
    private void prepareScan() {
        ScanInfo scan = frameInfo.getScans().get_Item(frameInfo.scanIndex);

        if (scan.componentIndices.length == 1) {
            // Example with BLOCK_SIZE 8: width 100 gives 13 MCUs per line.
            frameInfo.getFrameHeader().setMcusPerLine(JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getWidth() & 0xFFFF), JpegConstants.BLOCK_SIZE));
            frameInfo.setMcuRows(frameInfo.getFrameHeader().getComponents()[scan.componentIndices[0]].getVerticalSampling() & 0xff);
            frameInfo.getFrameHeader().getComponents()[scan.componentIndices[0]].setMcuWidth(1);
            frameInfo.getFrameHeader().getComponents()[scan.componentIndices[0]].setMcuHeight(1);
            frameInfo.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastColumnWidth(1);
            frameInfo.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastRowHeight(1);

            scan.setBlockComponents(new int[1]);
            scan.getBlockComponents()[0] = scan.componentIndices[0];
            frameInfo.setBlocksInMcu(1);
            scan.setMaxHorizontalSampling(1);
            scan.setMaxVerticalSampling(1);
        } else {
            // Example with BLOCK_SIZE 8 and maxH 2: width 100 gives ceil(100/16) = 7 MCUs per
            // line.
            frameInfo.getFrameHeader().setMcusPerLine(JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getWidth() & 0xFFFF), frameInfo.getFrameHeader().getMaxHorizontalSampling() * JpegConstants.BLOCK_SIZE));
            frameInfo.setMcuRows(JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF), frameInfo.getFrameHeader().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE));
            frameInfo.setBlocksInMcu(0);
            scan.setMaxHorizontalSampling(0);
            scan.setMaxVerticalSampling(0);

            for (int i = 0; i < scan.componentIndices.length; i++) {
                Component sf = frameInfo.getFrameHeader().getComponents()[scan.componentIndices[i]];
                sf.setMcuWidth((int) (sf.getHorizontalSampling() & 0xFF));
                sf.setMcuHeight((int) (sf.getVerticalSampling() & 0xFF));
                scan.setMaxHorizontalSampling(Maths.max(scan.getMaxHorizontalSampling(), (int) (sf.getHorizontalSampling() & 0xff)));
                scan.setMaxVerticalSampling(Maths.max(scan.getMaxVerticalSampling(), (int) (sf.getVerticalSampling() & 0xff)));
                sf.setBlocksInMcu(sf.getMcuHeight() * sf.getMcuWidth());
                // Scales the width by the component's share of the max sampling: width 100 with
                // sampling 1 of max 2 gives ceil(100/16) = 7 blocks, and with sampling 2 gives
                // ceil(200/16) = 13.
                sf.blocksPerLine = JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getWidth() & 0xFFFF) * (int) (sf.getHorizontalSampling() & 0xFF), frameInfo.getFrameHeader().getMaxHorizontalSampling() * JpegConstants.BLOCK_SIZE);
                sf.setBlocksPerColumn(JpegMath.ceilDiv((int) (frameInfo.getFrameHeader().getHeight() & 0xFFFF) * (int) (sf.getVerticalSampling() & 0xFF), frameInfo.getFrameHeader().getMaxVerticalSampling() * JpegConstants.BLOCK_SIZE));

                // The last MCU column holds the remainder, or a full MCU when the count divides
                // evenly: 13 blocks with MCU width 2 leave 1, and 7 blocks with MCU width 1 give
                // 1.
                int br = sf.blocksPerLine % sf.getMcuWidth();
                if (br == 0) {
                    br = sf.getMcuWidth();
                }
                sf.setLastColumnWidth(br);

                int bb = sf.getBlocksPerColumn() % sf.getMcuHeight();
                if (bb == 0) {
                    bb = sf.getMcuHeight();
                }
                sf.setLastRowHeight(bb);

                int blkCount = sf.getBlocksInMcu();

                // Appends the component index once per block it owns, mapping each block position
                // in an MCU to its component; blocksInMcu ends as the total, e.g. 6 for sampling
                // 2×2, 1×1, 1×1.
                while (blkCount-- > 0) {
                    int bidx = frameInfo.getBlocksInMcu();
                    frameInfo.setBlocksInMcu(bidx + 1);
                    scan.getBlockComponents()[bidx] = scan.componentIndices[i];
                }
            }
        }

        Component[] sfs = new Component[frameInfo.getCurrentScan().componentIndices.length];
        for (int i = 0; i < frameInfo.getCurrentScan().componentIndices.length; i++) {
            sfs[i] = frameInfo.getFrameHeader().getComponents()[frameInfo.getCurrentScan().componentIndices[i]];
        }

        // Rebuilt every scan, and before collectSegments, because buildInterleavedBlock already
        // needs it during the statistics pass.
        blockFilter = new BlockFilter(sfs, frameInfo.getFrameHeader().getMaxHorizontalSampling(), frameInfo.getFrameHeader().getMaxVerticalSampling());

        if (progressive) {
            HuffmanTable[] segments = collectSegments();
            for (HuffmanTable segment : segments) {
                // Each table is stored under its own key and replaces any earlier table with that
                // key.
                frameInfo.getHuffmanTables().set_Item(segment.key, segment);
            }
        }

        // Runs before encode writes the scan header, so every table not yet written reaches the
        // output ahead of the scan that uses it.
        for (HuffmanTable table : frameInfo.getHuffmanTables().getValues()) {
            if (!table.isWritten()) {
                HuffmanTable.write(frameInfo.getOutput().getWriter(), new HuffmanTable[]{table});
            }
        }
    }
}
