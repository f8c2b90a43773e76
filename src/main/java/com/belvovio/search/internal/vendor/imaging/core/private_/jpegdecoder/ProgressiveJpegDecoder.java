/*
 * Decodes JPEG entropy-coded data from baseline, extended and progressive frames and writes 8-bit
 * or 12-bit sample blocks into per-component byte buffers for a band of MCU rows, notifying
 * registered listeners as rows complete. A call to decodeBlocks resets per-call caches and runs
 * the decodeEntropyData marker loop. In that loop SOF markers go to prepareFrame, DHT and DQT fill
 * the state's tables, SOS sets up the scan through prepareScanBlocks, and the next pass runs
 * decodeScanBlocks, which hands off to one of four scan routines. The progressive routines keep
 * each component's coefficients in lazily allocated grids across scans, so later scans start from
 * earlier results. Finished MCU rows go through writeScanBlocks to the BlockWriter and then to
 * fireScanDecoded. The caller must set componentData, indexed like the frame's components, before
 * decoding.
 */
package com.belvovio.search.internal.vendor.imaging.core.private_.jpegdecoder;

import com.belvovio.search.internal.vendor.imaging.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.imaging.core.private_.blockwriting.BlockWriter;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.vendor.imaging.core.private_.errors.ErrorInfo;
import com.belvovio.search.internal.vendor.imaging.core.private_.errors.JpegException;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanDecoderBase;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.vendor.imaging.core.private_.jpeg.CoefficientAllocator;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.QuantTable;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.RestartInterval;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.vendor.imaging.core.private_.jpegcommon.BlockUtil;
import com.belvovio.search.internal.imaging.predictor.JpegDecoderBase;
import com.belvovio.search.internal.vendor.imaging.core.private_.jpegcommon.PredictorTable;
import com.belvovio.search.internal.imaging.predictor.TableFactory;
import com.belvovio.search.internal.vendor.imaging.core.private_.keys.BlockKeys;
import com.belvovio.search.internal.vendor.imaging.core.private_.layout.BlockLayout;
import com.belvovio.search.internal.vendor.imaging.core.private_.listeners.ScanListener;
import com.belvovio.search.internal.vendor.imaging.core.private_.masks.BlockMask;
import com.belvovio.search.internal.vendor.imaging.core.private_.math.MathUtils;
import com.belvovio.search.internal.vendor.imaging.core.private_.runtime.TypeUtil;
import com.belvovio.search.internal.lib.imaging.core.private_.jpegscan.ProgressiveScanDecoder;
import com.belvovio.search.internal.lib.imaging.core.private_.jpegscan.SequentialScanDecoder;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.imaging.core.private_.system.ObjectExt;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;

/**
 * Extends JpegDecoderBase and uses its inherited state through both the state field and
 * getEncoderState(). Headers and scans are parsed in one marker-driven loop, and the frame
 * geometry is fixed only on the first frame header this instance sees.
 */
public class ProgressiveJpegDecoder extends JpegDecoderBase
{
    /**
     * Deduplication caches keyed by block content, filled by dedupeBlock and cleared at the start
     * of every decodeBlocks call. Identical coefficient blocks therefore share one array, and each
     * value's cache also records which copy path the restore step must use for it.
     */
    private final Dictionary2<BlockKeys.BlockKey, short[]> dcBlockCache = new Dictionary2<>();
    private final Dictionary2<BlockKeys.BlockKey, short[]> acBlockCache = new Dictionary2<>();
    /**
     * Shared by all instances. The byte-table default feeds every 8-bit write path and the
     * short-table default feeds every 12-bit write path, whatever the dc/ac names suggest.
     */
    private static PredictorTable dcDefaultTables = TableFactory.createByteTable().getDefaultTable();
    private static PredictorTable acDefaultTables = TableFactory.createShortTable().getDefaultTable();
    /**
     * Set when an SOS header has been read and set up. Cleared once that scan's data has been
     * decoded, or at the start of decodeEntropyData when the reader's runtime class is exactly
     * JpegReader.
     */
    private boolean scanInProgress = false;
    /**
     * Indexed [frame component][row inside the decoded band][block column], each entry a
     * 64-coefficient block or null. There are ten slots to match the component limit in
     * checkFrameComponents, and each slot stays null until a progressive scan first touches that
     * component.
     */
    private short[][][][] dcCoefficients;
    /**
     * One mask per grid row, with a bit per block column. A set bit means the stored block came
     * from the dc cache and is restored with copyBlock; a clear bit means it is restored with
     * copyBlockPartial(…, 64, …).
     */
    private BlockMask[][] dcBlockMasks;
    /**
     * Holds blocks for rows outside the decoded band, so refinement scans can still resume them.
     * Row ids are mapped into this grid with the extended and deferred row bounds computed in the
     * progressive routines.
     */
    private short[][][][] acCoefficients;
    private BlockMask[][] acBlockMasks;
    private HuffmanDecoderBase huffmanDecoder;
    private BlockWriter blockWriter;
    private ResizableList<ScanListener> listeners = new ResizableList<>();
    /**
     * Output buffer per frame component, indexed by frame component index rather than by scan
     * order. All writes land here through the BlockWriter.
     */
    private byte[][] componentData;
    /**
     * Computed once in prepareFrame from the frame width and sample count. Every write passes it
     * to the BlockWriter unchanged.
     */
    private int quantOffset;
    /**
     * Guards the one-time geometry setup in prepareFrame, so a second SOF header in the stream
     * does not recompute block counts or replace the frame.
     */
    private boolean initialized = false;

    public final byte[][] getComponentData()
    {
        return this.componentData;
    }

    public final void setComponentData(byte[][] value)
    {
        this.componentData = value;
    }

    public final HuffmanDecoderBase getHuffmanDecoder()
    {
        return huffmanDecoder;
    }

    public final void setHuffmanDecoder(HuffmanDecoderBase value)
    {
        huffmanDecoder = value;
    }

    public static PredictorTable getDcDefaultTables()
    {
        return dcDefaultTables;
    }

    public static PredictorTable getAcDefaultTables()
    {
        return acDefaultTables;
    }

    /**
     * Adding a listener that is already registered does nothing. The lock on the list is the same
     * one the fire methods hold, so registration never interleaves with a notification loop
     * running on another thread.
     */
    public final void addListener(ScanListener value)
    {
        synchronized (listeners)
        {
            if (!listeners.containsItem(value))
            {
                listeners.addItem(value);
            }
        }
    }

    /**
     * Removing a listener that is not registered is a no-op. It takes the same lock as addListener
     * and the fire methods.
     */
    public final void removeListener(ScanListener value)
    {
        synchronized (listeners)
        {
            if (listeners.containsItem(value))
            {
                listeners.removeItem(value);
            }
        }
    }

