/*
 * Decodes the entropy-coded scans of a JPEG stream into per-component blocks of coefficients, then
 * turns completed rows of MCUs into 8-bit sample planes that are handed out through events.
 * decodeScanTo clears the stored state, subscribes onRowsDecoded to the rows event and runs
 * decodeScanData, which walks the markers. A frame header goes to decodeFrame and a scan header to
 * decodeScanBlocks; on the next loop pass decodeBlocks runs one of four block loops, which keep
 * only the block rows of MCU rows min to max. When a kept MCU row has all its expected blocks,
 * onRowsDecoded converts it and raises the blocks event, and the end-of-image marker raises the
 * scan event. Decoded blocks are packed and shared through two content-keyed caches, and two
 * static helpers read only the Huffman or quantization tables of a stream.
 */
package com.belvovio.search.internal.c.a.i.internal.jpeg.scan;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.EventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.common.JpegConstants;
import com.belvovio.search.internal.c.a.i.internal.common.JpegMath;
import com.belvovio.search.internal.c.a.i.internal.dct.DctAlgorithm;
import com.belvovio.search.internal.c.a.i.internal.dct.DctFactory;
import com.belvovio.search.internal.c.a.i.internal.errors.CorruptedDataException;
import com.belvovio.search.internal.c.a.i.internal.errors.ImageLoadException;
import com.belvovio.search.internal.huffman.HuffmanDecoder;
import com.belvovio.search.internal.huffman.HuffmanDecoderBase;
import com.belvovio.search.internal.huffman.ProgressiveDecoder;
import com.belvovio.search.internal.c.a.i.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ArrayHelper;
import com.belvovio.search.internal.c.a.i.internal.jpeg.BlockCopy;
import com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBlock;
import com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer;
import com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientPacker;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo;
import com.belvovio.search.internal.c.a.i.internal.jpeg.DecodeTable;
import com.belvovio.search.internal.c.a.i.internal.jpeg.DecoderContext;
import com.belvovio.search.internal.c.a.i.internal.jpeg.FrameInfo;
import com.belvovio.search.internal.c.a.i.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.c.a.i.internal.jpeg.JpegStream;
import com.belvovio.search.internal.c.a.i.internal.jpeg.JpegStreamReader;
import com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable;
import com.belvovio.search.internal.c.a.i.internal.jpeg.RestartIntervalSegment;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo;
import com.belvovio.search.internal.c.a.i.internal.jpeg.StoredBlock;
import com.belvovio.search.internal.c.a.i.internal.layout.SamplingLayout;
import com.belvovio.search.internal.c.a.i.internal.transform.BlockTransformer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.ArrayUtils;
import com.belvovio.search.internal.c.a.i.system.Event;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ScanDecoder {
    /**
     * Maps a block's coefficient contents to the packed array that CoefficientPacker.tryPack built
     * for it, so identical blocks share one stored array; cleared at the start of each
     * decodeScanTo.
     */
    private Map<ArrayKey, short[]> blockCache = new HashMap<>();
    /**
     * Counterpart of blockCache for blocks that tryPack refused, holding the result of
     * CoefficientPacker.pack; a hit here marks the stored block as not compact.
     */
    private Map<ArrayKey, short[]> fallbackBlockCache = new HashMap<>();
    private com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2<Long, short[]> offsetCache = new com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2<Long, short[]>();
    private com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2<Long, short[]> altOffsetCache = new com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2<Long, short[]>();

    public int getComponentIndex() {
        return componentIndex;
    }

    public void setComponentIndex(int value) {
        componentIndex = value;
    }

    private int componentIndex;

    public DecoderContext getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(DecoderContext value) {
        frameHeader = value;
    }

    private DecoderContext frameHeader;
    /**
     * Per component index, the block rows kept for the requested range. The first index is the
     * block row minus that component's window start (min times its vertical factor), the second
     * the block column; allocated per component on first use in a pass and nulled by decodeScanTo.
     */
    private StoredBlock[][][] coefficients;
    /**
     * Per component index, blocks that fall outside the requested range, filled only by the two
     * progressive loops so that later scans of the same pass can refine them; rows below the range
     * keep their row number and rows above it are shifted down past the window.
     */
    private StoredBlock[][][] coefficientsRest;
    /**
     * Set once a scan header has been read and its MCU layout prepared, cleared once decodeBlocks
     * has consumed it; decodeBlocks throws if it is called while this is false.
     */
    private boolean dataConsumable = false;
    /**
     * Entropy decoder for the current frame, replaced by decodeFrame with a progressive or a
     * sequential decoder and initialized again by decodeScanBlocks for each scan.
     */
    private HuffmanDecoderBase blockSink;

    public HuffmanDecoderBase getBlockSink() {
        return blockSink;
    }

    public void setBlockSink(HuffmanDecoderBase value) {
        blockSink = value;
    }

    private BlockTransformer blockTransformer;
    private long position;

    public void setPosition(long value) {
        position = value;
    }

    private RawDataSettings scanParams;

    public RawDataSettings getScanParams() {
        return scanParams;
    }

    public void setScanParams(RawDataSettings value) {
        scanParams = value;
    }

    private SamplingLayout scanComponent;

    public SamplingLayout getScanComponent() {
        return scanComponent;
    }

    public void setScanComponent(SamplingLayout value) {
        scanComponent = value;
    }

    /**
     * Clamping table shared by all instances, built lazily by getDecodeTable.
     */
    private static DecodeTable decodeTable;

    /**
     * Builds the table on the first call and returns the stored instance afterwards; decodeFrame
     * hands it to the frame context.
     */
    public static DecodeTable getDecodeTable() {
        DecodeTable table = decodeTable;
        if (table == null)
            decodeTable = table = createDecodeTable();
        return table;
    }

    /**
     * Walks the marker segments of a stream and collects only the Huffman tables, skipping every
     * other segment by its length field. The walk stops at the end-of-image marker or when the
     * reader runs out of data.
     */
    public static HuffmanTable[] readScanComponents(JpegStream stream) {
        JpegStreamReader reader = new JpegStreamReader(stream);
        com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList<HuffmanTable> tables = new com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList<HuffmanTable>();
        while (reader.hasData()) {
            int len = 0;
            int[] ReferencedLen = new int[]{len};
            reader.readUInt16(ReferencedLen);
            len = ReferencedLen[0];
            // The cast keeps only the low byte of the 16-bit value and makes it signed, so 0xFFD9,
            // for example, becomes -39 and matches the negative constants below.
            int m = (byte) len;
            if (m == -39) //EOI
            {
                break;
            }

            if (m == -40) //SOI
            {
                continue;
            }


            // This segment is parsed by HuffmanTable.read, which can yield several tables; they
            // are appended in stream order, so tables with duplicate ids all appear in the result.
            if (m == -60) {
                tables.addRange(SystemArray.<HuffmanTable>asGenericList(HuffmanTable.read(reader)));
                continue;
            }

            // For any other segment, the 16-bit length that follows counts its own two bytes,
            // hence the skip of len minus 2; a length of 16 skips 14 payload bytes.
            len = 0;
            int[] ReferencedLen2 = new int[]{len};
            reader.readUInt16(ReferencedLen2);
            len = ReferencedLen2[0];
            reader.skip(len - 2);
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Performs the same marker walk as readScanComponents, but collects only the segments parsed
     * by QuantizationTable.read and skips all others by their length.
     */
    public static QuantizationTable[] readScanTables(JpegStream stream) {
        JpegStreamReader reader = new JpegStreamReader(stream);
        com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList<QuantizationTable> tables = new com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList<QuantizationTable>();

        while (reader.hasData()) {
            int len = 0;
            int[] ReferencedLen = new int[]{len};
            reader.readUInt16(ReferencedLen);
            len = ReferencedLen[0];
            int m = (byte) len;

            if (m == -39) //EOI
            {
                break;
            }

            if (m == -40) //SOI
            {
                continue;
            }


            if (m == -37) {
                tables.addRange(SystemArray.<QuantizationTable>asGenericList(QuantizationTable.read(reader)));
                continue;
            }

            len = 0;
            int[] ReferencedLen2 = new int[]{len};
            reader.readUInt16(ReferencedLen2);
            len = ReferencedLen2[0];
            reader.skip(len - 2);
        }

        return (QuantizationTable[]) tables.toArray(new QuantizationTable[0]);
    }

    /**
     * Parses markers from the frame context's reader until the end-of-image marker, or until the
     * reader has no more data, updating the shared context as headers and tables arrive. With
     * skipInsteadDecode true, each prepared scan is decoded on the next pass of the loop for the
     * MCU rows min to max inside bounds; with it false, scans are only set up and no blocks are
     * stored.
     */
    public void decodeScanData(JpegStreamReader reader, Rectangle2 bounds, int min, int max, int lastCompRow, boolean skipInsteadDecode) {
        dataConsumable = false;
        // Tables supplied ahead of time are installed first, keyed by the unsigned table id, so a
        // table with the same id found later in the stream replaces them.
        if (frameHeader.getPredefinedTables() != null) {
            if (frameHeader.getPredefinedTables().getHuffmanTables() != null) {
                for (HuffmanTable table : frameHeader.getPredefinedTables().getHuffmanTables())
                    frameHeader.getHuffmanTableList().set_Item(table.id & 0xff, table);
            }

            if (frameHeader.getPredefinedTables().getQuantizationTables() != null) {
                for (QuantizationTable table : frameHeader.getPredefinedTables().getQuantizationTables())
                    frameHeader.getQuantizationTableList().set_Item(table.id & 0xff, table);
            }
        }

        boolean ok = false;
        while (ok == false) {
            // A scan header was read on the previous pass, so its blocks are decoded before any
            // further marker is read; clearing the flag afterwards keeps each scan from being
            // decoded twice.
            if (skipInsteadDecode && dataConsumable) {
                decodeBlocks(min, max, lastCompRow, bounds.copy());
                dataConsumable = false;
            } else {
                switch (frameHeader.getReader().readMarker()) {
                    // Both of these frame markers are read as frame type 192 and marked not
                    // progressive; decodeFrame then rebuilds the entropy decoder and the
                    // coefficient storage for the new frame.
                    case -64:
                    case -63:
                        frameHeader.setFrame(FrameInfo.read(frameHeader.getReader(), (byte) 192));
                        frameHeader.setProgressive(false);
                        decodeFrame(frameHeader);
                        break;
                    // Progressive frame: the context is flagged progressive, and decodeFrame picks
                    // the entropy decoder from the frame's own progressive flag.
                    case -62:
                        frameHeader.setFrame(FrameInfo.read(frameHeader.getReader(), (byte) 194));
                        frameHeader.setProgressive(true);
                        decodeFrame(frameHeader);
                        break;
                    case -60: //DHT
                        for (HuffmanTable table : HuffmanTable.read(frameHeader.getReader()))
                            frameHeader.getHuffmanTableList().set_Item(table.id & 0xff, table);
                        break;
                    case -40: //SOI
                        break;
                    // Raises the scan event with the requested MCU row range and ends the loop; no
                    // other path raises scanEvent.
                    case -39: //EOI
                        ok = true;
                        raiseScanDecoded(new ScanRangeArgs(min, max));
                        break;
                    // The scan header is read against the current frame, so a frame marker must
                    // come first. The scan counts as buffered when it covers fewer components than
                    // the frame or the frame has several scans, and setting dataConsumable makes
                    // the next loop pass decode its blocks.
                    case -38: //SOS
                        frameHeader.setScan(ScanInfo.read(frameHeader.getReader(), frameHeader.getFrame()));
                        getFrameHeader().setBuffered(((getFrameHeader().getScan().componentIds.length < getFrameHeader().getFrame().getComponents().length) || getFrameHeader().isMultiScan()));
                        decodeScanBlocks();
                        dataConsumable = true;
                        break;
                    case -37:
                        for (QuantizationTable table : QuantizationTable.read(frameHeader.getReader()))
                            frameHeader.getQuantizationTableList().set_Item(table.id & 0xff, table);
                        break;
                    // This marker is rejected with NotSupportedException, which ends decoding.
                    case -36:
                        throw new NotSupportedException("This feature is not supported yet.");
                    // Stores the interval read from the restart segment in the shared context.
                    case -35:
                        RestartIntervalSegment segment = RestartIntervalSegment.read(frameHeader.getReader());
                        frameHeader.setRestartInterval(segment.getInterval());
                        break;
                    // A marker value of 1 with nothing left to read ends the loop without raising
                    // the scan event; with data left, it is skipped like any unknown segment.
                    case 1:
                        if (!frameHeader.getReader().hasData()) {
                            ok = true;
                            break;
                        }
                        // falls through to skip the segment

                    default:
                        // Unknown segments are skipped by their length, which includes the two
                        // length bytes.
                        int len = 0;
                        int[] ReferencedLen = new int[]{len};
                        //skip marker segment by length
                        getFrameHeader().getReader().readUInt16(ReferencedLen);
                        len = ReferencedLen[0];
                        getFrameHeader().getReader().skip(len - 2);
                        break;
                }
            }
        }
    }

    /**
     * Sets up a newly read frame in these steps: store the context, pick the entropy decoder,
     * validate the sampling factors, derive each component's block grid, then reset the
     * per-component coefficient storage and the sampling layout. It must run before
     * decodeScanBlocks or decodeScanTo, which use the block sink and the coefficient arrays
     * created here.
     */
    public void decodeFrame(DecoderContext jpgFrameHeader) {
        setFrameHeader(jpgFrameHeader);

        if (getFrameHeader().getFrame().isProgressive())
            setBlockSink(new ProgressiveDecoder(getFrameHeader()));
        else
            setBlockSink(new HuffmanDecoder(getFrameHeader()));

        // The first pass checks every component's factors and folds them into the frame's maximum
        // factors; the second pass needs the final maxima, so the two loops cannot be merged.
        for (ComponentInfo component : getFrameHeader().getFrame().getComponents()) {
            int horizontalSampling = component.getHorizontalSampling() & 0xff;
            int verticalSampling = component.getVerticalSampling() & 0xff;
            // Factors outside 1 to 4 are reported as corrupted data wrapped in ImageLoadException.
            if (horizontalSampling < 1 || horizontalSampling > 4 || verticalSampling < 1 || verticalSampling > 4) {
                throw new ImageLoadException(StringHelper.EMPTY, new CorruptedDataException("Corrupted Jpeg component sampling factors. Cannot load image."));
            }
            getFrameHeader().getFrame().setMaxHorizontalSampling(MathUtil.max((int) (component.getHorizontalSampling() & 0xff), getFrameHeader().getFrame().getMaxHorizontalSampling()));
            getFrameHeader().getFrame().setMaxVerticalSampling(MathUtil.max((int) (component.getVerticalSampling() & 0xff), getFrameHeader().getFrame().getMaxVerticalSampling()));
        }

        for (ComponentInfo component : frameHeader.getFrame().getComponents()) {
            // Blocks per line is the component's share of the width in 8-pixel blocks, rounded up:
            // width 100 with factor 1 and maximum 2 gives ceilDiv(100, 16) = 7. Blocks per column
            // is derived from the height in the same way.
            component.blocksPerLine = JpegMath.ceilDiv(((getFrameHeader().getFrame().getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff)), (getFrameHeader().getFrame().getMaxHorizontalSampling()) * 8);
            component.setBlocksPerColumn(JpegMath.ceilDiv(((getFrameHeader().getFrame().getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff)), (getFrameHeader().getFrame().getMaxVerticalSampling()) * 8));
            // lastMcuColumns is blocksPerLine modulo the vertical factor, or the factor itself
            // when the division leaves nothing.
            int horizontalBlocks = component.blocksPerLine % (component.getVerticalSampling() & 0xff);

            if (horizontalBlocks == 0) horizontalBlocks = (component.getVerticalSampling() & 0xff);

            component.setLastMcuColumns(horizontalBlocks);

            // For rows, 7 block rows with vertical factor 2 leave 7 % 2 = 1 block row in the last
            // MCU row, while 8 block rows give 0 and so 2. The single-component loops use this
            // count to know how many blocks complete the last row.
            int verticalBlocks = component.getBlocksPerColumn() % (component.getVerticalSampling() & 0xff);
            if (verticalBlocks == 0) verticalBlocks = (component.getVerticalSampling() & 0xff);
            component.setLastMcuRows(verticalBlocks);
        }

        initFrameBlocks();

        finishFrame();

        frameHeader.setDecodeTable(getDecodeTable());
        // New empty storage for the frame; each slot is filled for a component by the block loops
        // when that component is first scanned.
        coefficients = new StoredBlock[JpegConstants.MAX_COMPONENTS][][];
        coefficientsRest = new StoredBlock[JpegConstants.MAX_COMPONENTS][][];
        setScanComponent(new SamplingLayout(jpgFrameHeader.getFrame(), getFrameHeader().getFrame().getComponents(), getFrameHeader().getFrame().getMaxHorizontalSampling(), frameHeader.getFrame().getMaxVerticalSampling()));
    }

    /**
     * Lays out the MCU for the scan just read and then initializes the entropy decoder. A
     * single-component scan uses one block per MCU, so MCUs per line equal that component's blocks
     * per line; a multi-component scan uses the frame's MCU width and lists the owning component
     * of each block in MCU order.
     */
    public void decodeScanBlocks() {
        if (getFrameHeader().getScan().componentIds.length == 1) {
            int componentIndex = findComponentIndex(getFrameHeader().getScan().componentIds[0]);
            ComponentInfo component = getFrameHeader().getFrame().getComponents()[componentIndex];
            component.setMcuWidth(1);
            component.setMcuHeight(1);
            component.setBlocksPerMcu(1);
            frameHeader.setMcusPerLine(component.blocksPerLine);

            getFrameHeader().getScan().setMcuComponents(new int[]{componentIndex});
            getFrameHeader().getScan().setBlocksInMcu(1);
        } else {
            // MCUs per line is the width divided by 8 times the maximum horizontal factor, rounded
            // up: width 100 with maximum 2 gives 7.
            frameHeader.setMcusPerLine(JpegMath.ceilDiv((frameHeader.getFrame().getWidth() & 0xffff), (frameHeader.getFrame().getMaxHorizontalSampling()) * 8));
            frameHeader.getScan().setBlocksInMcu(0);
            for (int k = 0; k < getFrameHeader().getScan().componentIds.length; k++) {
                int componentIndex = findComponentIndex(getFrameHeader().getScan().componentIds[k]);
                ComponentInfo component = getFrameHeader().getFrame().getComponents()[componentIndex];
                component.setBlocksPerMcu(((component.getHorizontalSampling() & 0xff) * (component.getVerticalSampling() & 0xff)));
                component.setMcuWidth(component.getHorizontalSampling() & 0xff);
                component.setMcuHeight(component.getVerticalSampling() & 0xff);
                int blocksCount = component.getBlocksPerMcu();

                // Appends one entry per block of this component. With factors 2x2, 1x1 and 1x1,
                // the MCU holds 6 blocks, and the list reads the first component's index four
                // times, then the second's, then the third's. The array returned by
                // getMcuComponents is written in place, so it must already be long enough.
                while (blocksCount-- > 0) {
                    int min = getFrameHeader().getScan().getBlocksInMcu();

                    getFrameHeader().getScan().setBlocksInMcu(min + 1);
                    getFrameHeader().getScan().getMcuComponents()[min] = componentIndex;
                }
            }
        }

        // Runs last, after the per-scan counts and the component list above are set.
        getBlockSink().initialize();
    }

    /**
     * Derives the frame's MCU rows and the block rows one MCU covers. The multi-component loops
     * multiply this by the component's MCU height to turn an MCU row into a block row, so
     * multi-component scans use 1 here and a single-component scan uses its vertical factor.
     */
    public void prepareScanComponents() {
        // Height 70 with maximum vertical factor 2 gives ceilDiv(70, 16) = 5 MCU rows.
        getFrameHeader().setMcusPerColumn(JpegMath.ceilDiv((getFrameHeader().getFrame().getHeight() & 0xffff), (getFrameHeader().getFrame().getMaxVerticalSampling()) * 8));
        if (frameHeader.getScan().componentIds.length > 1) {
            frameHeader.setBlockRowsPerMcu(1);
        } else {
            int i = frameHeader.getScan().getMcuComponents()[0];
            ComponentInfo componentInfo = frameHeader.getFrame().getComponents()[i];
            frameHeader.setBlockRowsPerMcu(componentInfo.getVerticalSampling() & 0xff);
        }
    }

    /**
     * Decodes MCU rows min to max, reporting pixel rectangles clipped to bounds. lastCompRow is
     * the MCU row treated as the last one: it gets a shorter expected block count and a rectangle
     * ending at the bottom of bounds.
     */
    public void decodeScanTo(int min, int max, int lastCompRow, Rectangle2 bounds) {
        // Cached blocks and stored rows from a previous call are dropped, so each call starts from
        // empty storage.
        blockCache.clear();
        fallbackBlockCache.clear();

        // Nulling every slot makes each block loop allocate fresh windows sized for this call's
        // range.
        for (int i = 0; i < JpegConstants.MAX_COMPONENTS; i++) {
            coefficients[i] = null;
            coefficientsRest[i] = null;
        }

        // The reader is reset before decodeScanData parses the markers again through the context's
        // reader.
        getFrameHeader().getReader().reset();

        // Routes each completed row to onRowsDecoded for this call only. The handler is removed in
        // finally even when decoding throws, so repeated calls do not stack handlers.
        ResourceChangeEvent handler = new ResourceChangeEvent<DecodedRowsArgs>() {

            @Override
            public void invoke(Object sender, DecodedRowsArgs e) {
                onRowsDecoded(sender, e);
            }
        };

        rowsEvent.add(handler);

        try {
            decodeScanData(getFrameHeader().getReader(), bounds.copy(), min, max, lastCompRow, true);
        } finally {
            rowsEvent.remove(handler);
        }
    }

    /**
     * Returns the position in the frame's component list of the first component whose unsigned id
     * equals id. An id that no component carries is reported as corrupted data wrapped in
     * ImageLoadException.
     */
    private int findComponentIndex(int id) {
        int compIndex = 0; // to prevent compilation warning
        boolean flag = false;
        for (int k = 0; k < getFrameHeader().getFrame().getComponents().length; k++) {
            if ((getFrameHeader().getFrame().getComponents()[k].getId() & 0xff) == id) {
                compIndex = k;
                flag = true;
                break;
            }
        }

        if (!flag) {
            throw new ImageLoadException(StringHelper.EMPTY, new CorruptedDataException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return compIndex;
    }

    /*	builds the table that clamps decoded sample values to the 0...255 range */
    private static DecodeTable createDecodeTable() {
        // The table holds 1408 entries, and offset 256 is stored with it. Indices 256 to 511 hold
        // 0 to 255, so value v reads entry 256 plus v; indices below 256 stay zero, covering
        // negative values down to -256.
        DecodeTable decodeTable = new DecodeTable();
        byte[] table = new byte[1408];
        int offset = 256;

        decodeTable.setOffset(offset);
        for (int k = 0x00; k <= 0xff; k++)
            table[offset + k] = (byte) k;

        // After offset moves to 384, k from 128 to 511 fills indices 512 to 895 with 255, so
        // values 256 to 639 read as 255; the next step zeroes the 384 entries starting at index
        // 896.
        offset += 128;
        for (int k = 128; k < 512; k++)
            table[offset + k] = (byte) 0xff;

        ArrayUtils.clearBytes(table, offset + 512, 3 * 128);

        decodeTable.setTable(table);
        return decodeTable;
    }

    /**
     * Returns the stored form of a block and reports in optParse[0] whether it is compact, meaning
     * produced by tryPack. Blocks with equal contents get the same array from one of the two
     * caches, so callers must not modify the result. The key wraps the coefficient array itself,
     * so that array must not change afterwards; every caller passes a freshly copied block.
     */
    private short[] getCachedBlock(final CoefficientBlock blocksBuffer, boolean[] optParse) {
        optParse[0] = true;
        ArrayKey key = new ArrayKey(blocksBuffer.getCoefficients());
        // A hit in blockCache keeps optParse true; a hit in fallbackBlockCache clears it, so
        // readers expand the data instead of unpacking it.
        if (blockCache.containsKey(key) || fallbackBlockCache.containsKey(key)) {
            if (blockCache.containsKey(key)) {
                return blockCache.get(key);
            }
            short[] block = fallbackBlockCache.get(key);
            optParse[0] = false;
            return block;
        }

        short[][] intCoefArray = new short[][]{null};
        boolean result = CoefficientPacker.tryPack(blocksBuffer.getCoefficients(), intCoefArray);
        short[] intCoef = intCoefArray[0];
        // When tryPack fails, the coefficients are copied into a BLOCK_LENGTH array and packed
        // with pack; the result is cached as not compact and is later read back with expand.
        if (!result) {
            short[] fallbackData = new short[JpegConstants.BLOCK_LENGTH];
            System.arraycopy(blocksBuffer.getCoefficients(), 0, fallbackData, 0, blocksBuffer.getCoefficients().length);
            short[] newCoeff = CoefficientPacker.pack(fallbackData);
            fallbackBlockCache.put(key, newCoeff);
            optParse[0] = false;
            return newCoeff;
        }
        blockCache.put(key, intCoef);
        return intCoef;
    }

    /*	decode blocks from huffman decoder and store their coefficients */
    private void decodeBlocks(int min, int max, int lastCompRow, Rectangle2 bounds) {
        // Consumes the scan prepared by decodeScanBlocks; a call without a prepared scan is
        // reported as corrupted data.
        if (!dataConsumable)
            throw new ImageLoadException(StringHelper.EMPTY, new CorruptedDataException("Cannot consume data. No data to consume."));

        // Recomputed for every scan, because the block rows per MCU depend on how many components
        // the scan covers.
        prepareScanComponents();

        // Picks one of four loops. Single-component progressive scans go to
        // decodeRowsWithNeighbors, single-component sequential ones to decodeFirstRowsComponent,
        // multi-component progressive ones to decodeBlocksMulti and multi-component sequential
        // ones to decodeBlocksSingle. The progressive loops feed previously stored coefficients
        // back into the decoder, while the sequential ones start each block empty.
        if (frameHeader.getScan().componentIds.length == 1) {
            if (getFrameHeader().getFrame().isProgressive())
                decodeRowsWithNeighbors(min, max, lastCompRow, bounds.copy());
            else
                decodeFirstRowsComponent(min, max, lastCompRow, bounds.copy());
        } else {
            if (getFrameHeader().getFrame().isProgressive())
                decodeBlocksMulti(min, max, lastCompRow, bounds.copy());
            else
                decodeBlocksSingle(min, max, lastCompRow, bounds.copy());
        }
    }


    /**
     * Sequential multi-component scan: decodes every MCU of the frame but stores only blocks whose
     * rows fall in the requested range. It raises the rows event as soon as an MCU row in range
     * has all its blocks and stops early when the entropy decoder reports failure.
     */
    private void decodeBlocksSingle(int min, int max, int lastCompRow, Rectangle2 bounds) {
        int[] comps = new int[getFrameHeader().getScan().componentIds.length];
        int[] lower = new int[getFrameHeader().getScan().componentIds.length];
        int[] upper = new int[getFrameHeader().getScan().componentIds.length];

        // rowsTo counts the MCU rows in the range; min 2 and max 3 give 2. It sizes both the
        // storage windows and the per-row counters.
        int rowsTo = max - min + 1;

        long countComponentBlocks = 0;
        long[] comR1 = new long[rowsTo];
        for (int i = 0; i < getFrameHeader().getScan().componentIds.length; i++) {
            int ci = findComponentIndex(getFrameHeader().getScan().componentIds[i]);
            comps[i] = ci;
            ComponentInfo comp = frameHeader.getFrame().getComponents()[ci];
            if (coefficients[ci] == null) {
                coefficients[ci] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * rowsTo), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
            }

            // The sum over the scan's components of the blocks each adds to one MCU row; factors
            // 2x2, 1x1 and 1x1 with 7 MCUs per line give (4 + 1 + 1) * 7 = 42, the count at which
            // a row is complete.
            countComponentBlocks += (comp.getVerticalSampling() & 0xff) * (comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine();
            int blockW1 = (comp.getVerticalSampling() & 0xff);
            // Window bounds in block rows: min 2, max 3 and vertical factor 2 give lower 4 and
            // upper 3 * 2 + 2 - 1 = 7, so block rows 4 to 7 are stored at indices 0 to 3.
            lower[i] = min * (comp.getVerticalSampling() & 0xff);
            upper[i] = max * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;
        }

        for (int bV = 0; bV < frameHeader.getMcusPerColumn(); bV++) {
            for (int bH = 0; bH < frameHeader.getMcusPerLine(); bH++) {
                // Each MCU gets fresh empty blocks in MCU order, component by component and row by
                // row within a component, matching the list built by decodeScanBlocks.
                CoefficientBuffer buffer = new CoefficientBuffer(frameHeader.getScan().getBlocksInMcu());
                int iBuffer = 0;
                for (int iC = 0; iC < comps.length; iC++) {
                    ComponentInfo comp = frameHeader.getFrame().getComponents()[comps[iC]];
                    for (int iV = 0; iV < comp.getMcuHeight(); iV++)
                        for (int iH = 0; iH < comp.getMcuWidth(); iH++) {
                            CoefficientBlock block = new CoefficientBlock(); //this block will be decoded from huffman code
                            buffer.getBlocks()[iBuffer] = block;
                            iBuffer++;
                        }
                }

                // A false result from the entropy decoder ends the loop; blocks stored so far
                // stay, and rows not yet complete raise no event.
                if (!blockSink.decode(buffer)) return;

                iBuffer = 0;
                for (int iC = 0; iC < comps.length; iC++) {
                    ComponentInfo comp = frameHeader.getFrame().getComponents()[comps[iC]];
                    for (int iV = 0; iV < comp.getMcuHeight(); iV++) {
                        for (int iH = 0; iH < comp.getMcuWidth(); iH++) {
                            //is this block ignored ?
                            int row = (bV * frameHeader.getBlockRowsPerMcu() * comp.getMcuHeight()) + iV;
                            // With blockRowsPerMcu at 1 for multi-component scans, the block row
                            // is the MCU row times the component's MCU height plus iV, and the
                            // column is the MCU column times its MCU width plus iH.
                            int col = iH + (bH * comp.getMcuWidth());
                            // Blocks outside the window are skipped, but iBuffer still advances so
                            // that later blocks stay aligned with the buffer.
                            if ((row < lower[iC]) || (row > upper[iC])) {
                                iBuffer++;
                                continue;
                            }
                            // The decoded coefficients are copied into a new block, so the array
                            // used as a cache key is not the one held by the decode buffer.
                            CoefficientBlock scanBlock = new CoefficientBlock();//this block will contain a copy of the decoded data
                            System.arraycopy(buffer.getBlocks()[iBuffer].getCoefficients(), 0, scanBlock.getCoefficients(), 0, scanBlock.getCoefficients().length);
                            boolean[] fallbackOut1 = new boolean[]{false};
                            boolean breaker = true;
                            StoredBlock curBlock = new StoredBlock();
                            curBlock.setData(getCachedBlock(scanBlock, fallbackOut1));
                            curBlock.setCompact(fallbackOut1[0]);

                            // Stores the block at its window row; the compact flag tells each
                            // reader whether to unpack or expand it.
                            coefficients[comps[iC]][row - lower[iC]][col] = curBlock;

                            // The window row divided by the vertical factor gives the MCU row
                            // within the range: block row 6 with lower 4 and factor 2 gives 1,
                            // which is MCU row 3 minus min 2 for every component, so all of a
                            // row's blocks count toward one counter.
                            int rowNumber = (row - lower[iC]) / (comp.getVerticalSampling() & 0xff);
                            comR1[rowNumber] += 1;
                            if (comR1[rowNumber] >= countComponentBlocks) {
                                int rowNum1 = (row / (comp.getVerticalSampling() & 0xff));

                                // rHeight is the pixel height of an MCU row, and rFrom is the MCU
                                // row holding the top edge of bounds. With rHeight 16, top 20,
                                // bottom 70 and lastCompRow 4, row 1 starts at 20 with height 12,
                                // row 2 starts at 32 with height 16, and row 4 starts at 64 with
                                // height 6; a row that is both first and last gets the full height
                                // of bounds.
                                int rHeight = (8 * getFrameHeader().getFrame().getMaxVerticalSampling());
                                int rFrom = bounds.getY() / rHeight;
                                int rY = (rowNum1 == rFrom ? bounds.getY() : rowNum1 * rHeight);
                                int rHeight1 = rHeight;
                                if (rowNum1 == lastCompRow) {
                                    if (rowNum1 == rFrom)
                                        rHeight1 = bounds.getBottom() - bounds.getY();
                                    else
                                        rHeight1 = bounds.getBottom() - rowNum1 * rHeight;
                                } else if (rowNum1 == rFrom)
                                    rHeight1 = (rowNum1 + 1) * rHeight - bounds.getY();

                                Rectangle2 rRect = new Rectangle2(bounds.getX(), rY, bounds.getWidth(), rHeight1);
                                // The per-component window starts travel with the event, so that
                                // onRowsDecoded can turn block rows back into window indices.
                                raiseRowsDecoded(new DecodedRowsArgs(rowNum1, lower, rowNum1 == lastCompRow, rRect.copy()));
                            }
                            iBuffer++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Progressive multi-component scan, working like decodeBlocksSingle, but each block is first
     * loaded with the coefficients stored by earlier scans. After decoding, every block is stored
     * again, in the window when in range and in coefficientsRest otherwise, so later scans can
     * refine it; rows events are raised only for rows in range.
     */
    private void decodeBlocksMulti(int min, int max, int lastCompRow, Rectangle2 bounds) {
        int[] comps = new int[getFrameHeader().getScan().componentIds.length];
        int[] lower = new int[getFrameHeader().getScan().componentIds.length];
        int[] upper = new int[getFrameHeader().getScan().componentIds.length];

        // bounds of the block rows kept outside the requested range
        int[] lower1 = new int[getFrameHeader().getScan().componentIds.length];
        int[] upper1a = new int[getFrameHeader().getScan().componentIds.length];
        int[] upper1b = new int[getFrameHeader().getScan().componentIds.length];
        int[] upper1g = new int[getFrameHeader().getScan().componentIds.length];

        int rowsTo = max - min + 1;

        long countComponentBlocks = 0;
        long[] comR1 = new long[rowsTo];
        for (int i = 0; i < getFrameHeader().getScan().componentIds.length; i++) {
            int ci = findComponentIndex(getFrameHeader().getScan().componentIds[i]);
            comps[i] = ci;
            ComponentInfo comp = frameHeader.getFrame().getComponents()[ci];
            if (coefficients[ci] == null) {
                coefficients[ci] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * rowsTo), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
            }
            // The rest store has room for the MCU rows outside the range: the vertical factor
            // times (MCUs per column minus rowsTo) block rows.
            if (coefficientsRest[ci] == null) {
                coefficientsRest[ci] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * (frameHeader.getMcusPerColumn() - rowsTo)), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
            }

            countComponentBlocks += (comp.getVerticalSampling() & 0xff) * (comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine();
            int blockW1 = (comp.getVerticalSampling() & 0xff);
            lower[i] = min * (comp.getVerticalSampling() & 0xff);
            upper[i] = max * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;

            // Rest-store mapping: rows below the window (up to lower1) keep their row number, and
            // rows above it are shifted down by the window height. With factor 1, min 2, max 3,
            // six MCU rows and lastCompRow 5, the bounds are lower 2, upper 3, lower1 1 and
            // upper1a 4; rows 0 and 1 go to 0 and 1, and rows 4 and 5 go to 4 - 4 + 2 = 2 and 3,
            // filling the four rest rows.
            lower1[i] = (lower[i] > 0 ? lower[i] - 1 : lower[i]);
            // When upper is already the last block row, no rows lie above the window, so upper1a
            // keeps the value of upper.
            upper1a[i] = (upper[i] < lastCompRow * (comp.getVerticalSampling() & 0xff) + blockW1 - 1 ? upper[i] + 1 : upper[i]);
            upper1b[i] = 0;
            upper1g[i] = lastCompRow * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;
        }

        for (int bV = 0; bV < frameHeader.getMcusPerColumn(); bV++) {
            for (int bH = 0; bH < frameHeader.getMcusPerLine(); bH++) {
                CoefficientBuffer buffer = new CoefficientBuffer(frameHeader.getScan().getBlocksInMcu());
                int iBuffer = 0;
                for (int iC = 0; iC < comps.length; iC++) {
                    ComponentInfo comp = frameHeader.getFrame().getComponents()[comps[iC]];
                    for (int iV = 0; iV < comp.getMcuHeight(); iV++)
                        for (int iH = 0; iH < comp.getMcuWidth(); iH++) {
                            int row = (bV * frameHeader.getBlockRowsPerMcu() * comp.getMcuHeight()) + iV;
                            int col = iH + (bH * comp.getMcuWidth());

                            //is this block ignored ?
                            if ((row < lower[iC]) || (row > upper[iC])) {
                                CoefficientBlock block = new CoefficientBlock(); //this block will be decoded from huffman code
                                // Out-of-range block: its earlier coefficients are read from the
                                // rest store through the mapping above. A slot that is still null
                                // leaves the block empty, as it is for the first scan.
                                int rowR = (row <= lower1[iC] ? upper1b[iC] : upper1a[iC]);
                                int rowI = (row <= lower1[iC] ? row - rowR : row - rowR + lower[iC]);
                                if (coefficientsRest[comps[iC]][rowI][col] != null) {
                                    short[] intCoef = null;
                                    if (coefficientsRest[comps[iC]][rowI][col].isCompact()) {
                                        short[][] intCoefarr = new short[][]{intCoef};
                                        CoefficientPacker.unpack(coefficientsRest[comps[iC]][rowI][col].getData(), intCoefarr);
                                        intCoef = intCoefarr[0];
                                    } else {
                                        intCoef = CoefficientPacker.expand(coefficientsRest[comps[iC]][rowI][col].getData(), JpegConstants.BLOCK_LENGTH);
                                    }
                                    block.setCoefficients(intCoef);
                                }

                                buffer.getBlocks()[iBuffer] = block;
                                iBuffer++;
                                continue;
                            }

                            // In-range block: earlier coefficients come from the window, unpacked
                            // when compact and expanded otherwise.
                            CoefficientBlock block = new CoefficientBlock(); //this block will be decoded from huffman code
                            if (row >= lower[iC] && row <= upper[iC]) {
                                if (coefficients[comps[iC]][row - lower[iC]][col] != null) {
                                    short[] intCoef = null;
                                    if (coefficients[comps[iC]][row - lower[iC]][col].isCompact()) {
                                        short[][] intCoefarr = new short[][]{intCoef};
                                        CoefficientPacker.unpack(coefficients[comps[iC]][row - lower[iC]][col].getData(), intCoefarr);
                                        intCoef = intCoefarr[0];
                                    } else {
                                        intCoef = CoefficientPacker.expand(coefficients[comps[iC]][row - lower[iC]][col].getData(), JpegConstants.BLOCK_LENGTH);
                                    }
                                    block.setCoefficients(intCoef);
                                }
                            }

                            buffer.getBlocks()[iBuffer] = block;
                            iBuffer++;
                        }
                }

                // A false result stops this pass; blocks decoded by earlier scans stay in storage.
                if (!blockSink.decode(buffer)) return;

                iBuffer = 0;
                for (int iC = 0; iC < comps.length; iC++) {
                    ComponentInfo comp = frameHeader.getFrame().getComponents()[comps[iC]];
                    for (int iV = 0; iV < comp.getMcuHeight(); iV++) {
                        for (int iH = 0; iH < comp.getMcuWidth(); iH++) {
                            //is this block ignored ?
                            int row = (bV * frameHeader.getBlockRowsPerMcu() * comp.getMcuHeight()) + iV;
                            int col = iH + (bH * comp.getMcuWidth());

                            // Every decoded block is packed and cached, including out-of-range
                            // ones, because the rest store must hold them for the next scan.
                            CoefficientBlock scanBlock = new CoefficientBlock();//this block will contain a copy of the decoded data
                            System.arraycopy(buffer.getBlocks()[iBuffer].getCoefficients(), 0, scanBlock.getCoefficients(), 0, scanBlock.getCoefficients().length);
                            boolean[] fallbackOut1 = new boolean[]{false};

                            boolean breaker = true;
                            StoredBlock curBlock = new StoredBlock();
                            curBlock.setData(getCachedBlock(scanBlock, fallbackOut1));
                            curBlock.setCompact(fallbackOut1[0]);

                            // Out-of-range blocks replace their rest-store entry and raise no
                            // event.
                            if (row < lower[iC] || row > upper[iC]) {
                                int rowR = (row <= lower1[iC] ? upper1b[iC] : upper1a[iC]);
                                int rowI = (row <= lower1[iC] ? row - rowR : row - rowR + lower[iC]);
                                coefficientsRest[comps[iC]][rowI][col] = curBlock;
                                iBuffer++;
                                continue;
                            }
                            coefficients[comps[iC]][row - lower[iC]][col] = curBlock;

                            // The counters are local to this call, so each later scan of the pass
                            // raises the event again for the same rows, and onRowsDecoded converts
                            // them with the refined coefficients.
                            int rowNumber = (row - lower[iC]) / (comp.getVerticalSampling() & 0xff);
                            comR1[rowNumber] += 1;
                            if (comR1[rowNumber] >= countComponentBlocks) {
                                int rowNum1 = (row / (comp.getVerticalSampling() & 0xff));

                                int rHeight = (8 * getFrameHeader().getFrame().getMaxVerticalSampling());
                                int rFrom = bounds.getY() / rHeight;
                                int rY = (rowNum1 == rFrom ? bounds.getY() : rowNum1 * rHeight);
                                int rHeight1 = rHeight;
                                if (rowNum1 == lastCompRow) {
                                    if (rowNum1 == rFrom)
                                        rHeight1 = bounds.getBottom() - bounds.getY();
                                    else
                                        rHeight1 = bounds.getBottom() - rowNum1 * rHeight;
                                } else if (rowNum1 == rFrom)
                                    rHeight1 = (rowNum1 + 1) * rHeight - bounds.getY();

                                Rectangle2 rRect = new Rectangle2(bounds.getX(), rY, bounds.getWidth(), rHeight1);
                                raiseRowsDecoded(new DecodedRowsArgs(rowNum1, lower, rowNum1 == lastCompRow, rRect.copy()));
                            }
                            iBuffer++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sequential single-component scan: walks the component's own block grid one block at a time,
     * stores only rows in the range and raises the rows event when a row's expected count is
     * reached. The decoder's result is not checked here.
     */
    private void decodeFirstRowsComponent(int min, int max, int lastCompRow, Rectangle2 bounds) {
        // comps and lower cover every frame component, not just the scanned one, so the event
        // carries a window start for each component; i1 ends up equal to the scan component's
        // index.
        int[] comps = new int[getFrameHeader().getFrame().getComponents().length];
        int[] lower = new int[getFrameHeader().getFrame().getComponents().length];

        int ci1 = getFrameHeader().getScan().getMcuComponents()[0];
        int i1 = 0;
        ComponentInfo ci1c = null;

        for (int i = 0; i < getFrameHeader().getFrame().getComponents().length; i++) {
            int ci = i;
            comps[i] = ci;
            if (comps[i] == ci1) {
                i1 = i;
            }
            lower[i] = min * (frameHeader.getFrame().getComponents()[ci].getVerticalSampling() & 0xff);
        }

        int rowsTo = max - min + 1;

        long[] comR = new long[rowsTo];
        long[] comR1 = new long[rowsTo];
        ComponentInfo comp = frameHeader.getFrame().getComponents()[ci1];
        // Expected blocks per MCU row are the vertical factor times blocks per line, except for
        // lastCompRow, which uses the block rows of the last MCU row; with 10 blocks per line,
        // factor 2 and lastMcuRows 1, that gives 20 and 10.
        for (int i = min; i <= max; i++) {
            comR[i - min] = (i == lastCompRow ? (comp.getLastMcuRows() * comp.blocksPerLine) : (comp.getVerticalSampling() & 0xff) * comp.blocksPerLine);
        }

        if (coefficients[ci1] == null) {
            coefficients[ci1] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * rowsTo), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
        }

        int blockW1 = (comp.getVerticalSampling() & 0xff);
        lower[i1] = min * (comp.getVerticalSampling() & 0xff);
        int upper = max * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;

        // Blocks are visited in raster order over the component's full grid, one block per decode
        // call, matching the single-block MCU set by decodeScanBlocks.
        for (int iV = 0; iV < comp.getBlocksPerColumn(); iV++)
            for (int iH = 0; iH < comp.blocksPerLine; iH++) {
                CoefficientBuffer buffer = new CoefficientBuffer(1);
                int iBuffer = 0;

                {
                    int row = iV;
                    int col = iH;

                    CoefficientBlock block = new CoefficientBlock(); //this block will be decoded from huffman code

                    buffer.getBlocks()[iBuffer] = block;
                    iBuffer++;
                }

                blockSink.decode(buffer);

                iBuffer = 0;
                {
                    int row = iV;
                    int col = iH;

                    // Blocks outside rows lower to upper are decoded but not stored.
                    if (row >= lower[i1] && row <= upper) {
                        CoefficientBlock scanBlock = new CoefficientBlock();//this block will contain a copy of the decoded data
                        System.arraycopy(buffer.getBlocks()[iBuffer].getCoefficients(), 0, scanBlock.getCoefficients(), 0, scanBlock.getCoefficients().length);
                        boolean[] fallbackOut1 = new boolean[]{false};

                        boolean breaker = true;
                        StoredBlock curBlock = new StoredBlock();
                        curBlock.setData(getCachedBlock(scanBlock, fallbackOut1));
                        curBlock.setCompact(fallbackOut1[0]);

                        coefficients[ci1][row - lower[i1]][col] = curBlock;

                        // The MCU row within the range is found as in the multi-component loops,
                        // but completion is checked against comR instead of a fixed count, so a
                        // short last row still raises its event.
                        int rowNumber = (row - lower[i1]) / (comp.getVerticalSampling() & 0xff);
                        comR1[rowNumber] += 1;
                        if (comR1[rowNumber] >= comR[rowNumber]) {
                            int rowNum1 = (row / (comp.getVerticalSampling() & 0xff));

                            int rHeight = (8 * getFrameHeader().getFrame().getMaxVerticalSampling());
                            int rFrom = bounds.getY() / rHeight;
                            int rY = (rowNum1 == rFrom ? bounds.getY() : rowNum1 * rHeight);
                            int rHeight1 = rHeight;
                            if (rowNum1 == lastCompRow) {
                                if (rowNum1 == rFrom)
                                    rHeight1 = bounds.getBottom() - bounds.getY();
                                else
                                    rHeight1 = bounds.getBottom() - rowNum1 * rHeight;
                            } else if (rowNum1 == rFrom)
                                rHeight1 = (rowNum1 + 1) * rHeight - bounds.getY();

                            Rectangle2 rRect = new Rectangle2(bounds.getX(), rY, bounds.getWidth(), rHeight1);
                            raiseRowsDecoded(new DecodedRowsArgs(rowNum1, lower, rowNum1 == lastCompRow, rRect.copy()));
                        }
                    }
                    iBuffer++;
                }
            }
    }

    /**
     * Progressive single-component scan: walks the grid like decodeFirstRowsComponent, but every
     * block is preloaded from the window or the rest store, decoded and stored back, so successive
     * scans refine the same coefficients; only in-range rows raise events.
     */
    private void decodeRowsWithNeighbors(int min, int max, int lastCompRow, Rectangle2 bounds) {
        int[] comps = new int[getFrameHeader().getFrame().getComponents().length];
        int[] lower = new int[getFrameHeader().getFrame().getComponents().length];
        // bounds of the block rows kept outside the requested range
        int lower1 = 0;
        int upper1a = 0;
        int upper1b = 0;
        int upper1g = 0;

        int ci1 = getFrameHeader().getScan().getMcuComponents()[0];
        int i1 = 0;
        ComponentInfo ci1c = null;

        for (int i = 0; i < getFrameHeader().getFrame().getComponents().length; i++) {
            int ci = i;
            comps[i] = ci;
            if (comps[i] == ci1) {
                i1 = i;
            }
            lower[i] = min * (frameHeader.getFrame().getComponents()[ci].getVerticalSampling() & 0xff);
        }

        int rowsTo = max - min + 1;

        long[] comR = new long[rowsTo];
        long[] comR1 = new long[rowsTo];
        ComponentInfo comp = frameHeader.getFrame().getComponents()[ci1];
        for (int i = min; i <= max; i++) {
            comR[i - min] = (i == lastCompRow ? (comp.getLastMcuRows() * comp.blocksPerLine) : (comp.getVerticalSampling() & 0xff) * comp.blocksPerLine);
        }

        if (coefficients[ci1] == null) {
            coefficients[ci1] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * rowsTo), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
        }
        // Here the rest store is sized from lastCompRow, as the vertical factor times (lastCompRow
        // + 1 minus rowsTo) block rows.
        if (coefficientsRest[ci1] == null) {
            coefficientsRest[ci1] = ArrayHelper.createBlockArray(((comp.getVerticalSampling() & 0xff) * (lastCompRow + 1 - rowsTo)), ((comp.getHorizontalSampling() & 0xff) * frameHeader.getMcusPerLine()));
        }

        int blockW1 = (comp.getVerticalSampling() & 0xff);
        lower[i1] = min * (comp.getVerticalSampling() & 0xff);
        int upper = max * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;

        // Uses the same rest-store mapping as decodeBlocksMulti, held in scalars for the single
        // component.
        lower1 = (lower[i1] > 0 ? lower[i1] - 1 : lower[i1]);
        upper1a = (upper < lastCompRow * (comp.getVerticalSampling() & 0xff) + blockW1 - 1 ? upper + 1 : upper);
        upper1b = 0;
        upper1g = lastCompRow * (comp.getVerticalSampling() & 0xff) + blockW1 - 1;

        for (int iV = 0; iV < comp.getBlocksPerColumn(); iV++)
            for (int iH = 0; iH < comp.blocksPerLine; iH++) {
                CoefficientBuffer buffer = new CoefficientBuffer(1);
                int iBuffer = 0;

                {
                    int row = iV;
                    int col = iH;
                    CoefficientBlock block = new CoefficientBlock(); //this block will be decoded from huffman code
                    // In-range rows reload from the window; all others reload from the rest store
                    // through lower1 and upper1a.
                    if ((row >= lower[i1]) && (row <= upper)) {
                        if (coefficients[ci1][row - lower[i1]][col] != null) {
                            short[] intCoef = null;
                            if (coefficients[ci1][row - lower[i1]][col].isCompact()) {
                                short[][] intCoefarr = new short[][]{intCoef};
                                CoefficientPacker.unpack(coefficients[ci1][row - lower[i1]][col].getData(), intCoefarr);
                                intCoef = intCoefarr[0];
                            } else {
                                intCoef = CoefficientPacker.expand(coefficients[ci1][row - lower[i1]][col].getData(), JpegConstants.BLOCK_LENGTH);
                            }
                            block.setCoefficients(intCoef);
                        }
                    } else {
                        int rowR = (row <= lower1 ? upper1b : upper1a);
                        int rowI = (row <= lower1 ? row - rowR : row - rowR + lower[i1]);
                        if (coefficientsRest[ci1][rowI][col] != null) {
                            short[] intCoef = null;
                            if (coefficientsRest[ci1][rowI][col].isCompact()) {
                                short[][] intCoefarr = new short[][]{intCoef};
                                CoefficientPacker.unpack(coefficientsRest[ci1][rowI][col].getData(), intCoefarr);
                                intCoef = intCoefarr[0];
                            } else {
                                intCoef = CoefficientPacker.expand(coefficientsRest[ci1][rowI][col].getData(), JpegConstants.BLOCK_LENGTH);
                            }
                            block.setCoefficients(intCoef);
                        }
                    }

                    buffer.getBlocks()[iBuffer] = block;
                    iBuffer++;
                }

                // The result is not checked; every block of the grid is visited regardless.
                blockSink.decode(buffer);

                iBuffer = 0;
                {
                    int row = iV;
                    int col = iH;

                    CoefficientBlock scanBlock = new CoefficientBlock();//this block will contain a copy of the decoded data
                    System.arraycopy(buffer.getBlocks()[iBuffer].getCoefficients(), 0, scanBlock.getCoefficients(), 0, scanBlock.getCoefficients().length);
                    boolean[] fallbackOut1 = new boolean[]{false};

                    boolean breaker = true;
                    StoredBlock curBlock = new StoredBlock();
                    curBlock.setData(getCachedBlock(scanBlock, fallbackOut1));
                    curBlock.setCompact(fallbackOut1[0]);

                    // Out-of-range blocks go back to the rest store; in-range ones replace their
                    // window entry and count toward row completion.
                    if (row < lower[i1] || row > upper) {
                        int rowR = (row <= lower1 ? upper1b : upper1a);
                        int rowI = (row <= lower1 ? row - rowR : row - rowR + lower[i1]);
                        coefficientsRest[ci1][rowI][col] = curBlock;
                    } else {
                        coefficients[ci1][row - lower[i1]][col] = curBlock;

                        int rowNumber = (row - lower[i1]) / (comp.getVerticalSampling() & 0xff);
                        comR1[rowNumber] += 1;
                        if (comR1[rowNumber] >= comR[rowNumber]) {
                            int rowNum1 = (row / (comp.getVerticalSampling() & 0xff));

                            int rHeight = (8 * getFrameHeader().getFrame().getMaxVerticalSampling());
                            int rFrom = bounds.getY() / rHeight;
                            int rY = (rowNum1 == rFrom ? bounds.getY() : rowNum1 * rHeight);
                            int rHeight1 = rHeight;
                            if (rowNum1 == lastCompRow) {
                                if (rowNum1 == rFrom)
                                    rHeight1 = bounds.getBottom() - bounds.getY();
                                else
                                    rHeight1 = bounds.getBottom() - rowNum1 * rHeight;
                            } else if (rowNum1 == rFrom)
                                rHeight1 = (rowNum1 + 1) * rHeight - bounds.getY();

                            Rectangle2 rRect = new Rectangle2(bounds.getX(), rY, bounds.getWidth(), rHeight1);
                            raiseRowsDecoded(new DecodedRowsArgs(rowNum1, lower, rowNum1 == lastCompRow, rRect.copy()));
                        }
                    }
                    iBuffer++;
                }
            }
    }

    /*	turns the stored coefficients of a completed block row into sample data and raises the blocks event */
    private void onRowsDecoded(Object sender, DecodedRowsArgs e) {
        blockTransformer = new BlockTransformer(getFrameHeader());

        // One plane per frame component, rBuffer bytes wide and one MCU row high. Width 100 with
        // maximum horizontal factor 2 aligns up to 112, and maximum vertical factor 2 gives 16
        // rows, or 1792 bytes.
        byte[][] outputBlock = new byte[JpegConstants.MAX_COMPONENTS][];

        int rBuffer = JpegMath.alignUp((getFrameHeader().getFrame().getWidth() & 0xffff), 8 * getFrameHeader().getFrame().getMaxHorizontalSampling());
        int rH1 = 8 * getFrameHeader().getFrame().getMaxVerticalSampling();
        for (int k = 0; k < getFrameHeader().getFrame().getComponents().length; k++) {
            outputBlock[k] = new byte[rBuffer * rH1];
        }

        for (int k = 0; k < getFrameHeader().getFrame().getComponents().length; k++) {
            // Stops without raising the blocks event when the event carries fewer window starts
            // than there are components.
            if (k >= e.getComponentRows().length) return;

            ComponentInfo component = getFrameHeader().getFrame().getComponents()[k];

            DctAlgorithm dctAlgo = DctFactory.create(frameHeader, component);

            // width holds the vertical factor, so the loop below visits that many block rows of
            // this MCU row, with col as the offset within it.
            int width = (component.getVerticalSampling() & 0xff);

            // First block row of the MCU row: row index 3 with factor 2 gives block row 6. Rows at
            // or past blocksPerColumn are skipped, and subtracting the window start turns the row
            // into a window index.
            int row_1 = (e.getRowIndex() * (component.getVerticalSampling() & 0xff));
            for (int col = 0; col < width; col++) {
                int row = row_1 + col;
                if (row >= component.getBlocksPerColumn()) break;
                row = row - e.getComponentRows()[k];

                for (int l = 0; l < component.blocksPerLine; l++) {
                    // Any missing window or block ends the method without raising the blocks
                    // event, for example a component not covered by any scan decoded so far in
                    // this pass, since decodeScanTo nulls all windows; planes already written are
                    // then dropped.
                    if (coefficients[k] == null ||
                            coefficients[k][row] == null ||
                            coefficients[k][row][l] == null)
                        return;
                    short[] intCoef = null;
                    if (coefficients[k][row][l].isCompact()) {
                        short[][] intCoefarr = new short[][]{intCoef};
                        CoefficientPacker.unpack(coefficients[k][row][l].getData(), intCoefarr);
                        intCoef = intCoefarr[0];
                    } else {
                        intCoef = CoefficientPacker.expand(coefficients[k][row][l].getData(), JpegConstants.BLOCK_LENGTH);
                    }

                    // Each block goes through the DCT algorithm that DctFactory picks for the
                    // context and component, with the unsigned component id, and the result is
                    // split into byte rows.
                    byte[][] res = ArrayHelper.toByteRows(dctAlgo.decode(intCoef, (component.getId() & 0xff)));

                    // Block l of block row col lands at column 8 times l and row 8 times col of
                    // the plane; each byte row y is copied to offset (8 * col + y) * rBuffer + 8 *
                    // l.
                    int xOffset = 8 * l;
                    int yOffset = 8 * col;
                    for (int triggerY = 0; triggerY < res.length; triggerY++) {
                        BlockCopy.copy(res[triggerY], 0, outputBlock[k], (yOffset + triggerY) * rBuffer + xOffset, res[triggerY].length);
                    }
                }
            }
        }

        // The MCU row index is passed as the event's block count.
        raiseBlocksDecoded(
                new DecodedBlockArgs(outputBlock, e.getBounds().copy(), e.getRowIndex()));
    }

    /**
     * Raises the event through blocksHandler, which forwards to whatever get__Dispatch of
     * blocksEvent returns; nothing happens when no handler is set.
     */
    private void raiseBlocksDecoded(DecodedBlockArgs e) {
        ResourceChangeEvent handler = blocksHandler;

        if (handler != null)
            handler.invoke(this, e);
    }

    /**
     * Raises the event through rowsHandler in the same way; decodeScanTo attaches onRowsDecoded to
     * rowsEvent for the duration of one call.
     */
    private void raiseRowsDecoded(DecodedRowsArgs e) {
        ResourceChangeEvent handler = rowsHandler;

        if (handler != null)
            handler.invoke(this, e);
    }

    /**
     * Raises the event through scanHandler in the same way, reached only from the end-of-image
     * marker.
     */
    private void raiseScanDecoded(ScanRangeArgs e) {
        ResourceChangeEvent handler = scanHandler;

        if (handler != null)
            handler.invoke(this, e);
    }

    /**
     * Copies the unsigned width and height into the frame's sample and line counts, and fixes 8x8
     * blocks for the frame and every component.
     */
    private void initFrameBlocks() {
        FrameInfo frame = getFrameHeader().getFrame();
        frame.samplesPerLine = getFrameHeader().getFrame().getWidth() & 0xffff;
        frame.lineCount = getFrameHeader().getFrame().getHeight() & 0xffff;
        frame.blockWidth = 8;
        frame.blockHeight = 8;

        for (ComponentInfo component : frameHeader.getFrame().getComponents()) {
            component.blockWidth = frame.blockWidth;
            component.blockHeight = frame.blockHeight;
        }
    }

    private void finishFrame() {
    }

    /**
     * Represents a wrapper class for short array to make short array as hash table key.
     */
    private static class ArrayKey {
        private short[] data;
        /**
         * The hash of the contents is computed once in the constructor. Lookups stay correct only
         * while the wrapped array is not modified, because equals compares the array as it is at
         * lookup time.
         */
        private final int hash;

        /**
         * Initializes a new instance of the {@link ArrayKey} class.
         * @param data the short array to wrap.
         */
        public ArrayKey(short[] data) {
            this.data = data;
            hash = Arrays.hashCode(data);
        }

        /**
         * Two keys are equal when their arrays have the same length and elements, which is
         * consistent with the content hash.
         */
        @Override
        public boolean equals(Object obj) {
            // Checks whether the object is the same reference.
            if (this == obj) return true;

            // Checks the object is {@link ArrayKey} instance.
            if (obj == null || getClass() != obj.getClass()) return false;

            ArrayKey arrayKey = (ArrayKey) obj;

            // Compare the short arrays.
            return Arrays.equals(data, arrayKey.data);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * Carries the requested MCU row range when the end-of-image marker is reached; only the end
     * row has a public getter.
     */
    public static class ScanRangeArgs extends EventArgs {
        private int startRow;
        private int endRow;

        public ScanRangeArgs(int startRow, int endRow) {
            setStartRow(startRow);
            setEndRow(endRow);
        }

        private void setStartRow(int value) {
            startRow = value;
        }

        public int getEndRow() {
            return endRow;
        }

        private void setEndRow(int value) {
            endRow = value;
        }

    }

    /**
     * Payload of the blocks event: one sample plane per component, the pixel rectangle the MCU row
     * covers, and the MCU row index in blockCount.
     */
    public static class DecodedBlockArgs extends EventArgs {
        private byte[][] blocks;

        public byte[][] getBlocks() {
            return blocks;
        }

        private void setBlocks(byte[][] value) {
            blocks = value;
        }

        public Rectangle2 getBounds() {
            return bounds.copy();
        }

        private void setBounds(Rectangle2 value) {
            bounds = value.copy();
        }

        private Rectangle2 bounds = new Rectangle2();

        public int getBlockCount() {
            return blockCount;
        }

        private void setBlockCount(int value) {
            blockCount = value;
        }

        private int blockCount;

        /**
         * The planes array is kept as given, so listeners see the same arrays that onRowsDecoded
         * filled.
         */
        public DecodedBlockArgs(byte[][] blocks, Rectangle2 bounds, int blockCoun) {
            setBlocks(blocks);
            setBounds(new Rectangle2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
            setBlockCount(blockCoun);
        }
    }

    /**
     * Payload of the rows event: the MCU row index, a private copy of the per-component window
     * starts, the last-row flag and the pixel rectangle.
     */
    static class DecodedRowsArgs extends EventArgs {
        private int rowIndex;

        public int getRowIndex() {
            return rowIndex;
        }

        private void setRowIndex(int value) {
            rowIndex = value;
        }

        public int[] getComponentRows() {
            return componentRows;
        }

        private void setComponentRows(int[] value) {
            componentRows = value;
        }

        private int[] componentRows;

        private void setLastRow(boolean value) {
            lastRow = value;
        }

        private boolean lastRow;

        public Rectangle2 getBounds() {
            return bounds.copy();
        }

        private void setBounds(Rectangle2 value) {
            bounds = value.copy();
        }

        private Rectangle2 bounds = new Rectangle2();

        /**
         * @param lowerRows        an array of integers indicating the first block's row for each component
         */
        public DecodedRowsArgs(int rowIndex, int[] lowerRows, boolean lastRow, Rectangle2 bounds) {
            // A null array is rejected with ArgumentNullException; otherwise the starts are copied
            // into a new array, so later changes to the caller's array do not reach listeners.
            if (lowerRows == null)
                throw new ArgumentNullException("lowerRows");

            setRowIndex(rowIndex);
            setComponentRows(new int[lowerRows.length]);
            System.arraycopy(lowerRows, 0, getComponentRows(), 0, lowerRows.length);
            setLastRow(lastRow);
            setBounds(new Rectangle2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
        }

    }

    /**
     * The instance initializer of this anonymous Event stores a forwarding handler in rowsHandler;
     * because rowsHandler is declared later without an initializer, that assignment is not
     * overwritten. The handler passes the args on to whatever get__Dispatch returns at that moment
     * and skips them when it returns null.
     */
    private final Event<ResourceChangeEvent<DecodedRowsArgs>> rowsEvent =
            new Event<ResourceChangeEvent<DecodedRowsArgs>>() {
                {
                    rowsHandler = new ResourceChangeEvent<DecodedRowsArgs>() {
                        @Override
                        public void invoke(Object sender, DecodedRowsArgs e) {
                            if (get__Dispatch() != null)
                                get__Dispatch().invoke(sender, e);
                        }
                    };
                }
            };

    /**
     * Set only by the initializer of rowsEvent; read by raiseRowsDecoded.
     */
    ResourceChangeEvent<DecodedRowsArgs> rowsHandler;

    /**
     * Public counterpart for decoded sample planes: the initializer sets blocksHandler, which
     * raiseBlocksDecoded calls, using the same forwarding to the dispatch target.
     */
    public final Event<ResourceChangeEvent<DecodedBlockArgs>> blocksEvent =
            new Event<ResourceChangeEvent<DecodedBlockArgs>>() {
                {
                    blocksHandler = new ResourceChangeEvent<DecodedBlockArgs>() {
                        @Override
                        public void invoke(Object sender, DecodedBlockArgs e) {
                            if (get__Dispatch() != null)
                                get__Dispatch().invoke(sender, e);
                        }
                    };
                }
            };

    /**
     * Set only by the initializer of blocksEvent; read by raiseBlocksDecoded.
     */
    ResourceChangeEvent<DecodedBlockArgs> blocksHandler;

    /**
     * Uses the same pattern for the scan-range event, with scanHandler set by the initializer and
     * called by raiseScanDecoded.
     */
    public final Event<ResourceChangeEvent<ScanRangeArgs>> scanEvent =
            new Event<ResourceChangeEvent<ScanRangeArgs>>() {
                {
                    scanHandler = new ResourceChangeEvent<ScanRangeArgs>() {
                        @Override
                        public void invoke(Object sender, ScanRangeArgs e) {
                            if (get__Dispatch() != null)
                                get__Dispatch().invoke(sender, e);
                        }
                    };
                }
            };

    /**
     * Set only by the initializer of scanEvent; read by raiseScanDecoded.
     */
    ResourceChangeEvent<ScanRangeArgs> scanHandler;

}