    /**
     * Reads markers from state.getCodec() until EOI, applying each segment to the decoder state.
     * After an SOS, the next pass either decodes that scan (allowPartial true) or leaves the loop
     * and keeps scanInProgress set (allowPartial false). The reader argument is used only for its
     * exact runtime class. firstRow, lastRow and reducedHeight are MCU-row bounds passed on to the
     * scan routines, and rect is the pixel area reported to listeners.
     */
    public final void decodeEntropyData(JpegReader reader, IntRect rect, int firstRow, int lastRow, int reducedHeight, boolean allowPartial)
    {
        boolean exit = false;
        // A reader whose class is exactly JpegReader clears any pending scan, so decoding restarts
        // from markers. A subclass instance keeps a scan left pending by an earlier non-partial
        // call.
        if (ObjectExt.getType(reader) == TypeUtil.typeOf(JpegReader.class))
        {
            scanInProgress = false;
        }

        // Tables already held by the state's coder are loaded before any marker is read, keyed by
        // the low byte of their id or header. A DHT or DQT in the stream with the same key later
        // replaces them.
        if (state.getCoder() != null)
        {
            if (state.getCoder().getBlocks() != null)
            {
                for (Block block : state.getCoder().getBlocks())
                {
                    state.getBlockTable().set_Item(block.id & 0xff, block);
                }
            }

            if (state.getCoder().getQuantTables() != null)
            {
                for (QuantTable qTable : state.getCoder().getQuantTables())
                {
                    state.getBlockCache().set_Item(qTable.header & 0xff, qTable.copy());
                }
            }
        }

        // continue in a do-while jumps to the exit test, and exit is still false after a scan. So
        // once a scan is decoded the loop goes back to reading markers for the next scan.
        do
        {
            // Before every pass, each component's blockOffset is reset to 0, because
            // writeScanBlocks uses it as the running output row and advances it by 8 per block row
            // it writes.
            if (scanInProgress)
            {
                if (allowPartial)
                {
                    ComponentInfo[] components = state.getFrame().getComponents();
                    for (ComponentInfo ci : components)
                    {
                        ci.setBlockOffset(0);
                    }
                    decodeScanBlocks(firstRow, lastRow, reducedHeight, rect.copy());
                    scanInProgress = false;
                    continue;
                }
                else
                {
                    break;
                }
            }
            // Marker values are the JPEG marker codes as signed bytes: 0xC0 reads as -64, 0xDA
            // (SOS) as -38, and 0xD9 (EOI) as -39.
            byte marker = state.getCodec().readMarker();
            int segmentLength = 0;
            switch (marker)
            {
                case -64: // SOF0
                case -63: // SOF1
                    // The frame header is read only before the first prepareFrame has finished.
                    // prepareFrame still runs for every SOF, rebuilding the Huffman decoder,
                    // coefficient arrays and BlockWriter, and later returns early before redoing
                    // geometry.
                    if (!initialized)
                    {
                        state.setFrame(FrameHeader.read(state.getCodec(), (byte) 0xc0));
                        state.setOptimized(false);
                    }
                    prepareFrame(state);
                    break;

                case -62: // SOF2
                    if (!initialized)
                    {
                        state.setFrame(FrameHeader.read(state.getCodec(), (byte) 0xc2));
                        state.setOptimized(true);
                    }
                    prepareFrame(state);
                    break;

                // Each Huffman table read replaces any entry with the same low-byte id.
                case -60: // DHT
                    for (Block block : Block.readBlocks(state.getCodec()))
                    {
                        state.getBlockTable().set_Item(block.id & 0xff, block);
                    }

                    break;

                // Quantization tables are stored as copies under the low byte of their header.
                case -37: // DQT
                    for (QuantTable qTable : QuantTable.readTables(state.getCodec()))
                    {
                        state.getBlockCache().set_Item(qTable.header & 0xff, qTable.copy());
                    }

                    break;

                // The 16-bit restart interval is masked to an unsigned value before being stored
                // as the marker count. For example, a raw short of -1 is stored as 65535.
                case -35: // DRI
                    RestartInterval interval = RestartInterval.read(state.getCodec());
                    state.setMarkerCount(interval.getRestartInterval() & 0xffff);
                    break;

                // The scan counts as progressive when it covers fewer components than the frame,
                // or when the frame came from SOF2. The header must be read first, because
                // prepareScanBlocks relies on its component ids and predictor array.
                case -38: // SOS
                    state.setQuantizer(ScanHeader.readScanHeader(state.getCodec(), state.getFrame()));
                    getEncoderState().setProgressive(getEncoderState().getQuantizer().componentIds.length < getEncoderState().getFrame().getComponents().length || getEncoderState().isOptimized());
                    prepareScanBlocks();
                    scanInProgress = true;
                    break;

                // RST, SOI and TEM markers have no length field, so nothing after them is
                // consumed.
                case -48: // RST0..RST7
                case -47:
                case -46:
                case -45:
                case -44:
                case -43:
                case -42:
                case -41:
                case -40: // SOI
                case 1: // TEM
                    break;

                // EOI ends the loop and reports lastRow to restart-marker listeners. A scan still
                // pending with allowPartial false never reaches this marker, because the loop
                // breaks first.
                case -39: // EOI
                    exit = true;
                    fireRestartMarker(lastRow);
                    break;

                // DNL and every unrecognised marker are skipped by length. The 16-bit length
                // counts its own two bytes, so a length of 16 skips 14 more bytes.
                // checkSegmentLength rejects lengths below 2, which would turn into a negative
                // skip.
                case -36: // DNL
                {
                    int[] refLength = new int[]{0};
                    getEncoderState().getCodec().readUInt16(refLength);
                    segmentLength = refLength[0];
                    checkSegmentLength(segmentLength);
                    getEncoderState().getCodec().skip(segmentLength - 2);
                    break;
                }
                default:
                    int[] refLength1 = new int[]{0};
                    getEncoderState().getCodec().readUInt16(refLength1);
                    segmentLength = refLength1[0];
                    checkSegmentLength(segmentLength);
                    getEncoderState().getCodec().skip(segmentLength - 2);
                    break;
            }
        }
        while (!exit);
    }

    /**
     * Must run before any scan is set up, because it creates the Huffman decoder that
     * prepareScanBlocks calls prepare() on and the arrays the scan routines index. The decoder
     * kind is chosen from the frame's progressive flag.
     */
    public final void prepareFrame(EncoderState2 encoderState)
    {
        checkFrameComponents(encoderState.getFrame());
        initializeFrame(encoderState);
        if (getEncoderState().getFrame().isProgressive())
        {
            setHuffmanDecoder(new ProgressiveScanDecoder(getEncoderState()));
        }
        else
        {
            setHuffmanDecoder(new SequentialScanDecoder(getEncoderState()));
        }

        // Ten slots, matching the component limit in checkFrameComponents. Every SOF call drops
        // coefficients from earlier scans.
        dcCoefficients = new short[10][][][];
        dcBlockMasks = new BlockMask[10][];
        acCoefficients = new short[10][][][];
        acBlockMasks = new BlockMask[10][];

        blockWriter = new BlockWriter(getEncoderState());

        // Everything after this point fixes frame geometry and runs only once per instance, even
        // if a later SOF carries different dimensions.
        if (initialized)
        {
            return;
        }

        state.setScanner(ProgressiveJpegDecoder.getDcDefaultTables().getDefaultTable());


        // Folds each component's horizontal and vertical sampling factors into the frame's sample
        // count and vOffset with MathClamp.clamp. The results later define the MCU width (8 *
        // sampleCount) and height (8 * vOffset) in pixels.
        for (ComponentInfo component : getEncoderState().getFrame().getComponents())
        {
            getEncoderState().getFrame().setSampleCount(MathClamp.clamp(component.getHorizontalSampling() & 0xff, getEncoderState().getFrame().getSampleCount()));
            getEncoderState().getFrame().setVOffset(MathClamp.clamp(component.getVerticalSampling() & 0xff, getEncoderState().getFrame().getVOffset()));
        }

        // The width is masked to an unsigned 16-bit value and passed to MathUtils.roundUp with the
        // MCU pixel width. For a width of 100 and a sample count of 2, that is roundUp(100, 16).
        quantOffset = MathUtils.roundUp(getEncoderState().getFrame().getWidth() & 0xffff, 8 * getEncoderState().getFrame().getSampleCount());

        for (ComponentInfo component : state.getFrame().getComponents())
        {
            // blocksPerLine is divideRoundUp(width * h, sampleCount * 8). For a width of 100, h =
            // 1 and sampleCount = 2, that is divideRoundUp(100, 16). blocksPerColumn uses height,
            // v and vOffset the same way.
            component.blocksPerLine = MathUtils.divideRoundUp((getEncoderState().getFrame().getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff), (getEncoderState().getFrame().getSampleCount() * 8));
            component.setBlocksPerColumn(MathUtils.divideRoundUp((getEncoderState().getFrame().getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), (getEncoderState().getFrame().getVOffset() * 8)));

            // The remainder falls back to the full factor when it is zero. For example, 7 blocks
            // with v = 2 give 1, but 8 blocks give 2 instead of 0. The column remainder here is
            // taken against the vertical factor, exactly as the row remainder below is.
            int lastBlockCols = component.blocksPerLine % (component.getVerticalSampling() & 0xff);
            if (lastBlockCols == 0)
            {
                lastBlockCols = (component.getVerticalSampling() & 0xff);
            }
            component.setLastBlockCols(lastBlockCols);

            int lastBlockRows = component.getBlocksPerColumn() % (component.getVerticalSampling() & 0xff);
            if (lastBlockRows == 0)
            {
                lastBlockRows = (component.getVerticalSampling() & 0xff);
            }
            component.setLastBlockRows(lastBlockRows);

            // The MCU start values are divideRoundUp(width * h, sampleCount) and
            // divideRoundUp(height * v, vOffset). Unlike the block counts above, neither is
            // divided by 8.
            component.setMcuStartCol(MathUtils.divideRoundUp((getEncoderState().getFrame().getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff), state.getFrame().getSampleCount()));
            component.setMcuStartRow(MathUtils.divideRoundUp((getEncoderState().getFrame().getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), state.getFrame().getVOffset()));
        }

        // One BlockLayout is built from all components and the final sample factors, and each
        // component stores its own view of it.
        BlockLayout layout = new BlockLayout(getEncoderState().getFrame().getComponents(), getEncoderState().getFrame().getSampleCount(), state.getFrame().getVOffset());
        for (ComponentInfo component : getEncoderState().getFrame().getComponents())
        {
            component.setLayout(layout.getLayout(component));
        }

        initialized = true;
    }

    /**
     * Builds the scan's slot-to-component map in the quantizer's predictor array, and sets
     * bitPosition to the number of blocks per MCU. The decode routines size their block buffers
     * from that count, and the Huffman decoder is prepared last, once the map is complete.
     */
    public final void prepareScanBlocks()
    {
        // single channel encoding
        if (getEncoderState().getQuantizer().componentIds.length == 1)
        {
            // A non-interleaved scan treats every block as its own MCU, so one MCU row is one
            // block row of that component, blockRows holds that component's blocksPerLine, and the
            // single slot maps to it.
            int componentIndex = findComponentIndex(getEncoderState().getQuantizer().componentIds[0]);
            ComponentInfo component = getEncoderState().getFrame().getComponents()[componentIndex];

            component.setMcuCols(1);
            component.setMcuRows(1);
            component.setBlocksPerMcu(1);

            state.setBlockRows(component.blocksPerLine);

            getEncoderState().getQuantizer().setPredictors(new int[]{componentIndex});
            getEncoderState().getQuantizer().setBitPosition(1);
        }
        else // interleaved encoding
        {
            // An interleaved scan spans the frame width in MCUs: divideRoundUp(width, sampleCount
            // * 8).
            state.setBlockRows(MathUtils.divideRoundUp(state.getFrame().getWidth() & 0xffff, state.getFrame().getSampleCount() * 8));

            state.getQuantizer().setBitPosition(0);
            // Each scan component gets getBlockCount() consecutive slots, taken in the order its
            // id appears in the scan header. With a 2x2 component followed by two 1x1 components,
            // this gives slots [0,0,0,0,1,2] and a bitPosition of 6, if getBlockCount() returns h
            // * v.
            for (int componentNo = 0; componentNo < getEncoderState().getQuantizer().componentIds.length; componentNo++)
            {
                int componentIndex = findComponentIndex(getEncoderState().getQuantizer().componentIds[componentNo]);
                ComponentInfo component = getEncoderState().getFrame().getComponents()[componentIndex];
                component.setBlocksPerMcu((component.getHorizontalSampling() & 0xff) * (component.getVerticalSampling() & 0xff));
                component.setMcuCols(component.getHorizontalSampling() & 0xff);
                component.setMcuRows(component.getVerticalSampling() & 0xff);

                int count = component.getBlockCount();
                while (count-- > 0)
                {
                    int bitPosition = getEncoderState().getQuantizer().getBitPosition();
                    // A scan whose slots would exceed the predictor array is treated as corrupt
                    // rather than being written past its end.
                    if (bitPosition >= getEncoderState().getQuantizer().getPredictors().length)
                    {
                        throw new JpegException(StringMethods.empty, new ErrorInfo("Corrupted Jpeg scan definition. Cannot load image."));
                    }
                    getEncoderState().getQuantizer().setBitPosition(bitPosition + 1);
                    getEncoderState().getQuantizer().getPredictors()[bitPosition] = componentIndex;
                }
            }
        }
        getHuffmanDecoder().prepare();
    }

    /**
     * Sets the state's restart interval to the number of MCU rows in the image,
     * divideRoundUp(height, vOffset * 8). The scan routines use this as the outer loop bound.
     * blockCols becomes the row stride used to compute block positions: 1 for interleaved scans,
     * or the component's vertical factor otherwise.
     */
    public final void prepareScanRange()
    {
        getEncoderState().setRestartInterval(MathUtils.divideRoundUp(getEncoderState().getFrame().getHeight() & 0xffff, getEncoderState().getFrame().getVOffset() * 8));

        // interleaved encoding
        if (state.getQuantizer().componentIds.length > 1)
        {
            state.setBlockCols(1);
        }
        else // single channel encoding
        {
            int componentIndex = state.getQuantizer().getPredictors()[0];
            ComponentInfo component = state.getFrame().getComponents()[componentIndex];
            state.setBlockCols(component.getVerticalSampling() & 0xff);
        }
    }

    /**
     * Decodes the whole stream again from the start, under the codec's lock so concurrent calls do
     * not interleave reads. The dedupe caches and every component's coefficient grid are dropped
     * first, so the progressive routines allocate grids sized for this call's row band.
     * prepareFrame must already have run once so the coefficient arrays exist.
     */
    public final void decodeBlocks(int firstRow, int lastRow, int reducedHeight, IntRect rect)
    {
        synchronized (getEncoderState().getCodec().getLock())
        {
            dcBlockCache.clear();
            acBlockCache.clear();
            for (int i = 0; i < dcCoefficients.length; i++)
            {
                dcCoefficients[i] = null;
                acCoefficients[i] = null;
            }
            // The codec goes back to its start before the marker loop, so each call re-reads all
            // headers and scans. allowPartial is true so every scan's data is decoded.
            getEncoderState().getCodec().reset();
            decodeEntropyData(getEncoderState().getCodec(), rect.copy(), firstRow, lastRow, reducedHeight, true);
        }
    }

    /**
     * Listeners are called in registration order while the list lock is held, and each receives
     * its own rect.copy().
     */
    public final void fireScanDecoded(int row, IntRect rect)
    {
        synchronized (listeners)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                listeners.getItem(i).onScanDecoded(this, row, rect.copy());
            }
        }
    }

    /**
     * Called only on EOI, with the lastRow given to decodeEntropyData.
     */
    public final void fireRestartMarker(int row)
    {
        synchronized (listeners)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                listeners.getItem(i).onRestartMarker(this, row);
            }
        }
    }

    /**
     * A length below 2 cannot cover its own length field, and skipping length - 2 bytes would go
     * backwards.
     */
    private static void checkSegmentLength(int segmentLength)
    {
        if (segmentLength < 2)
        {
            throw new JpegException(StringMethods.empty, new ErrorInfo("Corrupted Jpeg segment length. Cannot load image."));
        }
    }

    /**
     * Rejects a missing frame, a frame with 0 or more than 10 components (the size of the
     * coefficient arrays), and any sampling factor outside 1..4. The factors are read as unsigned
     * bytes, so a stored -1 counts as 255 and is rejected.
     */
    private void checkFrameComponents(FrameHeader frame)
    {
        ComponentInfo[] components = frame == null ? null : frame.getComponents();
        if (components == null || components.length == 0 || components.length > 10)
        {
            throw new JpegException(StringMethods.empty, new ErrorInfo("Corrupted Jpeg frame component count. Cannot load image."));
        }
        for (ComponentInfo component : components)
        {
            int h = component.getHorizontalSampling() & 0xff;
            int v = component.getVerticalSampling() & 0xff;
            if (h < 1 || h > 4 || v < 1 || v > 4)
            {
                throw new JpegException(StringMethods.empty, new ErrorInfo("Corrupted Jpeg component sampling factors. Cannot load image."));
            }
        }
    }

    /**
     * Returns the position of the first frame component whose unsigned id equals componentId, so
     * duplicate ids resolve to the earliest one. An id that is not present throws instead of
     * defaulting to 0.
     */
    private int findComponentIndex(int componentId)
    {
        boolean found = false;
        int componentIndex = 0;
        for (int componentNo = 0; componentNo < getEncoderState().getFrame().getComponents().length; componentNo++)
        {
            if ((getEncoderState().getFrame().getComponents()[componentNo].getComponentId() & 0xff) == componentId)
            {
                componentIndex = componentNo;
                found = true;
                break;
            }
        }
        if (!found)
        {
            throw new JpegException(StringMethods.empty, new ErrorInfo("Corrupted Jpeg scan component id definition. Cannot load image."));
        }

        return componentIndex;
    }

    /**
     * Returns one shared array for each distinct block content and reports, through isDc[0], which
     * cache holds it. The restore and write steps use that flag to choose between a full copy and
     * copyBlockPartial. Because arrays are shared, every reader copies them into its own buffer
     * before use.
     */
    private short[] dedupeBlock(short[] input, boolean[] isDc)
    {
        BlockKeys.BlockKey key = BlockKeys.keyOf(input);
        // New content is classified by BlockUtil.findCanonical. When it returns true, its
        // canonical output goes into the dc cache; otherwise a clone of the input goes into the ac
        // cache. A key found in both caches resolves to the dc one.
        if (!dcBlockCache.containsKey(key) && !acBlockCache.containsKey(key))
        {
            short[][] canonical = new short[][]{null};
            boolean isAc = !BlockUtil.findCanonical(input, canonical);
            short[] result = canonical[0];
            if (isAc)
            {
                result = BlockUtil.cloneBlock(input);
                acBlockCache.addItem(key, result);
                isDc[0] = false;
            }
            else
            {
                dcBlockCache.addItem(key, result);
                isDc[0] = true;
            }

            return result;
        }
        else if (dcBlockCache.containsKey(key))
        {
            short[] result = dcBlockCache.get_Item(key);
            isDc[0] = true;
            return result;
        }
        else
        {
            short[] result = acBlockCache.get_Item(key);
            isDc[0] = false;
            return result;
        }
    }

    /**
     * Decodes the pending scan's entropy data for MCU rows startRow..endRow, where lastRow is the
     * image's last MCU row. It chooses a routine from the scan's component count and the frame's
     * progressive flag. Calling it with no pending scan throws.
     */
    private void decodeScanBlocks(int startRow, int endRow, int lastRow, IntRect rect)
    {
        if (!scanInProgress)
        {
            throw new JpegException(StringMethods.empty, new ErrorInfo("Cannot consume data. No data to consume."));
        }

        // The restart interval and block stride must be refreshed for each scan, because the
        // stride depends on whether the scan is interleaved.
        prepareScanRange();

        if (state.getQuantizer().componentIds.length == 1) // single channel scan
        {
            if (getEncoderState().getFrame().isProgressive())
            {
                decodeSingleProgressive(startRow, endRow, lastRow, rect.copy());
            }
            else
            {
                decodeSingleSequential(startRow, endRow, lastRow, rect.copy());
            }
        }
        else // interleaved scan
        {
            if (getEncoderState().getFrame().isProgressive())
            {
                decodeInterleavedProgressive(startRow, endRow, lastRow, rect.copy());
            }
            else
            {
                decodeInterleavedSequential(startRow, endRow, lastRow, rect.copy());
            }
        }
    }

    /**
     * Baseline interleaved decoding: each MCU is decoded into one buffer per slot, and every block
     * that falls inside the band is written straight to the component buffers, with no coefficient
     * storage.
     */
    private void decodeInterleavedSequential(int startRow, int endRow, int lastRow, IntRect rect)
    {
        ComponentInfo[] components = state.getFrame().getComponents();
        int[] componentIds = state.getQuantizer().componentIds;
        int componentCount = componentIds.length;
        int[] componentIndices = new int[componentCount];
        int[] firstRows = new int[componentCount];
        int[] lastRows = new int[componentCount];
        int rowCount = endRow - startRow + 1;
        int mcuCols = state.getBlockCols();
        int markerCount = state.getRestartInterval();
        int blockRows = state.getBlockRows();

        for (int componentNo = 0; componentNo < componentCount; componentNo++)
        {
            int componentIndex = findComponentIndex(componentIds[componentNo]);
            componentIndices[componentNo] = componentIndex;
            ComponentInfo component = components[componentIndex];

            // Band rows in block units: startRow * v to (endRow + 1) * v - 1. For example,
            // startRow 2, endRow 3 and v = 2 give block rows 4..7.
            firstRows[componentNo] = startRow * (component.getVerticalSampling() & 0xff);
            lastRows[componentNo] = (endRow + 1) * (component.getVerticalSampling() & 0xff) - 1;
        }

        // One 64-coefficient buffer per slot. bitPosition was left at the slot count by
        // prepareScanBlocks.
        short[][] blocks = new short[state.getQuantizer().getBitPosition()][];
        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i] = new short[64];
        }
        int bitsPerSample = state.getFrame().getPrecision() & 0xff;
        int retCode = -1;

        // The outer loop runs over the image's MCU rows (restart interval) and the inner loop over
        // MCUs across (blockRows). Either loop ends early when the decoder returns -1.
        for (int mcuCol = 0; mcuCol < markerCount; mcuCol++)
        {
            for (int blockCol = 0; blockCol < blockRows; blockCol++)
            {
                // A positive return value is the number of buffers the decoder filled. Only those
                // are replaced, so stale coefficients never carry into the next MCU.
                if (retCode > 0)
                {
                    for (int i = 0; i < retCode; i++)
                    {
                        blocks[i] = new short[64];
                    }
                }

                retCode = huffmanDecoder.decodeBlock(blocks);
                if (retCode != -1)
                {
                    int blockNo = 0;
                    // blockNo walks the buffers in the same component-then-block order the slots
                    // were built in, so each buffer reaches its own component.
                    for (int componentNo = 0; componentNo < componentCount; componentNo++)
                    {
                        int componentIndex = componentIndices[componentNo];
                        ComponentInfo component = components[componentIndex];
                        byte[] componentData = this.componentData[componentIndex];
                        int firstRow = firstRows[componentNo];
                        int componentLastRow = lastRows[componentNo];
                        int mcuCount = component.getMcuCols();
                        int blockCount = component.getMcuRows();
                        // The row index advances by the MCU row times the stride and by h per MCU,
                        // and the column index by v. For an interleaved scan the stride is 1, so
                        // MCU row 3 of a component with h = 2 starts at row 6.
                        int startX = mcuCol * mcuCols * mcuCount;
                        int startY = blockCol * blockCount;

                        int rowNo = startX;
                        for (int mcu = 0; mcu < mcuCount; mcu++)
                        {
                            int colNo = startY;
                            for (int block = 0; block < blockCount; block++)
                            {
                                // Only blocks inside the component's band are written, with rows
                                // stored relative to the band's first row. Other blocks are
                                // dropped, but blockNo still advances past them.
                                if (rowNo >= firstRow && rowNo <= componentLastRow)
                                {
                                    short[] result = blocks[blockNo++];
                                    if (bitsPerSample == 8)
                                    {
                                        writeBlock(result, rowNo, colNo, firstRow, component, componentData);
                                    }
                                    else if (bitsPerSample == 12)
                                    {
                                        writeBlockAlt(result, rowNo, colNo, firstRow, component, componentData);
                                    }
                                    else
                                    {
                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                    colNo++;
                                }
                                else
                                {
                                    // colNo advances only for written blocks.
                                    blockNo++;
                                }
                            }
                            rowNo++;
                        }
                    }
                }
                else
                {
                    return;
                }
            }
        }
    }

    /**
     * Progressive interleaved decoding: each block is restored from earlier scans, decoded on top
     * of them, deduplicated and stored back. Each MCU row inside the band is written out as soon
     * as all of its blocks have arrived in this scan.
     */
    private void decodeInterleavedProgressive(int startRow, int endRow, int lastRow, IntRect rect)
    {
        int componentCount = state.getQuantizer().componentIds.length;
        int[] componentIndices = new int[componentCount];
        int[] firstRows = new int[componentCount];
        int[] lastRows = new int[componentCount];
        // never filled: rows before the decoded range are stored from row 0
        int[] leadingBaseRows = new int[componentCount];
        int[] firstExtendedRows = new int[componentCount];
        int[] lastExtendedRows = new int[componentCount];
        int[] firstDeferredRows = new int[componentCount];
        int rowCount = endRow - startRow + 1;
        // Counts the blocks that make up one MCU row across all scan components: the sum of v * h
        // * blockRows for each component.
        long blocksPerLine = 0;
        long[] blockCounters = new long[rowCount];

        for (int componentNo = 0; componentNo < componentCount; componentNo++)
        {
            int componentIndex = findComponentIndex(state.getQuantizer().componentIds[componentNo]);
            componentIndices[componentNo] = componentIndex;
            ComponentInfo component = state.getFrame().getComponents()[componentIndex];

            // Grids are created on a component's first scan within a decodeBlocks call and reused
            // by later scans. The band grid has v * rowCount rows and h * blockRows columns.
            short[][][] dcCoeffs = dcCoefficients[componentIndex];
            BlockMask[] dcMasks = dcBlockMasks[componentIndex];
            if (dcCoeffs == null)
            {
                short[][][][] refCoeffs = new short[][][][]{dcCoeffs};
                BlockMask[][] refMasks = new BlockMask[][]{dcMasks};
                CoefficientAllocator.allocate((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * state.getBlockRows(), refCoeffs, refMasks);
                dcCoeffs = refCoeffs[0];
                dcMasks = refMasks[0];
                dcCoefficients[componentIndex] = dcCoeffs;
                dcBlockMasks[componentIndex] = dcMasks;
            }

            short[][][] acCoeffs = acCoefficients[componentIndex];
            BlockMask[] acMasks = acBlockMasks[componentIndex];
            if (acCoeffs == null)
            {
                short[][][][] refCoeffs = new short[][][][]{acCoeffs};
                BlockMask[][] refMasks = new BlockMask[][]{acMasks};
                // The out-of-band grid has v * (restartInterval - rowCount) rows, one for each
                // block row of the image not covered by the band.
                CoefficientAllocator.allocate((component.getVerticalSampling() & 0xff) * (state.getRestartInterval() - rowCount), (component.getHorizontalSampling() & 0xff) * state.getBlockRows(), refCoeffs, refMasks);
                acCoeffs = refCoeffs[0];
                acMasks = refMasks[0];
                acCoefficients[componentIndex] = acCoeffs;
                acBlockMasks[componentIndex] = acMasks;
            }


            blocksPerLine += ((component.getVerticalSampling() & 0xff) * (component.getHorizontalSampling() & 0xff)) * state.getBlockRows();

            // Band bounds in block rows, widened by one row on each side where the image allows.
            // For example, startRow 2, endRow 3, lastRow 5 and v = 2 give rows 4..7, a first
            // extended row of 3 and a last extended row of 8. At the image's final row the upper
            // bound is not widened.
            int additionalCount = component.getVerticalSampling() & 0xff;
            firstRows[componentNo] = startRow * (component.getVerticalSampling() & 0xff);
            lastRows[componentNo] = endRow * (component.getVerticalSampling() & 0xff) + additionalCount - 1;
            firstExtendedRows[componentNo] = firstRows[componentNo] > 0 ? firstRows[componentNo] - 1 : firstRows[componentNo];
            lastExtendedRows[componentNo] = lastRows[componentNo] < ((lastRow * (component.getVerticalSampling() & 0xff)) + additionalCount - 1) ? lastRows[componentNo] + 1 : lastRows[componentNo];
            firstDeferredRows[componentNo] = (lastRow * (component.getVerticalSampling() & 0xff)) + additionalCount - 1;
        }

        // The slot count from prepareScanBlocks sets how many buffers one MCU needs.
        short[][] blocks = new short[state.getQuantizer().getBitPosition()][];
        for (int i = 0; i < blocks.length; i++)
        {
            blocks[i] = new short[64];
        }
        int bitsPerSample = state.getFrame().getPrecision() & 0xff;
        int retCode = -1;

        // Same MCU traversal as the sequential routine. Every slot is restored before decoding,
        // because a refinement scan continues from coefficients earlier scans left.
        for (int mcuCol = 0; mcuCol < state.getRestartInterval(); mcuCol++)
        {
            for (int blockCol = 0; blockCol < state.getBlockRows(); blockCol++)
            {
                if (retCode > 0)
                {
                    for (int i = 0; i < retCode; i++)
                    {
                        blocks[i] = new short[64];
                    }
                }

                // restore the coefficients decoded by earlier scans
                int filledBlocks = 0;
                for (int componentNo = 0; componentNo < componentCount; componentNo++)
                {
                    int componentIndex = componentIndices[componentNo];
                    ComponentInfo component = state.getFrame().getComponents()[componentIndex];

                    short[][][] dcCoeffs = dcCoefficients[componentIndex];
                    BlockMask[] dcMasks = dcBlockMasks[componentIndex];
                    short[][][] acCoeffs = acCoefficients[componentIndex];
                    BlockMask[] acMasks = acBlockMasks[componentIndex];
                    int mcuCount = component.getMcuCols();
                    int blockCount = component.getMcuRows();
                    int firstRow = firstRows[componentNo];
                    int componentLastRow = lastRows[componentNo];
                    // The stride is 1 for interleaved scans, so startX is mcuCol * h.
                    int startX = mcuCol * state.getBlockCols() * mcuCount;
                    int startY = blockCol * blockCount;

                    int rowNo = startX;
                    for (int mcu = 0; mcu < mcuCount; mcu++)
                    {
                        int colNo = startY;
                        for (int block = 0; block < blockCount; block++)
                        {
                            short[] target = blocks[filledBlocks++];
                            // Band rows read the band grid at a band-relative row. Other rows read
                            // the out-of-band grid. A null entry leaves the freshly zeroed buffer
                            // as it is.
                            if (rowNo >= firstRow && rowNo <= componentLastRow)
                            {
                                short[] cached = dcCoeffs[rowNo - firstRow][colNo];
                                if (cached != null)
                                {
                                    if (dcMasks[rowNo - firstRow].isSet(colNo))
                                    {
                                        BlockUtil.copyBlock(cached, target);
                                    }
                                    else
                                    {
                                        BlockUtil.copyBlockPartial(cached, 64, target);
                                    }
                                }
                            }
                            else
                            {
                                // Rows up to the first extended row keep their own index; later
                                // rows are shifted down past the band. With the bounds above, row
                                // 10 maps to 10 - 8 + 3 = 5.
                                int baseRow = rowNo <= firstExtendedRows[componentNo] ? leadingBaseRows[componentNo] : lastExtendedRows[componentNo];
                                int rowId = rowNo <= firstExtendedRows[componentNo] ? rowNo - baseRow : (rowNo - baseRow) + firstExtendedRows[componentNo];
                                short[] cached = acCoeffs[rowId][colNo];
                                if (cached != null)
                                {
                                    if (acMasks[rowId].isSet(colNo))
                                    {
                                        BlockUtil.copyBlock(cached, target);
                                    }
                                    else
                                    {
                                        BlockUtil.copyBlockPartial(cached, 64, target);
                                    }
                                }
                            }
                            colNo++;
                        }
                        rowNo++;
                    }
                }

                // A return of -1 abandons the rest of the scan. Blocks already stored stay in the
                // grids for later scans.
                if (huffmanDecoder.decodeBlock(blocks) == -1)
                {
                    return;
                }
                // Every slot was handed to the decoder and then to dedupeBlock, so all
                // filledBlocks buffers are replaced before the next MCU and the arrays just stored
                // are not reused.
                retCode = filledBlocks;

                int blockNo = 0;
                for (int componentNo = 0; componentNo < componentCount; componentNo++)
                {
                    int componentIndex = componentIndices[componentNo];
                    ComponentInfo component = state.getFrame().getComponents()[componentIndex];

                    short[][][] dcCoeffs = dcCoefficients[componentIndex];
                    BlockMask[] dcMasks = dcBlockMasks[componentIndex];
                    short[][][] acCoeffs = acCoefficients[componentIndex];
                    BlockMask[] acMasks = acBlockMasks[componentIndex];
                    int mcuCount = component.getMcuCols();
                    int blockCount = component.getMcuRows();
                    int startX = mcuCol * state.getBlockCols() * mcuCount;
                    int startY = blockCol * blockCount;

                    int rowNo = startX;
                    for (int mcu = 0; mcu < mcuCount; mcu++)
                    {
                        int colNo = startY;
                        for (int block = 0; block < blockCount; block++)
                        {
                            short[] result = blocks[blockNo++];

                            boolean[] isDc = new boolean[]{false};
                            // The stored block is the shared cached array, not the buffer just
                            // decoded, and its flag is kept in the row mask.
                            short[] predictor = dedupeBlock(result, isDc);
                            boolean isDcBlock = isDc[0];

                            // blockCounters is indexed by MCU row within the band. A band row with
                            // v = 2 and row 5 above band start 4 belongs to index 0.
                            if (rowNo >= firstRows[componentNo] && rowNo <= lastRows[componentNo])
                            {
                                dcCoeffs[rowNo - firstRows[componentNo]][colNo] = predictor;
                                dcMasks[rowNo - firstRows[componentNo]].setValue(colNo, isDcBlock);

                                int index = (rowNo - firstRows[componentNo]) / (component.getVerticalSampling() & 0xff);
                                blockCounters[index]++;

                                // Once an MCU row has received every block of this scan, it is
                                // written out and reported, without waiting for later MCUs.
                                if (blockCounters[index] >= blocksPerLine)
                                {
                                    int firstBlockLine = rowNo / (component.getVerticalSampling() & 0xff);
                                    // The MCU height in pixels, 8 * vOffset. With vOffset 2 it is
                                    // 16.
                                    int extendedBlocksPerLine = 8 * getEncoderState().getFrame().getVOffset();

                                    int paintStart;
                                    int paintEnd;
                                    // paintStart is the first pixel row to report, and paintEnd
                                    // becomes the height. The MCU row holding rect's top starts at
                                    // rect.y, and the image's last MCU row stops at rect's bottom.
                                    // For example, with a 16-pixel MCU, rect.y 20 and bottom 60,
                                    // MCU row 1 gives start 20 and height 32 - 20 = 12, and MCU
                                    // row 2 gives start 32 and height 16.
                                    int currentFirstBlockLine = rect.getY() / extendedBlocksPerLine;
                                    if (firstBlockLine == currentFirstBlockLine)
                                    {
                                        paintStart = rect.getY();
                                        paintEnd = extendedBlocksPerLine;
                                    }
                                    else
                                    {
                                        paintStart = firstBlockLine * extendedBlocksPerLine;
                                        paintEnd = extendedBlocksPerLine;
                                    }

                                    if (firstBlockLine == lastRow)
                                    {
                                        if (firstBlockLine == currentFirstBlockLine)
                                        {
                                            paintEnd = rect.getBottom() - rect.getY();

                                        }
                                        else
                                        {
                                            paintEnd = rect.getBottom() - (firstBlockLine * extendedBlocksPerLine);
                                        }
                                    }
                                    else if (firstBlockLine == currentFirstBlockLine)
                                    {
                                        paintEnd = ((firstBlockLine + 1) * extendedBlocksPerLine) - rect.getY();
                                    }

                                    // The width comes from rect unchanged. Only the vertical
                                    // extent is narrowed to this MCU row.
                                    IntRect blockRect = new IntRect(rect.getX(), paintStart, rect.getWidth(), paintEnd);
                                    if (bitsPerSample == 8)
                                    {
                                        writeScanBlocks(firstRows, firstBlockLine, blockRect.copy());
                                    }
                                    else if (bitsPerSample == 12)
                                    {
                                        writeScanBlocksAlt(firstRows, firstBlockLine, blockRect.copy());
                                    }
                                    else
                                    {
                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                }

                                colNo++;
                            }
                            else
                            {
                                // Out-of-band blocks are kept in the second grid with the same row
                                // mapping as the restore step, so a later scan finds them again.
                                int firstRow = rowNo <= firstExtendedRows[componentNo] ? leadingBaseRows[componentNo] : lastExtendedRows[componentNo];
                                int rowId = rowNo <= firstExtendedRows[componentNo] ? rowNo - firstRow : (rowNo - firstRow) + firstExtendedRows[componentNo];
                                acCoeffs[rowId][colNo] = predictor;
                                acMasks[rowId].setValue(colNo, isDcBlock);
                                colNo++;
                            }
                        }
                        rowNo++;
                    }
                }
            }
        }
    }

    /**
     * Baseline single-component decoding. Every block of the component is decoded in stream order,
     * so the entropy data stays in step, but only blocks in rows startRow * v .. endRow * v + v -
     * 1 are written.
     */
    private void decodeSingleSequential(int startRow, int endRow, int lastRow, IntRect rect)
    {
        int componentIndex = state.getQuantizer().getPredictors()[0];
        ComponentInfo component = state.getFrame().getComponents()[componentIndex];
        byte[] data = componentData[componentIndex];
        // Despite its name, this holds the vertical sampling factor, so one MCU row spans this
        // many block rows.
        int blocksPerLine = component.getVerticalSampling() & 0xff;
        int firstRow = startRow * blocksPerLine;
        int lastExtendedRow = endRow * blocksPerLine + blocksPerLine - 1;
        int bitsPerSample = state.getFrame().getPrecision() & 0xff;

        short[][] blocks = new short[1][];
        int blocksPerColumn = component.getBlocksPerColumn();
        int blocksPerLineUnpadded = component.blocksPerLine;
        // The walk covers the component's full block grid, blocksPerColumn by blocksPerLine,
        // regardless of the band.
        for (int row = 0; row < blocksPerColumn; row++)
        {
            for (int col = 0; col < blocksPerLineUnpadded; col++)
            {
                short[] result = new short[64];
                blocks[0] = result;
                huffmanDecoder.decodeBlock(blocks);

                // Row positions are written relative to firstRow. For example, with firstRow 4,
                // row 5 lands 8 pixel rows into the buffer.
                if (row >= firstRow && row <= lastExtendedRow)
                {
                    if (bitsPerSample == 8)
                    {
                        writeBlock(result, row, col, firstRow, component, data);
                    }
                    else if (bitsPerSample == 12)
                    {
                        writeBlockAlt(result, row, col, firstRow, component, data);
                    }
                    else
                    {
                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                }
            }
        }
    }

    /**
     * Progressive single-component decoding: the same restore, decode, dedupe and store cycle as
     * the interleaved case, one block at a time over the component's full grid.
     */
    private void decodeSingleProgressive(int startRow, int endRow, int lastRow, IntRect rect)
    {
        int componentIndex = state.getQuantizer().getPredictors()[0];
        ComponentInfo component = state.getFrame().getComponents()[componentIndex];
        int[] componentIndices = new int[state.getFrame().getComponents().length];
        int[] firstRows = new int[state.getFrame().getComponents().length];
        int currentComponentIndex = 0;

        // Band start rows are set for every frame component, not just the scanned one, because
        // writeScanBlocks walks all entries of firstRows as frame component indices.
        for (int componentNo = 0; componentNo < componentIndices.length; componentNo++)
        {
            int index = componentNo;
            componentIndices[componentNo] = index;
            if (index == componentIndex)
            {
                currentComponentIndex = componentNo;
            }
            firstRows[componentNo] = startRow * (state.getFrame().getComponents()[index].getVerticalSampling() & 0xff);
        }

        int rowCount = endRow - startRow + 1;
        // Each band MCU row expects v * blocksPerLine blocks, except the image's last MCU row,
        // which expects getBlockCount2() * blocksPerLine. For example, v = 2 and 40 blocks per
        // line give 80.
        long[] expectedBlockCount = new long[rowCount];
        long[] blockCounters = new long[rowCount];

        ComponentInfo currentComponent = state.getFrame().getComponents()[componentIndex];
        for (int rowNo = startRow; rowNo <= endRow; rowNo++)
        {
            expectedBlockCount[rowNo - startRow] = rowNo == lastRow
                    ? (long) (currentComponent.getBlockCount2() * currentComponent.blocksPerLine)
                    : (currentComponent.getVerticalSampling() & 0xff) * currentComponent.blocksPerLine;
        }

        // The band grid is allocated lazily on this component's first scan in the current
        // decodeBlocks call, with v * rowCount rows.
        short[][][] dcCoeffs = dcCoefficients[componentIndex];
        BlockMask[] dcMasks = dcBlockMasks[componentIndex];
        if (dcCoeffs == null)
        {
            short[][][][] refCoeffs = new short[][][][]{dcCoeffs};
            BlockMask[][] refMasks = new BlockMask[][]{dcMasks};
            CoefficientAllocator.allocate((component.getVerticalSampling() & 0xff) * rowCount, (component.getHorizontalSampling() & 0xff) * state.getBlockRows(), refCoeffs, refMasks);
            dcCoeffs = refCoeffs[0];
            dcMasks = refMasks[0];
            dcCoefficients[componentIndex] = dcCoeffs;
            dcBlockMasks[componentIndex] = dcMasks;
        }

        short[][][] acCoeffs = acCoefficients[componentIndex];
        BlockMask[] acMasks = acBlockMasks[componentIndex];
        if (acCoeffs == null)
        {
            short[][][][] refCoeffs = new short[][][][]{acCoeffs};
            BlockMask[][] refMasks = new BlockMask[][]{acMasks};
            // The out-of-band grid has v * ((lastRow + 1) - rowCount) rows, covering the image's
            // block rows outside the band.
            CoefficientAllocator.allocate((component.getVerticalSampling() & 0xff) * ((lastRow + 1) - rowCount), (component.getHorizontalSampling() & 0xff) * state.getBlockRows(), refCoeffs, refMasks);
            acCoeffs = refCoeffs[0];
            acMasks = refMasks[0];
            acCoefficients[componentIndex] = acCoeffs;
            acBlockMasks[componentIndex] = acMasks;
        }

        // Again the vertical factor: it converts MCU rows to block rows here.
        int blocksPerLine = component.getVerticalSampling() & 0xff;
        firstRows[currentComponentIndex] = startRow * blocksPerLine;
        int lastExtendedRow = endRow * blocksPerLine + blocksPerLine - 1;
        int firstExtendedRow = 0;
        // The band is widened by one block row where possible. For example, startRow 2, endRow 3,
        // lastRow 5 and v = 2 give a first deferred row of 3 and a last deferred row of 8, but the
        // last one stays at 7 when the band already ends at the image's final block row.
        int firstDeferredRow = firstRows[currentComponentIndex] > 0 ? firstRows[currentComponentIndex] - 1 : firstRows[currentComponentIndex];
        int lastDeferredRow = lastExtendedRow < ((lastRow * blocksPerLine) + blocksPerLine - 1) ? lastExtendedRow + 1 : lastExtendedRow;
        int lastAlternateRow = (lastRow * blocksPerLine) + blocksPerLine - 1;

        int bitsPerSample = state.getFrame().getPrecision() & 0xff;

        short[][] blocks = new short[1][];
        int blocksPerColumn = component.getBlocksPerColumn();
        int blocksPerLineUnpadded = component.blocksPerLine;

        for (int row = 0; row < blocksPerColumn; row++)
        {
            for (int col = 0; col < blocksPerLineUnpadded; col++)
            {
                // A fresh buffer for each block, so the array passed to dedupeBlock is never
                // reused.
                short[] result = new short[64];
                blocks[0] = result;

                // restore the coefficients decoded by earlier scans
                if (row >= firstRows[currentComponentIndex] && row <= lastExtendedRow)
                {
                    short[] cached = dcCoeffs[row - firstRows[currentComponentIndex]][col];
                    if (cached != null)
                    {
                        if (dcMasks[row - firstRows[currentComponentIndex]].isSet(col))
                        {
                            BlockUtil.copyBlock(cached, result);
                        }
                        else
                        {
                            BlockUtil.copyBlockPartial(cached, 64, result);
                        }
                    }
                }
                else
                {
                    // Rows up to the first deferred row keep their own index; later rows shift
                    // down past the band. With the bounds above, row 9 maps to 9 - 8 + 3 = 4.
                    int baseRow = row <= firstDeferredRow ? 0 : lastDeferredRow;
                    int cachedRowId = row <= firstDeferredRow ? row - baseRow : (row - baseRow) + firstDeferredRow;
                    short[] cached = acCoeffs[cachedRowId][col];
                    if (cached != null)
                    {
                        if (acMasks[cachedRowId].isSet(col))
                        {
                            BlockUtil.copyBlock(cached, result);
                        }
                        else
                        {
                            BlockUtil.copyBlockPartial(cached, 64, result);
                        }
                    }
                }

                // The block is deduplicated and stored whatever the decoder returned.
                boolean success = huffmanDecoder.decodeBlock(blocks) > -1;

                boolean[] isDc = new boolean[]{false};
                short[] predictor = dedupeBlock(blocks[0], isDc);
                boolean isDcBlock = isDc[0];
                if (row >= firstRows[currentComponentIndex] && row <= lastExtendedRow)
                {
                    dcCoeffs[row - firstRows[currentComponentIndex]][col] = predictor;
                    dcMasks[row - firstRows[currentComponentIndex]].setValue(col, isDcBlock);

                    // Block rows in the band are grouped into MCU rows by dividing by v, so with v
                    // = 2, band rows 0 and 1 feed counter 0.
                    int index = (row - firstRows[currentComponentIndex]) / blocksPerLine;
                    blockCounters[index] = blockCounters[index] + 1;

                    // A completed MCU row is written for all frame components and reported, using
                    // the same paint-rectangle rules as the interleaved routine.
                    if (blockCounters[index] >= expectedBlockCount[index])
                    {
                        int firstBlockLine = row / blocksPerLine;
                        // The MCU height in pixels, used to turn MCU rows into pixel rows.
                        int extendedBlocksPerLine = 8 * getEncoderState().getFrame().getVOffset();
                        int paintStart;
                        int paintEnd;
                        int currentFirstBlockLine = rect.getY() / extendedBlocksPerLine;
                        if (firstBlockLine == currentFirstBlockLine)
                        {
                            paintStart = rect.getY();
                            paintEnd = extendedBlocksPerLine;
                        }
                        else
                        {
                            paintStart = firstBlockLine * extendedBlocksPerLine;
                            paintEnd = extendedBlocksPerLine;
                        }

                        if (firstBlockLine == lastRow)
                        {
                            if (firstBlockLine == currentFirstBlockLine)
                            {
                                paintEnd = rect.getBottom() - rect.getY();
                            }
                            else
                            {
                                paintEnd = rect.getBottom() - (firstBlockLine * extendedBlocksPerLine);
                            }
                        }
                        else if (firstBlockLine == currentFirstBlockLine)
                        {
                            paintEnd = ((firstBlockLine + 1) * extendedBlocksPerLine) - rect.getY();
                        }

                        IntRect blockRect = new IntRect(rect.getX(), paintStart, rect.getWidth(), paintEnd);
                        if (bitsPerSample == 8)
                        {
                            writeScanBlocks(firstRows, firstBlockLine, blockRect.copy());
                        }
                        else if (bitsPerSample == 12)
                        {
                            writeScanBlocksAlt(firstRows, firstBlockLine, blockRect.copy());
                        }
                        else
                        {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                    }
                }
                else
                {
                    // Out-of-band blocks go to the second grid with the same mapping as the
                    // restore step above.
                    int firstRow = row <= firstDeferredRow ? 0 : lastDeferredRow;
                    int rowId = row <= firstDeferredRow ? row - firstRow : (row - firstRow) + firstDeferredRow;
                    acCoeffs[rowId][col] = predictor;
                    acMasks[rowId].setValue(col, isDcBlock);
                }
            }
        }
    }

    /**
     * Writes MCU row startColumn (an MCU-row index despite its name) for each component index
     * 0..firstRows.length - 1, from the band grid. Only after that does it notify listeners.
     * Output rows come from each component's blockOffset, which advances 8 per block row written.
     */
    private void writeScanBlocks(int[] firstRows, int startColumn, IntRect rect)
    {
        // 8-bit output uses the byte-table default's data and size.
        PredictorTable table = ProgressiveJpegDecoder.getDcDefaultTables().getDefaultTable();
        int tableCount = table.getSize();
        BlockWriter writer = blockWriter;
        int quantTableOffset = quantOffset;
        byte[] imageData = table.getByteData();

        for (int componentNo = 0; componentNo < firstRows.length; componentNo++)
        {
            // componentNo is used directly as a frame component index for the output buffer, the
            // component and its grid.
            byte[] componentData = this.componentData[componentNo];
            ComponentInfo component = getEncoderState().getFrame().getComponents()[componentNo];
            int firstRow = firstRows[componentNo];
            int blocksPerLine = component.getVerticalSampling() & 0xff;
            // The MCU row's first block row, made relative to the band by subtracting firstRow.
            // For example, MCU row 3 with v = 2 and firstRow 4 gives band rows 2 and 3.
            int startRowId = startColumn * blocksPerLine;
            short[][][] dcCoeffs = dcCoefficients[componentNo];
            BlockMask[] dcMasks = dcBlockMasks[componentNo];

            for (int block = 0; block < blocksPerLine; block++)
            {
                int rowId = (startRowId + block) - firstRow;
                int startColumnPos = 0;

                for (int blockColumn = 0; blockColumn < component.blocksPerLine; blockColumn++)
                {
                    // Each stored block is copied into a fresh array, full or partial according to
                    // its mask bit, so the shared cached array is not the one handed to the
                    // writer.
                    if (dcCoeffs != null && dcCoeffs[rowId] != null && dcCoeffs[rowId][blockColumn] != null)
                    {

                        short[] out = new short[64];
                        int[] temp = new int[64];
                        short[] coeffs = dcCoeffs[rowId][blockColumn];
                        if (dcMasks[rowId].isSet(blockColumn))
                        {
                            BlockUtil.copyBlock(coeffs, out);
                        }
                        else
                        {
                            BlockUtil.copyBlockPartial(coeffs, 64, out);
                        }
                        writer.encodeBlock(out, (component.getComponentId() & 0xff), componentData, component.getBlockOffset(), startColumnPos, quantTableOffset, imageData, tableCount, temp);
                    }
                    else if (rowId < component.getBlocksPerColumn())
                    {
                        // A missing block in a row inside the component's grid ends the whole
                        // write. Later components and the listener notification are skipped.
                        return;
                    }

                    startColumnPos += 8;
                }

                // Moves the component's output row down by one block row, whether or not the row
                // held any blocks.
                component.setBlockOffset(component.getBlockOffset() + 8);
            }
        }

        // Reached only if no in-grid block was missing, so listeners hear only about MCU rows that
        // were written completely.
        fireScanDecoded(startColumn, rect.copy());
    }

    /**
     * The 12-bit counterpart of writeScanBlocks. It has the same traversal, early return and
     * notification, but uses the short-table default and encodeBlockExtended.
     */
    private void writeScanBlocksAlt(int[] firstRows, int startColumn, IntRect rect)
    {
        PredictorTable table = ProgressiveJpegDecoder.getAcDefaultTables().getDefaultTable();
        int tableCount = table.getSize();
        BlockWriter writer = blockWriter;
        int quantTableOffset = quantOffset;
        short[] imageData = table.getShortData();

        for (int componentNo = 0; componentNo < firstRows.length; componentNo++)
        {
            byte[] componentData = this.componentData[componentNo];
            ComponentInfo component = getEncoderState().getFrame().getComponents()[componentNo];
            int firstRow = firstRows[componentNo];
            int blocksPerLine = component.getVerticalSampling() & 0xff;
            int startRowId = startColumn * blocksPerLine;
            short[][][] dcCoeffs = dcCoefficients[componentNo];
            BlockMask[] dcMasks = dcBlockMasks[componentNo];

            for (int block = 0; block < blocksPerLine; block++)
            {
                int rowId = (startRowId + block) - firstRow;
                int startColumnPos = 0;

                for (int blockColumn = 0; blockColumn < component.blocksPerLine; blockColumn++)
                {
                    if (dcCoeffs != null && dcCoeffs[rowId] != null && dcCoeffs[rowId][blockColumn] != null)
                    {

                        short[] out = new short[64];
                        int[] temp = new int[64];
                        short[] coeffs = dcCoeffs[rowId][blockColumn];
                        if (dcMasks[rowId].isSet(blockColumn))
                        {
                            BlockUtil.copyBlock(coeffs, out);
                        }
                        else
                        {
                            BlockUtil.copyBlockPartial(coeffs, 64, out);
                        }
                        writer.encodeBlockExtended(out, (component.getComponentId() & 0xff), componentData, component.getBlockOffset(), startColumnPos, quantTableOffset, imageData, tableCount, temp);
                    }
                    else if (rowId < component.getBlocksPerColumn())
                    {
                        return;
                    }

                    startColumnPos += 8;
                }

                component.setBlockOffset(component.getBlockOffset() + 8);
            }
        }

        fireScanDecoded(startColumn, rect.copy());
    }

    /**
     * Writes one 8-bit block for the sequential routines. The pixel position is 8 * col across and
     * 8 * (row - startRow) down, so block (row 5, col 3) with startRow 4 starts at y 8, x 24.
     */
    private void writeBlock(short[] result, int row, int col, int startRow, ComponentInfo component, byte[] componentData)
    {
        PredictorTable table = ProgressiveJpegDecoder.getDcDefaultTables().getDefaultTable();
        int tableCount = table.getSize();
        // Both offsets are in pixels, and rows are relative to the band start, so the buffer holds
        // only the decoded band.
        int startColumn = col * 8;
        int startRowPos = (row - startRow) * 8;
        int[] temp = new int[64];
        byte[] imageData = table.getByteData();
        blockWriter.encodeBlock(result, (component.getComponentId() & 255), componentData, startRowPos, startColumn, quantOffset, imageData, tableCount, temp);
    }

    /**
     * The 12-bit counterpart of writeBlock, with the same position arithmetic but the short-table
     * default and encodeBlockExtended.
     */
    private void writeBlockAlt(short[] result, int row, int col, int startRow, ComponentInfo component, byte[] componentData)
    {
        PredictorTable table = ProgressiveJpegDecoder.getAcDefaultTables().getDefaultTable();
        int tableCount = table.getSize();
        int startColumn = col * 8;
        int startRowPos = (row - startRow) * 8;
        int[] temp = new int[64];
        short[] imageData = table.getShortData();
        blockWriter.encodeBlockExtended(result, (component.getComponentId() & 255), componentData, startRowPos, startColumn, quantOffset, imageData, tableCount, temp);
    }
}
