/*
 * Decodes one lossy, block-coded frame from a bit stream into a FrameBuffer. readFrameHeader reads
 * the frame tag, a key frame's start code and dimensions, and then a bool-coded header:
 * segmentation, loop filter, token partitions, quantizers, reference-buffer copies and probability
 * updates. decodeFrame then chooses an output buffer and the active references and walks the
 * macroblock rows. Each macroblock's modes, segment, skip flag and motion vectors come from
 * headerDecoder, and its residual tokens come from a partition chosen by row. Reconstructor
 * predicts, BlockWriter adds residuals, and RowSink filters each finished row. The per-segment
 * quantizers, the probability sets, the above and left nonzero contexts and the motion-vector
 * clamp window are shared by these steps.
 */
package com.belvovio.search.internal.c.a.i.internal.decoding;

import com.belvovio.search.internal.bundled.media.imaging.coreexceptions.ImagingException;
import com.belvovio.search.internal.bundled.media.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.bundled.media.imaging.internal.arrays.HexFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.frames.CodingTables;
import com.belvovio.search.internal.frames.FrameBuffer;
import com.belvovio.search.internal.bundled.media.imaging.internal.lists.ArrayView;
import com.belvovio.search.internal.bundled.media.imaging.internal.lists.MacroblockListFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.bundled.media.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.bundled.media.imaging.internal.util.MathUtil;
import com.belvovio.search.internal.webp.BitReader;
import com.belvovio.search.internal.webp.BitUtil;
import com.belvovio.search.internal.webp.WebpFrameState;
import com.belvovio.search.internal.bundled.media.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.bundled.media.imaging.multithreading.ExecutionContext;
import com.belvovio.search.internal.bundled.media.imaging.system.Disposable;

import java.util.Arrays;

public class FrameDecoder implements Disposable {
    private final MemoryScope memory;
    private final BlockWriter blockWriter;
    /**
     * Token partitions. Only the first partitionCount are filled, and row r reads from
     * partitions[r & (partitionCount - 1)].
     */
    private final BoolDecoder[] partitions = new BoolDecoder[8];
    private final RowSink filterHeader = new RowSink();
    /**
     * Indices 1 to 3 are the references that inter frames require, and a macroblock's refFrame
     * value indexes this array directly. Index 0 receives the pooled output buffer when
     * decodeFrame is called without a target.
     */
    private final FrameBuffer[] referenceFrames = new FrameBuffer[4];
    /**
     * acquireFreeFrame hands out the first of these five buffers that is not currently held in
     * referenceFrames.
     */
    private final FrameBuffer[] framePool = new FrameBuffer[5];
    /**
     * Key-frame sub-block modes down the left edge of the current macroblock, one per sub-block
     * row. They are the left context for the next macroblock's sub-mode probabilities.
     */
    private final byte[] leftModes = new byte[4];
    private final Segmentation filterDeltas = new Segmentation();
    private final FrameBuffer[] activeReferences = new FrameBuffer[4];
    /**
     * Slot 0 is the live set that the frame header updates. When refreshEntropy is 0, slot 1 is
     * made to refer to the same object.
     */
    private final FilterParams[] probabilities = new FilterParams[2];
    /**
     * One quantizer per segment id, filled by readQuantizers and selected by the macroblock's
     * segment in readResiduals.
     */
    private final Quantizer[] quantizers = new Quantizer[4];
    /**
     * Counts inter macroblocks per reference (refFrame minus one). prefetchReference uses these
     * counts to decide whether prefetching is worthwhile.
     */
    private final int[] referenceCounts = new int[3];
    private final SegmentParams segmentParams = new SegmentParams();
    /**
     * Only entries 2 and 3 are read from the header, and only on inter frames.
     */
    private final byte[] signBias = new byte[4];
    private BitReader bitReader;
    private byte colorSpace;
    private FrameBuffer currentFrame;
    private boolean filterEnabled;
    private int height;
    private WebpFrameState frameState;
    /**
     * Four key-frame sub-block modes per macroblock column, forming the above context for the row
     * being decoded.
     */
    private byte[] topModes;
    private boolean keyFrame;
    private int lumaStride;
    private ArrayView<MacroblockInfo> macroblocks;
    private ArrayView<MacroblockInfo> macroblockStorage;
    private short mbRows;
    private boolean borderedLayout;
    private boolean skipProbPresent;
    private short mbCols;
    /**
     * Clamp window for motion vectors in quarter-pixel units, 64 per macroblock. It starts one
     * macroblock beyond each frame edge and moves down by 64 with every macroblock step.
     */
    private final MotionVector mvMax = MotionVector.zero();
    private final MotionVector mvMin = MotionVector.zero();
    private int partitionCount;
    private Reconstructor reconstructor;
    private FrameBuffer previousFrame;
    private byte profile;
    private BoolDecoder headerDecoder;
    /**
     * One 32-byte entry per column plus one, holding 16 luma bytes followed by 8 U and 8 V bytes.
     * Column c writes its bottom row into entry c + 1.
     */
    private byte[][] topBorders;
    /**
     * Nine context bytes per column: slots 0 to 3 are the luma block columns, 4 to 7 are chroma
     * and 8 is the second-order block.
     */
    private byte[][] topNonzero;
    /**
     * Values of -1 keep the reference as it is. Any other value is the referenceFrames index to
     * take the reference from (see readBufferCopy).
     */
    private int altRefSource;
    private int goldenSource;
    private int refreshLast;
    private int refreshEntropy;
    private int chromaStride;
    private int width;
    private MacroblockState mbState;

    /**
     * All tables and buffers are allocated here, but dimensions, mbState and reconstructor exist
     * only after the first readFrameHeader.
     */
    public FrameDecoder(BitReader reader, WebpFrameState state, MemoryScope memory) {
        this.memory = memory;
        blockWriter = new BlockWriter(memory);
        currentFrame = new FrameBuffer(memory);
        initialize(state, reader);
    }

    /**
     * Puts x in the first two bytes and y in the last two of the array, in BitConverter's byte
     * order, so that a vector can be compared or tested for zero as a single int. The zero vector
     * packs to 0, and unpackMotionVector reverses the packing.
     */
    public static int packMotionVector(MotionVector vector) {
        byte[] bytes = BitConverter.getBytes(vector.x);
        byte[] yBytes = BitConverter.getBytes(vector.y);
        bytes[2] = yBytes[0];
        bytes[3] = yBytes[1];
        return BitConverter.toInt32(bytes, 0);
    }

    @Override
    public final void dispose() {
        if (TypeUtils.isInstanceOf(macroblocks, Disposable.class)) {
            ((Disposable) macroblocks).dispose();
        }
        if (TypeUtils.isInstanceOf(macroblockStorage, Disposable.class)) {
            ((Disposable) macroblockStorage).dispose();
        }
        headerDecoder.dispose();
        for (int i = 0; i < partitionCount; i++) {
            partitions[i].dispose();
        }
    }

    /**
     * A size of 0 means the frame runs to the end of the stream. Otherwise it ends size bytes
     * after the current position: position 100 with size 500 gives end 600.
     */
    public final FrameBuffer decodeFrame(long size, FrameBuffer target) {
        long end = bitReader.getStream().getLength();
        if (size != 0L) {
            end = bitReader.getStream().getPosition() + size;
        }
        readFrameHeader(end);
        // Kept before referenceFrames[0] may be replaced, and later becomes previousFrame for
        // segment-map inheritance.
        FrameBuffer previous = referenceFrames[0];
        filterEnabled = (filterHeader.getFilterLevel() & 0xff) != 0;
        // The Reconstructor is built inside readFrameHeader before filterEnabled is updated, so
        // the new value has to be pushed in here.
        reconstructor.setFilterEnabled(filterEnabled);
        FrameBuffer frame;
        // A caller-supplied target is decoded into directly and is not stored in referenceFrames.
        if (target != null) {
            frame = target;
        } else {
            FrameBuffer free = acquireFreeFrame();
            referenceFrames[0] = free;
            frame = free;
        }
        frame.initialize(width, height, 1);
        lumaStride = frame.getStrides()[0];
        chromaStride = frame.getStrides()[1];
        // An inter frame needs all three references. The check runs after the header is parsed, so
        // the stream has already advanced past it.
        if (!keyFrame && (referenceFrames[1] == null || referenceFrames[2] == null || referenceFrames[3] == null)) {
            throw new ImagingException("Discarding interframe without a prior keyframe!");
        }
        frame.setData(new byte[mbCols * mbRows]);
        // Copy fields of -1 leave golden and alt-ref on their own buffers. A refresh yields index
        // 0, which is the buffer this frame is decoded into.
        activeReferences[3] = altRefSource != -1 ? referenceFrames[altRefSource] : referenceFrames[3];
        activeReferences[2] = goldenSource != -1 ? referenceFrames[goldenSource] : referenceFrames[2];
        activeReferences[1] = refreshLast != 0 ? currentFrame : referenceFrames[1];
        activeReferences[0] = currentFrame;
        if (!borderedLayout) {
            MathUtil.fillRange(macroblocks, new MacroblockInfo(), true, mbRows * 2 - 1, mbCols);
        }
        if (!borderedLayout && keyFrame) {
            // Key frames start every above sub-block mode at 2, the same value leftModes is reset
            // to at each row start.
            Arrays.fill(topModes, (byte) 2);
        }
        // Pre-reads all macroblock headers when the segment map is kept rather than sent, so that
        // segment ids can be copied from the previous frame's map.
        if (!borderedLayout && previousFrame != null && segmentParams.isSegmentationEnabled()
                && !segmentParams.isUpdateMap()) {
            inheritSegmentMap(frame, previousFrame);
        }
        // The new frame becomes current only now. Everything before this still saw the previous
        // current frame.
        currentFrame = frame;
        previousFrame = previous;
        mvMin.y = -64;
        // The vertical window spans one macroblock above the frame to one below it: with 4 rows,
        // mvMax.y is (3 << 6) + 64 = 256.
        mvMax.y = (mbRows - 1 << 6) + 64;
        decodeMacroblocks();
        return currentFrame;
    }

    /**
     * Returns 0 when the buffer is refreshed from this frame. Otherwise a 2-bit literal chooses: 1
     * takes the last frame, and 2 takes the other long-term buffer (golden gets 3, alt-ref gets
     * 2). Anything else gives -1, keeping the buffer.
     */
    private int readBufferCopy(int refresh, int target) {
        if (refresh != 0) {
            return 0;
        }
        switch (headerDecoder.readLiteral(2)) {
            case 1:
                return 1;
            case 2:
                return target == 2 ? 3 : 2;
            default:
                return -1;
        }
    }

    // Saves the bottom pixel row of the macroblock: 16 luma bytes, then 8 bytes of each chroma plane.
    private void copyBottomRow(byte[] border, int lumaOffset, int uOffset, int vOffset, boolean lumaOnly) {
        // Row 15 is the last luma pixel row of the macroblock. Chroma blocks are 8 rows high, so
        // row 7 is used for U and V.
        ByteBuffer2.copyBytes(currentFrame.getPlanes()[0], lumaOffset + 15L * lumaStride, border, 0L, 16L);
        if (lumaOnly) {
            return;
        }
        ByteBuffer2.copyBytes(currentFrame.getPlanes()[1], uOffset + 7L * chromaStride, border, 16L, 8L);
        ByteBuffer2.copyBytes(currentFrame.getPlanes()[2], vOffset + 7L * chromaStride, border, 24L, 8L);
    }

    private void clampMotionVector(MotionVector target, MotionVector source) {
        // Bounds come from the sliding window, so a vector may reach at most one macroblock past
        // any frame edge.
        target.x = MathUtil.clamp(source.x, mvMin.x, mvMax.x);
        target.y = MathUtil.clamp(source.y, mvMin.y, mvMax.y);
    }

    /**
     * Returns 0 when the first bool, read with probs[0], ends the block at once. Otherwise it
     * returns one past the last decoded position, or 16. For example, a token at position 0
     * followed by end-of-block returns 1.
     */
    private static int decodeCoefficients(BoolDecoder decoder, short[] output, byte[][][] bands, int first, int context,
            short[] dequant, byte[] zigzag) {
        byte[] probs = bands[first][context];
        return decoder.readBool(probs[0] & 0xff) == 0 ? 0
                : decodeTokens(decoder, output, bands, first, probs, dequant, zigzag);
    }

    /**
     * Single-element arrays let decodeToken hand back the advanced position and the next
     * probability row. The first pass skips the end-of-block read because decodeCoefficients has
     * already made it.
     */
    private static int decodeTokens(BoolDecoder decoder, short[] output, byte[][][] bands, int index, byte[] probs,
            short[] dequant, byte[] zigzag) {
        int first = 1;
        byte[][] probsRef = {null};
        int[] indexRef = {0};
        do {
            if (first != 0) {
                first = 0;
                indexRef[0] = index;
                probsRef[0] = probs;
                boolean decoded = decodeToken(decoder, output, bands, indexRef, probsRef, dequant, zigzag);
                index = indexRef[0];
                probs = probsRef[0];
                if (!decoded) {
                    return index;
                }
            } else {
                // End of block
                if (decoder.readBool(probs[0] & 0xff) == 0) {
                    return index;
                }
                indexRef[0] = index;
                probsRef[0] = probs;
                boolean decoded = decodeToken(decoder, output, bands, indexRef, probsRef, dequant, zigzag);
                index = indexRef[0];
                probs = probsRef[0];
                if (!decoded) {
                    return index;
                }
            }
        } while (++index < 16);
        return index;
    }

    /**
     * Each zero token advances the position and switches to context row 0 of the next position.
     * Reaching 16 this way returns false with no coefficient written.
     */
    private static boolean decodeToken(BoolDecoder decoder, short[] output, byte[][][] bands, int[] index,
            byte[][] probs, short[] dequant, byte[] zigzag) {
        // Skip zero tokens
        while (decoder.readBool(probs[0][1] & 0xff) == 0) {
            if (++index[0] == 16) {
                return false;
            }
            probs[0] = bands[index[0]][0];
        }
        int value;
        // A value of 1 selects context row 1 for the next position. Larger values select row 2,
        // further down.
        if (decoder.readBool(probs[0][2] & 0xff) == 0) {
            value = 1;
            if (index[0] < bands.length - 1) {
                probs[0] = bands[index[0] + 1][1];
            }
        } else {
            // Small values: probs[4] chooses 2 or more, and probs[5] adds one, so the results are
            // 2, 3 or 4.
            if (decoder.readBool(probs[0][3] & 0xff) == 0) {
                value = decoder.readBool(probs[0][4] & 0xff);
                if (value != 0) {
                    value += decoder.readProb(probs[0][5] & 0xff) & 0xff;
                }
                value += 2;
            } else if (decoder.readBool(probs[0][6] & 0xff) == 0) {
                if (decoder.readBool(probs[0][7] & 0xff) == 0) {
                    // Fixed-table categories: the first gives 5 or 6, and the second gives 7 to 10
                    // from two extra bits.
                    value = 5 + (decoder.readProb(CodingTables.CAT1_PROBS[0] & 0xff) & 0xff);
                } else {
                    value = 7 + ((decoder.readProb(CodingTables.CAT2_PROBS[0] & 0xff) & 0xff) << 1)
                            + (decoder.readProb(CodingTables.CAT2_PROBS[1] & 0xff) & 0xff);
                }
            } else {
                // The two bits high and category select one of four larger categories. The base is
                // 3 + (8 << category), so category 2 starts at 35 before its extra bits are added.
                int high = decoder.readProb(probs[0][8] & 0xff) & 0xff;
                int category = (high << 1) + (decoder.readProb(probs[0][9 + high] & 0xff) & 0xff);
                value = 3 + (8 << category) + decoder.readExtraBits(CodingTables.CAT_EXTRA_PROBS[category]);
            }
            // The bound check keeps the lookahead from indexing past the last position row after
            // position 15.
            if (index[0] < bands.length - 1) {
                probs[0] = bands[index[0] + 1][2];
            }
        }
        // Position 0 uses dequant[0] and every other position uses dequant[1]. For example, value
        // 3 with sign bit 1 at position 5, with dequant[1] = 20, writes -60 at zigzag[5].
        output[zigzag[index[0]] & 0xff] = (short) (((decoder.readBit() & 0xff) != 0 ? -value : value)
                * dequant[Converter.toInt32(Boolean.valueOf(index[0] != 0))]);
        return true;
    }

    /**
     * Reads the header fields in a fixed order from two sources: raw bytes through bitReader, and
     * then bool-coded fields through headerDecoder. Any change to the order desynchronises
     * everything after it.
     */
    private void readFrameHeader(long end) {
        keyFrame = (bitReader.readBits(8, true) & 1) == 0;
        profile = (byte) (bitReader.readBits(8, true) >> 1 & 7);
        bitReader.readBits(8, true);
        short frameWidth = (short) frameState.getXOffset();
        short frameHeight = (short) frameState.getYOffset();
        // Three more raw bytes are read as a 24-bit value, and the bits above the lowest five give
        // the length of the bool-coded header.
        int headerSize = BitUtil.readUInt24(bitReader.readBytes(3)) >> 5;
        if ((profile & 0xff) > 3) {
            throw new ImagingException(StringHelper.concat(new String[]{"Unknown profile: ",
                    ByteParser.toHexString(profile)}));
        }
        // Compares against the bytes left before end, so an oversized header fails here instead of
        // reading into the next frame's data.
        if (headerSize > end - bitReader.getStream().getPosition()) {
            throw new ImagingException("Header size is larger than data provided");
        }
        if (keyFrame) {
            int startCode = BitUtil.readUInt24(bitReader.readBytes(3));
            if (startCode != 2752925) {
                throw new ImagingException(StringHelper.concat(new String[]{"Invalid start code: ",
                        HexFormatter.toHexString(startCode)}));
            }
            byte[] dimensions = bitReader.readBytes(4);
            // Only the low 14 bits of each 16-bit field are used for the size, and the top two
            // bits are discarded.
            frameWidth = (short) (BitUtil.readUInt16(new byte[]{dimensions[0], dimensions[1]}) & 0x3fff);
            frameHeight = (short) (BitUtil.readUInt16(new byte[]{dimensions[2], dimensions[3]}) & 0x3fff);
            goldenSource = Converter.toInt16(Boolean.valueOf(altRefSource == 0));
            resetCoefficientProbs();
            // Defaults are cloned because later header updates write into these arrays in place,
            // and the shared CodingTables would otherwise change.
            probabilities[0].setYModeProbs((byte[]) CodingTables.DEFAULT_Y_MODE_PROBS.clone());
            probabilities[0].setUvModeProbs((byte[]) CodingTables.DEFAULT_UV_MODE_PROBS.clone());
            byte[][] mvProbs = new byte[CodingTables.DEFAULT_MV_PROBS.length][];
            probabilities[0].setMvProbs(mvProbs);
            for (int i = 0; i < CodingTables.DEFAULT_MV_PROBS.length; i++) {
                mvProbs[i] = (byte[]) CodingTables.DEFAULT_MV_PROBS[i].clone();
            }
            segmentParams.setUpdateMap(false);
            segmentParams.setAbsoluteDelta(false);
            filterDeltas.setDeltasEnabled(false);
        }
        // Every header field from here on comes from this bool decoder, not from bitReader.
        byte[] header = bitReader.readBytes(headerSize);
        headerDecoder = new BoolDecoder(header);
        if (keyFrame) {
            // Only a colour-space bit of zero is accepted. The bit after it is read and ignored.
            colorSpace = headerDecoder.readBit();
            if ((colorSpace & 0xff) != 0) {
                throw new ImagingException("Unspecified colorspace");
            }
            headerDecoder.readBit();
            segmentParams.setSegmentationEnabled((headerDecoder.readBit() & 0xff) != 0);
        }
        if (segmentParams.isSegmentationEnabled()) {
            // Without segmentation, updateMap is forced off so that readMacroblockHeader neither
            // reads nor copies segment ids.
            readSegmentHeader();
        } else {
            segmentParams.setUpdateMap(false);
        }
        filterHeader.setSimpleFilter((headerDecoder.readBit() & 0xff) != 0);
        filterHeader.setFilterLevel((byte) headerDecoder.readLiteral(6));
        filterHeader.setSharpness((byte) headerDecoder.readLiteral(3));
        filterDeltas.setDeltasEnabled((headerDecoder.readBit() & 0xff) != 0);
        if (filterDeltas.isDeltasEnabled() && (headerDecoder.readBit() & 0xff) != 0) {
            readFilterDeltas();
        }
        // Partitions take all remaining bytes up to end, so this has to come after every raw-byte
        // read.
        readPartitions(end);
        // Must follow readPartitions, because setDimensions uses partitionCount to choose the
        // macroblock layout.
        setDimensions(frameWidth, frameHeight);
        // Comes after readSegmentHeader, since each segment's quantizer index may be relative to
        // the base index read here.
        readQuantizers();
        if (!keyFrame) {
            readBufferCopyFlags();
            signBias[2] = headerDecoder.readBit();
            signBias[3] = headerDecoder.readBit();
        }
        refreshEntropy = headerDecoder.readBit() & 0xff;
        if (refreshEntropy == 0) {
            probabilities[1] = probabilities[0];
        }
        // Key frames always refresh the last-frame reference, and inter frames read a flag for it.
        refreshLast = Converter.toInt16(Boolean.valueOf(keyFrame || (headerDecoder.readBit() & 0xff) != 0));
        readCoefficientProbUpdates();
        skipProbPresent = (headerDecoder.readBit() & 0xff) != 0;
        if (skipProbPresent) {
            probabilities[0].setSkipProb((byte) headerDecoder.readLiteral(8));
        }
        if (!keyFrame) {
            probabilities[0].setIntraProb((byte) headerDecoder.readLiteral(8));
            probabilities[0].setLastProb((byte) headerDecoder.readLiteral(8));
            probabilities[0].setGoldenProb((byte) headerDecoder.readLiteral(8));
            readModeProbs(19);
        }
        // Rebuilt each frame so it sees the current dimensions, topBorders and mbState, which
        // setDimensions replaces.
        reconstructor = new Reconstructor(mbCols, mbRows, filterEnabled, referenceFrames, filterHeader, profile & 0xff,
                topBorders, blockWriter, mbState);
    }

    /**
     * Sub-block modes go into the macroblock through setCoeffAt. In mode 1 (the bordered indexing
     * used by inheritSegmentMap) the entry above, one row back at stride mbCols + 1, is copied in
     * first and then serves as the above context.
     */
    private void readSubblockModes(ArrayView<MacroblockInfo> list, int index, int column, int mode) {
        int position = 0;
        if (mode == 1) {
            int aboveIndex = index - mbCols - 1;
            list.getItem(index).copyFrom(list.getItem(aboveIndex));
        }
        if (keyFrame) {
            byte[] leftModes = this.leftModes;
            int offset = 0;
            byte[] top;
            if (mode == 1) {
                top = list.getItem(index).getSubblockModes();
            } else {
                offset = 4 * column;
                top = topModes;
            }
            // Modes are decoded in raster order, and each one overwrites the above and left
            // context before the next read. Sub-block (1, 2) therefore uses the mode written by
            // (0, 2) and the one written by (1, 1).
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    byte[] probs = CodingTables.KEYFRAME_SUB_MODE_PROBS[top[offset + x] & 0xff][leftModes[y] & 0xff];
                    list.getItem(index).setCoeffAt(position,
                            (byte) headerDecoder.readTree(CodingTables.SUB_MODE_TREE, probs));
                    byte subMode = list.getItem(index).getCoeffs()[position];
                    top[offset + x] = subMode;
                    leftModes[y] = subMode;
                    position++;
                }
            }
        } else {
            // Inter frames use one fixed probability set with no neighbour context.
            for (int i = 0; i < 16; i++) {
                list.getItem(index).setCoeffAt(i,
                        (byte) headerDecoder.readTree(CodingTables.SUB_MODE_TREE, CodingTables.SUB_MODE_PROBS));
            }
        }
    }

    /**
     * Modes 4 and 7 have no second-order block. All other modes decode one first, let its inverse
     * transform fill the luma DC values, and then decode luma from position 1 with plane type 0.
     */
    private void readResiduals(BoolDecoder decoder, ArrayView<MacroblockInfo> list, int index, byte[] topContext,
            byte[] leftContext) {
        int firstCoeff = 0;
        int planeType = 3;
        int total = 0;
        int segment = list.getItem(index).getSegment() & 0xff;
        int dcOffset = 0;
        if (list.getItem(index).getYMode() != 4 && list.getItem(index).getYMode() != 7) {
            // Second-order (Y2) block
            int context = (topContext[8] & 0xff) + (leftContext[8] & 0xff);
            int count = decodeCoefficients(decoder, mbState.getY2Coefficients(), probabilities[0].getCoeffProbs()[1],
                    0, context, quantizers[segment].getY2Matrix(), CodingTables.ZIGZAG);
            byte nonzero = Converter.toByte(Boolean.valueOf(count != 0));
            topContext[8] = nonzero;
            leftContext[8] = nonzero;
            if (count != 0) {
                total += count;
                dcOffset = 1;
                // When only the first coefficient is present, the cheaper DC-only inverse is used.
                if (count == 1) {
                    RowSink.inverseWalshDcOnly(mbState.getCoefficients(), mbState.getY2Coefficients());
                } else {
                    RowSink.inverseWalsh(mbState.getCoefficients(), mbState.getY2Coefficients());
                }
            }
            firstCoeff = 1;
            planeType = 0;
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                int context = (leftContext[y] & 0xff) + (topContext[x] & 0xff);
                int count = decodeCoefficients(decoder, mbState.getCoefficients()[y][x],
                        probabilities[0].getCoeffProbs()[planeType], firstCoeff, context,
                        quantizers[segment].getY1Matrix(), probabilities[0].getZigzag());
                // The stored value is 1 when only DC exists. With a second-order block a count of
                // 0 still stores 1, because its DC came from that transform. addResiduals reads
                // these bytes.
                mbState.getNonzeroFlags()[y][x] = (byte) (count + dcOffset);
                leftContext[y] = Converter.toByte(Boolean.valueOf(count != 0));
                topContext[x] = Converter.toByte(Boolean.valueOf(count != 0));
                total += count;
            }
        }
        // Chroma planes 4 and 5 have 2x2 blocks each. U uses context slots 4 and 6, and V uses 5
        // and 7.
        for (int plane = 4; plane < 6; plane++) {
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 2; x++) {
                    int context = (leftContext[plane + 2 * y] & 0xff) + (topContext[plane + 2 * x] & 0xff);
                    int count = decodeCoefficients(decoder, mbState.getCoefficients()[plane][(y << 1) + x],
                            probabilities[0].getCoeffProbs()[2], 0, context, quantizers[segment].getUvMatrix(),
                            probabilities[0].getZigzag());
                    mbState.getNonzeroFlags()[plane][(y << 1) + x] = (byte) count;
                    topContext[plane + 2 * x] = Converter.toByte(Boolean.valueOf(count != 0));
                    leftContext[plane + 2 * y] = Converter.toByte(Boolean.valueOf(count != 0));
                    total += count;
                }
            }
        }
        // A macroblock with no coefficients at all is marked skipped, so decodeMacroblockRow adds
        // no residual and clears its contexts.
        if (total == 0) {
            list.getItem(index).setSkip(true);
        }
    }

    /**
     * mapIndex is the raster position in the segment map, and previousMapIndex is -1 when there is
     * no previous map to copy. mode 0 is the two-per-row indexing and mode 1 the bordered
     * indexing.
     */
    private void readMacroblockHeader(FrameBuffer frame, ArrayView<MacroblockInfo> list, int index, int column,
            int mapIndex, int previousMapIndex, int mode) {
        BoolDecoder headerDecoder = this.headerDecoder;
        FilterParams[] probabilities = this.probabilities;
        if (segmentParams.isUpdateMap()) {
            // A two-level tree gives the segment id as 2 * first + second: first = 1 and second =
            // 0 give segment 2.
            byte first = headerDecoder.readProb(probabilities[0].getSegmentProbs()[0] & 0xff);
            frame.getSegmentMap()[mapIndex] = (byte) ((headerDecoder.readProb(
                    probabilities[0].getSegmentProbs()[1 + (first & 0xff)] & 0xff) & 0xff) + 2 * (first & 0xff));
        } else if (segmentParams.isSegmentationEnabled()) {
            // Without a new map, the id is copied from the previous frame's map when one exists.
            // Otherwise the current entry is kept.
            frame.getSegmentMap()[mapIndex] = previousMapIndex != -1 && previousFrame != null
                    && previousFrame.getSegmentMap() != null ? previousFrame.getSegmentMap()[previousMapIndex]
                    : frame.getSegmentMap()[mapIndex];
        }
        MacroblockInfo info = list.getItem(index);
        info.setSegment(frame.getSegmentMap()[mapIndex]);
        // When the frame sends no skip probability, no macroblock starts as skipped.
        info.setSkip(((skipProbPresent ? headerDecoder.readProb(probabilities[0].getSkipProb() & 0xff) : (byte) 0)
                & 0xff) != 0);
        if (keyFrame) {
            info.setYMode(headerDecoder.readTree(CodingTables.KEYFRAME_Y_MODE_TREE,
                    CodingTables.KEYFRAME_Y_MODE_PROBS));
            if (info.getYMode() == 4) {
                readSubblockModes(list, index, column, mode);
            } else {
                // Repeats the sub-block mode in all four bytes
                int modes = (CodingTables.Y_MODE_TO_SUB_MODE[info.getYMode()] & 0xff) * 16843009;
                if (borderedLayout) {
                    info.setIntraModes(modes);
                } else {
                    BitUtil.writeInt32(topModes, modes, 4 * column);
                }
                BitUtil.writeInt32(leftModes, modes, 0);
            }
            info.setUvMode((byte) headerDecoder.readTree(CodingTables.UV_MODE_TREE,
                    CodingTables.KEYFRAME_UV_MODE_PROBS));
            // refFrame 0 marks an intra macroblock, which prefetching and the filter deltas rely
            // on.
            info.setRefFrame((byte) 0);
        } else if (headerDecoder.readBool(probabilities[0].getIntraProb() & 0xff) != 0) {
            if (headerDecoder.readBool(probabilities[0].getLastProb() & 0xff) != 0) {
                // The inter branch chooses reference 1 (last), 2 (golden) or 3 (alt-ref) with
                // three header probabilities.
                info.setRefFrame((headerDecoder.readProb(probabilities[0].getGoldenProb() & 0xff) & 0xff) != 0
                        ? (byte) 3 : (byte) 2);
            } else {
                info.setRefFrame((byte) 1);
            }
            referenceCounts[(info.getRefFrame() & 0xff) - 1]++;
            readMotionVectors(list, index, mode);
        } else {
            info.setYMode(headerDecoder.readTree(CodingTables.Y_MODE_TREE, probabilities[0].getYModeProbs()));
            if (info.getYMode() == 4) {
                readSubblockModes(list, index, column, mode);
            }
            info.setUvMode((byte) headerDecoder.readTree(CodingTables.UV_MODE_TREE,
                    probabilities[0].getUvModeProbs()));
            info.setRefFrame((byte) 0);
            // Intra macroblocks in inter frames get split mode 4 and a zero vector, so neighbours
            // reading them for motion prediction see no motion.
            info.setSplitMode(4);
            info.setMotionVectorAt(0, MotionVector.zero());
        }
    }

    /**
     * Decodes one row of macroblocks. The row is taken from the upper 16 bits of mbState's
     * position.
     */
    private void decodeMacroblockRow() {
        int row = mbState.getPosition() >> 16;
        int mapIndex = row * mbCols;
        // partitionCount is a power of two, so the mask picks row modulo count: with 4 partitions,
        // row 6 reads partition 2.
        BoolDecoder partition = partitions[row & partitionCount - 1];
        // Starting byte offsets of the row in the Y, U and V planes. The U and V planes share an
        // offset because they are separate arrays with the same stride.
        int[] offsets = {16 * row * lumaStride, 8 * row * chromaStride, 8 * row * chromaStride};
        ArrayView<MacroblockInfo> list;
        int index;
        if (borderedLayout) {
            list = this.macroblockStorage;
            // Bordered indexing has a stride of mbCols + 1, with one border row above and one
            // border entry at the left.
            index = (mbCols + 1) * (row + 1) + 1;
        } else {
            list = macroblocks;
            index = (mbRows - row - 1) * 2;
            if (index > 0) {
                list.setItem(index - 1, new MacroblockInfo());
            }
            // Sets all four left modes to 2
            BitUtil.writeInt32(leftModes, 33686018, 0);
        }
        // Left contexts restart at zero for every row, because the first macroblock has no left
        // neighbour.
        Arrays.fill(mbState.getLeftNonzero(), (byte) 0);
        mvMin.x = -64;
        mvMax.x = (mbCols - 1 << 6) + 64;
        int column = 0;
        while (column < mbCols) {
            Prefetcher.prefetch(currentFrame.getPlanes()[0], lumaStride, 4,
                    offsets[0] + (column & 3) * 4 * lumaStride + 64);
            Prefetcher.prefetch(currentFrame.getPlanes()[1], offsets[2] - offsets[1], 2,
                    offsets[1] + (column & 7) * chromaStride + 64);
            if (!borderedLayout) {
                readMacroblockHeader(currentFrame, list, index, column, mapIndex, mapIndex, 0);
            }
            prefetchReference(list, index, column, row, mapIndex, 1);
            MacroblockInfo info = list.getItem(index);
            // The skip flag here may have come from the header. readResiduals can also set it
            // after finding no coefficients, which the check at the next skip test then sees.
            if (!info.isSkip()) {
                readResiduals(partition, list, index, topNonzero[column], mbState.getLeftNonzero());
            }
            // Modes up to 4 are intra and use neighbouring pixels. Higher modes are inter and use
            // reference frames.
            if (info.getYMode() <= 4) {
                reconstructor.reconstructIntra(currentFrame, offsets, list, index, column, row);
            } else {
                reconstructor.reconstructInter(currentFrame, offsets, list, index, column, row);
            }
            prefetchReference(list, index, column, row, mapIndex, 2);
            if (!info.isSkip()) {
                addResiduals(offsets, list, index);
            } else {
                // A skipped macroblock leaves zero contexts for its neighbours. Slot 8 is cleared
                // only when the macroblock would have had a second-order block, so for modes 4 and
                // 7 the earlier Y2 context carries over.
                MathUtil.fillBytes(mbState.getLeftNonzero(), (byte) 0, false, 0, 8);
                MathUtil.fillBytes(topNonzero[column], (byte) 0, false, 0, 8);
                if (info.getYMode() != 4 && info.getYMode() != 7) {
                    mbState.getLeftNonzero()[8] = 0;
                    topNonzero[column][8] = 0;
                }
            }
            // Filter parameters are stored per column and used by filterMacroblockRow once the
            // whole row is reconstructed.
            if (filterEnabled) {
                computeFilterInfo(list, index, mbState.getFilterInfos()[column]);
            }
            prefetchReference(list, index, column, row, mapIndex, 3);
            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
            // Moving right one macroblock shifts the window 64 quarter pixels left relative to the
            // block. With mbCols = 10, column 3 allows x from -256 to 448.
            mvMin.x = mvMin.x - 64;
            mvMax.x = mvMax.x - 64;
            column++;
            mapIndex++;
            index++;
        }
    }

    private void decodeMacroblocks() {
        CancellationToken token = ExecutionContext.getCancellationToken();
        for (int row = 0; row < mbRows; row++) {
            // Cancellation is checked only every 100 rows, to keep the cost of the check low on
            // large frames.
            if (row % 100 == 0 && token.isCancellationRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            mbState.setPosition(row << 16);
            decodeMacroblockRow();
            if (filterEnabled) {
                // Each row is filtered before the next row is decoded. filterMacroblockRow first
                // saves unfiltered bottom rows into topBorders, which the Reconstructor was given.
                filterMacroblockRow();
            }
            mvMin.y = mvMin.y - 64;
            mvMax.y = mvMax.y - 64;
        }
    }

    /**
     * Reads every macroblock header ahead of decoding, using bordered indexing (mbCols + 1 per
     * row) and mode 1. It passes the same map position for the previous frame only when a previous
     * frame exists.
     */
    private void inheritSegmentMap(FrameBuffer frame, FrameBuffer previous) {
        CancellationToken token = ExecutionContext.getCancellationToken();
        mvMin.y = -64;
        mvMax.y = (short) ((mbRows - 1 << 6) + 64);
        ArrayView<MacroblockInfo> macroblockStorage = this.macroblockStorage;
        for (int row = 0; row < mbRows; row++) {
            if (row % 100 == 0 && token.isCancellationRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            int index = (mbCols + 1) * (row + 1) + 1;
            int mapIndex = row * mbCols;
            // The left modes are reset each row to the same packed value that the row-0 border
            // entries receive as intra modes.
            byte[] bytes = BitConverter.getBytes(33686018);
            leftModes[0] = bytes[0];
            leftModes[1] = bytes[1];
            leftModes[2] = bytes[2];
            leftModes[3] = bytes[3];
            mvMin.x = -64;
            mvMax.x = (mbCols - 1 << 6) + 64;
            int column = 0;
            while (column < mbCols) {
                if (row == 0) {
                    macroblockStorage.getItem(index - mbCols - 1).setIntraModes(33686018);
                }
                readMacroblockHeader(frame, macroblockStorage, index, column, mapIndex,
                        previous != null ? mapIndex : -1, 1);
                mvMin.x = mvMin.x - 64;
                mvMax.x = mvMax.x - 64;
                column++;
                mapIndex++;
                index++;
            }
            mvMin.y = mvMin.y - 64;
            mvMax.y = mvMax.y - 64;
        }
    }

    /**
     * Builds near-vector candidates from the above, left and above-left neighbours. It then
     * decodes a tree that picks zero motion, one of the candidates, a new vector or a split.
     */
    private void readMotionVectors(ArrayView<MacroblockInfo> list, int index, int mode) {
        MacroblockInfo[] neighbours = {null, list.getItem(index - 1), null};
        int count = 0;
        MotionVector[] nearVectors = (MotionVector[]) SystemArray.unwrap(
                SystemArray.createInstance(TypeUtils.typeOf(MotionVector.class), 4));
        byte[] weights = new byte[4];
        // In mode 0 the above and above-left entries are at index + 2 and index + 1. In bordered
        // mode they are one row back, at index - mbCols - 1 and index - mbCols - 2.
        if (mode == 0) {
            neighbours[0] = list.getItem(index + 2);
            neighbours[2] = list.getItem(index + 1);
        } else {
            neighbours[0] = list.getItem(index - mbCols - 1);
            neighbours[2] = list.getItem(index - mbCols - 2);
        }
        MotionVector.zero().copyTo(nearVectors[0]);
        MotionVector.zero().copyTo(nearVectors[1]);
        MotionVector.zero().copyTo(nearVectors[2]);
        // Slot 0 collects the weight of zero vectors, and slots 1 to 3 hold distinct nonzero
        // candidates. For example, if above and left both move by (4, 0) and above-left is intra,
        // the result is slot 1 = (4, 0) with weight 4 and weights[0] = 0.
        count = accumulateNearVector(0, neighbours, nearVectors, count, weights);
        count = accumulateNearVector(1, neighbours, nearVectors, count, weights);
        accumulateNearVector(2, neighbours, nearVectors, count, weights);
        list.getItem(index).setSplitMode(4);
        // A false result means zero motion with mode 5. Every other outcome uses mode 6 unless a
        // split is chosen.
        if (headerDecoder.readBool(CodingTables.MODE_CONTEXTS[weights[0] & 0xff][0]) != 0) {
            list.getItem(index).setYMode(6);
            // A third candidate equal to the first is merged into it, and the two best are then
            // ordered so that slot 1 carries the larger weight.
            if ((weights[3] & 0xff) != 0 && MotionVector.areEqual(nearVectors[1], nearVectors[3])) {
                weights[1] = (byte) ((weights[1] & 0xff) + 1);
            }
            if ((weights[2] & 0xff) > (weights[1] & 0xff)) {
                byte weight = weights[1];
                weights[1] = weights[2];
                weights[2] = weight;
                MotionVector vector = nearVectors[1];
                nearVectors[1] = nearVectors[2];
                nearVectors[2] = vector;
            }
            if (headerDecoder.readBool(CodingTables.MODE_CONTEXTS[weights[1] & 0xff][1]) != 0) {
                if (headerDecoder.readBool(CodingTables.MODE_CONTEXTS[weights[1] & 0xff][2]) != 0) {
                    // The best vector is candidate 1 when its weight is at least that of zero
                    // vectors, otherwise candidate 0. It becomes the base for new and split
                    // vectors.
                    clampMotionVector(list.getItem(index).getMotionVector(),
                            nearVectors[0 + Converter.toInt16(Boolean.valueOf((weights[1] & 0xff)
                            >= (weights[0] & 0xff)))]);
                    // The split context counts split neighbours, with left and above weighted 2
                    // and above-left 1. Left and above split with above-left not gives 4.
                    weights[3] = (byte) ((Converter.toInt16(Boolean.valueOf(neighbours[1].getYMode() == 7))
                            + Converter.toInt16(Boolean.valueOf(neighbours[0].getYMode() == 7))) * 2
                            + Converter.toInt16(Boolean.valueOf(neighbours[2].getYMode() == 7)));
                    if (headerDecoder.readBool(CodingTables.MODE_CONTEXTS[weights[3] & 0xff][3]) != 0) {
                        list.getItem(index).setYMode(7);
                        // After a split, the macroblock's own vector is the vector of its last
                        // part.
                        list.getItem(index).setMotionVector(list.getItem(index).getMotionVectors()[
                                readSplitMotionVectors(list, index, mode) - 1]);
                    } else {
                        // A new vector is the clamped best vector plus a decoded delta, y first
                        // and then x. The sum itself is not clamped.
                        int y = list.getItem(index).getMotionVector().y + readMotionVectorComponent(0);
                        int x = list.getItem(index).getMotionVector().x + readMotionVectorComponent(1);
                        list.getItem(index).setMotionVector(new MotionVector(x, y));
                        list.getItem(index).setMotionVectorAt(0, list.getItem(index).getMotionVector());
                    }
                } else {
                    clampMotionVector(list.getItem(index).getMotionVector(), nearVectors[2]);
                    list.getItem(index).setMotionVectorAt(0, list.getItem(index).getMotionVector());
                }
            } else {
                clampMotionVector(list.getItem(index).getMotionVector(), nearVectors[1]);
                list.getItem(index).setMotionVectorAt(0, list.getItem(index).getMotionVector());
            }
        } else {
            list.getItem(index).setYMode(5);
            list.getItem(index).setMotionVector(MotionVector.zero());
            list.getItem(index).setMotionVectorAt(0, list.getItem(index).getMotionVector());
        }
    }

    /**
     * Decodes a split macroblock's parts and returns how many there are, so that the caller can
     * take the last part's vector.
     */
    private int readSplitMotionVectors(ArrayView<MacroblockInfo> list, int index, int mode) {
        MacroblockInfo left = list.getItem(index - 1);
        byte[] leftPartition = CodingTables.SPLIT_PARTITIONS[left.getSplitMode()];
        MotionVector[] leftVectors = left.getMotionVectors();
        MotionVector[] vectors = list.getItem(index).getMotionVectors();
        MacroblockInfo above = mode == 0 ? list.getItem(index + 2) : list.getItem(index - mbCols - 1);
        byte[] abovePartition = CodingTables.SPLIT_PARTITIONS[above.getSplitMode()];
        MotionVector[] aboveVectors = above.getMotionVectors();
        int splitType;
        // Split tree: a false first bool gives type 3, a false second bool gives type 2, and
        // otherwise one more bool chooses 0 or 1.
        if (headerDecoder.readBool(CodingTables.SPLIT_PROBS[0] & 0xff) != 0) {
            if (headerDecoder.readBool(CodingTables.SPLIT_PROBS[1] & 0xff) != 0) {
                splitType = 0 + (headerDecoder.readProb(CodingTables.SPLIT_PROBS[2] & 0xff) & 0xff);
            } else {
                splitType = 2;
            }
        } else {
            splitType = 3;
        }
        int partCount = CodingTables.SPLIT_COUNTS[splitType] & 0xff;
        byte[] partition = CodingTables.SPLIT_PARTITIONS[splitType];
        byte[] firstBlocks = CodingTables.SPLIT_FIRST_BLOCKS[splitType];
        list.getItem(index).setSplitMode(splitType);
        for (int part = 0; part < partCount; part++) {
            int block = firstBlocks[part] & 0xff;
            // A block in the first column takes its left vector from block + 3 of the left
            // macroblock. Other blocks use their own left neighbour's part. Above vectors work the
            // same way with block + 12 and block - 4.
            int leftVector = packMotionVector((block & 3) == 0 ? leftVectors[leftPartition[block + 3] & 0xff]
                    : vectors[partition[block - 1] & 0xff]);
            int aboveVector = packMotionVector(block <= 3 ? aboveVectors[abovePartition[block + 12] & 0xff]
                    : vectors[partition[block - 4] & 0xff]);
            byte[] probs = getSubMvRefProbs(leftVector, aboveVector);
            // A false first read copies the left vector, a false second read copies the above
            // vector, a false third read gives zero, and otherwise a delta is added to the
            // macroblock's best vector.
            if (headerDecoder.readBool(probs[0] & 0xff) != 0) {
                if (headerDecoder.readBool(probs[1] & 0xff) != 0) {
                    if (headerDecoder.readBool(probs[2] & 0xff) != 0) {
                        int y = list.getItem(index).getMotionVector().y + readMotionVectorComponent(0);
                        int x = list.getItem(index).getMotionVector().x + readMotionVectorComponent(1);
                        list.getItem(index).setMotionVectorAt(part, new MotionVector(x, y));
                    } else {
                        list.getItem(index).setMotionVectorAt(part, MotionVector.zero());
                    }
                } else {
                    unpackMotionVector(list.getItem(index).getMotionVectors()[part], aboveVector);
                }
            } else {
                unpackMotionVector(list.getItem(index).getMotionVectors()[part], leftVector);
            }
        }
        return partCount;
    }

    /**
     * Filter level: the segment's level (added to the frame level unless the segment uses absolute
     * values) or the frame level, plus the reference and mode deltas. The result is clipped by
     * BitUtil.clip with a width of 6.
     */
    private void computeFilterInfo(ArrayView<MacroblockInfo> list, int index, FilterInfo info) {
        int level;
        if (segmentParams.isSegmentationEnabled()) {
            level = segmentParams.getFilterLevels()[list.getItem(index).getSegment() & 0xff];
            if (!segmentParams.isAbsoluteDelta()) {
                level += filterHeader.getFilterLevel() & 0xff;
            }
        } else {
            level = filterHeader.getFilterLevel() & 0xff;
        }
        if (filterDeltas.isDeltasEnabled()) {
            level = level + filterDeltas.getRefDeltas()[list.getItem(index).getRefFrame() & 0xff]
                    + filterDeltas.getModeDeltas()[list.getItem(index).getYMode()];
        }
        int limit = (int) BitUtil.clip(level, 6);
        int interior = limit;
        // Sharpness lowers the interior limit. With level 40 and sharpness 5, the shift is (5 + 3)
        // >> 2 = 2, which gives 10, and the minimum with 9 - 5 leaves 4.
        if ((filterHeader.getSharpness() & 0xff) != 0) {
            interior = MathUtil.min(interior >> ((filterHeader.getSharpness() & 0xff) + 3 >> 2),
                    9 - (filterHeader.getSharpness() & 0xff));
        }
        // The interior limit never goes below 1.
        int interiorLimit = MathUtil.max(interior, 1);
        info.setLimit((byte) limit);
        info.setInteriorLimit((byte) interiorLimit);
        // Inner edges are filtered when residuals exist or the block is split into sub-blocks
        // (modes 4 and 7).
        info.setInner(Converter.toByte(Boolean.valueOf(!list.getItem(index).isSkip()
                || list.getItem(index).getYMode() == 4 || list.getItem(index).getYMode() == 7)));
    }

    private void filterMacroblockRow() {
        int row = mbState.getPosition() >> 16;
        int[] offsets = {16 * row * lumaStride, 8 * row * chromaStride, 8 * row * chromaStride};
        int index;
        if (borderedLayout) {
            index = (mbCols + 1) * (row + 1) + 1;
        } else {
            index = (mbRows - row - 1) * 2;
        }
        int column = 0;
        while (column < mbCols) {
            FilterInfo info = mbState.getFilterInfos()[column];
            if (filterHeader.isSimpleFilter()) {
                // Bottom rows are saved before filtering, so topBorders keeps unfiltered pixels.
                // The simple filter needs only luma, so the chroma offsets are passed as -1 and
                // never used.
                copyBottomRow(topBorders[column + 1], offsets[0], -1, -1, true);
            } else {
                copyBottomRow(topBorders[column + 1], offsets[0], offsets[1], offsets[2], false);
            }
            if (filterHeader.isSimpleFilter()) {
                RowSink.filterSimple(currentFrame, offsets[0], info, column, row);
            } else {
                RowSink.filterComplex(currentFrame, offsets, info, column, row, keyFrame);
            }
            offsets[0] += 16;
            offsets[1] += 8;
            offsets[2] += 8;
            column++;
            index++;
        }
    }

    /**
     * Throws when every pool buffer is held as a reference, rather than overwriting a frame still
     * in use.
     */
    private FrameBuffer acquireFreeFrame() {
        FrameBuffer free = null;
        int i;
        for (i = 0; i < 5; i++) {
            if (framePool[i] != referenceFrames[0] && framePool[i] != referenceFrames[1]
                    && framePool[i] != referenceFrames[2] && framePool[i] != referenceFrames[3]) {
                free = framePool[i];
                break;
            }
        }
        if (i != 5 && free != null) {
            return free;
        }
        throw new ImagingException("Ran out of free frames!");
    }

    /**
     * The base index is a 7-bit literal, and each of the five signed deltas is 4 bits. Every table
     * index passes through BitUtil.clip with a width of 7.
     */
    private void readQuantizers() {
        int baseIndex = headerDecoder.readLiteral(7);
        int y1DcDelta = headerDecoder.readSigned(4);
        int y2DcDelta = headerDecoder.readSigned(4);
        int y2AcDelta = headerDecoder.readSigned(4);
        int uvDcDelta = headerDecoder.readSigned(4);
        int uvAcDelta = headerDecoder.readSigned(4);
        for (int i = 0; i < 4; i++) {
            int quantIndex;
            // A segment's value is added to the base unless segment values are absolute: segment
            // value -3 with base 10 gives index 7.
            if (segmentParams.isSegmentationEnabled()) {
                quantIndex = segmentParams.getQuantizers()[i];
                if (!segmentParams.isAbsoluteDelta()) {
                    quantIndex += baseIndex;
                }
            } else {
                quantIndex = baseIndex;
            }
            quantizers[i].getY1Matrix()[0] = (short) (CodingTables.DC_TABLE[(int) BitUtil.clip(quantIndex + y1DcDelta, 7)]
                    & 0xff);
            quantizers[i].getY1Matrix()[1] = CodingTables.AC_TABLE[(int) BitUtil.clip(quantIndex, 7)];
            // The Y2 DC step is twice the table value, and the Y2 AC step is the table value
            // scaled by a fixed-point multiply and a right shift of 16.
            quantizers[i].getY2Matrix()[0] = (short) ((CodingTables.DC_TABLE[(int) BitUtil.clip(quantIndex + y2DcDelta, 7)]
                    & 0xff) * 2);
            quantizers[i].getY2Matrix()[1] = (short) (CodingTables.AC_TABLE[(int) BitUtil.clip(quantIndex + y2AcDelta, 7)]
                    * 101581 >> 16);
            quantizers[i].getUvMatrix()[0] = (short) (CodingTables.DC_TABLE[(int) BitUtil.clip(quantIndex + uvDcDelta, 7)]
                    & 0xff);
            quantizers[i].getUvMatrix()[1] = CodingTables.AC_TABLE[(int) BitUtil.clip(quantIndex + uvAcDelta, 7)];
            // These bounds apply after the scaling: the Y2 AC step is at least 8 and the UV DC
            // step is at most 132.
            quantizers[i].getY2Matrix()[1] = (short) MathUtil.max(quantizers[i].getY2Matrix()[1], 8);
            quantizers[i].getUvMatrix()[0] = (short) MathUtil.min(quantizers[i].getUvMatrix()[0], 132);
        }
    }

    /**
     * Context: 4 when left and above are equal and nonzero, 3 when both are zero, 2 when only
     * above is zero, 0 when only left is zero, and 1 when both are nonzero and differ.
     */
    private static byte[] getSubMvRefProbs(int left, int above) {
        int context;
        if (left == above) {
            context = 4 - Converter.toInt16(Boolean.valueOf(left == 0));
        } else if (above == 0) {
            context = 2;
        } else {
            context = 1 - Converter.toInt16(Boolean.valueOf(left == 0));
        }
        return CodingTables.SUB_MV_REF_PROBS[context];
    }

    /**
     * Mode 4 skips the luma pass here and only chroma residuals are added. Each block's flag byte
     * from readResiduals selects the work: 0 adds nothing, 1 adds only DC, and more than 1 adds
     * the full inverse transform.
     */
    private void addResiduals(int[] offsets, ArrayView<MacroblockInfo> list, int index) {
        if (list.getItem(index).getYMode() != 4) {
            int offset = offsets[0];
            for (int y = 0; y < 4; y++) {
                int flags = BitUtil.readInt32(mbState.getNonzeroFlags()[y]);
                if (flags != 0) {
                    // If no flag byte has a bit above bit 0, every block in the row is DC-only or
                    // empty, and one addDcTransforms call handles the whole row.
                    if ((flags & 0xfefefefe) != 0) {
                        // One byte per block: 1 means only the DC coefficient is set
                        for (int x = 0; x < 4; x++) {
                            // The low byte belongs to the current block. Shifting by 8 moves to
                            // the next block, and the loop stops early once no flags remain.
                            if (((byte) flags & 0xff) == 1) {
                                BlockWriter.addDcTransform(currentFrame.getPlanes()[0], offset + 4 * x,
                                        mbState.getCoefficients()[y][x], lumaStride);
                            } else if (((byte) flags & 0xff) > 1) {
                                BlockWriter.addInverseTransform(currentFrame.getPlanes()[0], offset + 4 * x,
                                        mbState.getCoefficients()[y][x], lumaStride);
                            }
                            flags >>= 8;
                            if (flags == 0) {
                                break;
                            }
                        }
                    } else {
                        BlockWriter.addDcTransforms(currentFrame.getPlanes()[0], offset, mbState.getCoefficients()[y],
                                lumaStride);
                    }
                }
                offset += 4 * lumaStride;
            }
        }
        // Chroma planes are U and then V, each with 2x2 blocks and the same flag logic.
        for (int plane = 0; plane < 2; plane++) {
            boolean done = false;
            int flags = BitUtil.readInt32(mbState.getNonzeroFlags()[4 + plane]);
            if (flags != 0) {
                int offset = offsets[1 + plane];
                if ((flags & 0xfefefefe) != 0) {
                    for (int y = 0; y < 2; y++) {
                        for (int x = 0; x < 2; x++) {
                            if (((byte) flags & 0xff) == 1) {
                                BlockWriter.addDcTransform(currentFrame.getPlanes()[1 + plane], offset + 4 * x,
                                        mbState.getCoefficients()[4 + plane][(y << 1) + x], chromaStride);
                            } else if (((byte) flags & 0xff) > 1) {
                                BlockWriter.addInverseTransform(currentFrame.getPlanes()[1 + plane], offset + 4 * x,
                                        mbState.getCoefficients()[4 + plane][(y << 1) + x], chromaStride);
                            }
                            flags >>= 8;
                            if (flags == 0) {
                                done = true;
                                break;
                            }
                        }
                        // done leaves both loops once the remaining flags are zero. The continue
                        // then skips the all-DC path that follows.
                        if (done) {
                            break;
                        }
                        offset += 4 * chromaStride;
                    }
                    continue;
                }
                BlockWriter.addUvTransforms(currentFrame.getPlanes()[1 + plane], offset,
                        mbState.getCoefficients()[4 + plane], chromaStride);
            }
        }
    }

    /**
     * Only inter neighbours count. The above neighbour always opens a new slot for a nonzero
     * vector, and later neighbours open one only when they differ from the latest slot. Above and
     * left add weight 2, above-left adds 1, and zero vectors add to slot 0.
     */
    private static int accumulateNearVector(int neighbour, MacroblockInfo[] neighbours, MotionVector[] nearVectors,
            int count, byte[] weights) {
        MacroblockInfo info = neighbours[neighbour];
        if ((info.getRefFrame() & 0xff) != 0) {
            MotionVector vector = info.getMotionVector();
            if (MotionVector.areDifferent(vector, MotionVector.zero())) {
                if (neighbour == 0 || MotionVector.areDifferent(vector, nearVectors[count])) {
                    count++;
                    vector.copyTo(nearVectors[count]);
                }
                weights[count] = (byte) ((weights[count] & 0xff) + ((byte) (1
                        + (Converter.toByte(Boolean.valueOf(neighbour != 2)) & 0xff)) & 0xff));
            } else {
                weights[0] = (byte) ((weights[0] & 0xff) + ((byte) (1
                        + (Converter.toByte(Boolean.valueOf(neighbour != 2)) & 0xff)) & 0xff));
            }
        }
        return count;
    }

    /**
     * The data-update flag sends 4 signed 7-bit quantizer values and 4 signed 6-bit filter levels.
     * Without it, the values from earlier frames stay in segmentParams.
     */
    private void readSegmentHeader() {
        segmentParams.setUpdateMap((headerDecoder.readBit() & 0xff) != 0);
        if ((headerDecoder.readBit() & 0xff) != 0) {
            segmentParams.setAbsoluteDelta((headerDecoder.readBit() & 0xff) != 0);
            for (int i = 0; i < 4; i++) {
                segmentParams.getQuantizers()[i] = (byte) headerDecoder.readSigned(7);
            }
            for (int i = 0; i < 4; i++) {
                segmentParams.getFilterLevels()[i] = (byte) headerDecoder.readSigned(6);
            }
        }
        if (segmentParams.isUpdateMap()) {
            for (int i = 0; i < 3; i++) {
                // A tree probability that is not sent is set to 255 rather than kept from an
                // earlier frame.
                probabilities[0].getSegmentProbs()[i] = (byte) ((headerDecoder.readBit() & 0xff) != 0
                        ? headerDecoder.readLiteral(8) : 255);
            }
        }
    }

    /**
     * Prefetches reference pixels only when that reference has more inter macroblocks than
     * mapIndex / 32. At mapIndex 100, the count must exceed 3.
     */
    private void prefetchReference(ArrayView<MacroblockInfo> list, int index, int column, int row, int mapIndex,
            int refFrame) {
        if (referenceCounts[refFrame - 1] > mapIndex >> 5) {
            int left = column << 4;
            int top = row << 4;
            // Vectors are in quarter pixels, so shifting right by 2 gives a pixel displacement
            // added to the macroblock position. Chroma halves this again.
            int x = (list.getItem(index).getMotionVector().x >> 2) + left + 8;
            int y = (list.getItem(index).getMotionVector().y >> 2) + top;
            ByteSource[] planes = referenceFrames[refFrame].getPlanes();
            int lumaOffset = x + (y + (column & 3) * 4) * lumaStride + 64;
            Prefetcher.prefetch(planes[0], lumaStride, 4, lumaOffset);
            int chromaOffset = (x >> 1) + ((y >> 1) + (column & 7)) * chromaStride + 64;
            Prefetcher.prefetch(planes[1], planes[2].getOffset() - planes[1].getOffset(), 2, chromaOffset);
        }
    }

    /**
     * Component 0 is y and 1 is x, as the callers pass them. probs[0] chooses between the short
     * 3-bit tree and the long form, and probs[1] is the sign, read only for nonzero values.
     */
    private int readMotionVectorComponent(int component) {
        byte[] probs = probabilities[0].getMvProbs()[component];
        int value = 0;
        if (headerDecoder.readBool(probs[0] & 0xff) != 0) {
            // Long form: bits are read low three first, then from the top down
            for (int bit = 0; bit < 3; bit++) {
                value += (headerDecoder.readProb(probs[9 + bit] & 0xff) & 0xff) << bit;
            }
            for (int bit = 9; bit > 3; bit--) {
                value += (headerDecoder.readProb(probs[9 + bit] & 0xff) & 0xff) << bit;
            }
            // The short form covers 0 to 7, so when no bit above bit 3 is set, bit 3 is added
            // without reading. Otherwise probs[12] decides it.
            if ((value & 0xfff0) == 0 || (headerDecoder.readProb(probs[12] & 0xff) & 0xff) != 0) {
                value += 8;
            }
        } else {
            // Short form: high picks the subtree, then two more bits. high = 1, middle = 0 and a
            // final 1 read from probs[7] give 5.
            int node = 2;
            int high = headerDecoder.readProb(probs[node] & 0xff) & 0xff;
            int next = node + (1 + 3 * high);
            int partial = value + 4 * high;
            int middle = headerDecoder.readProb(probs[next] & 0xff) & 0xff;
            value = partial + 2 * middle + (headerDecoder.readProb(probs[next + (1 + middle)] & 0xff) & 0xff);
        }
        return value != 0 && (headerDecoder.readProb(probs[1] & 0xff) & 0xff) != 0 ? -value : value;
    }

    /**
     * Expands the per-band defaults into one cloned array per coefficient position, so updates
     * never write into CodingTables.
     */
    private void resetCoefficientProbs() {
        for (int type = 0; type < 4; type++) {
            for (int position = 0; position < 16; position++) {
                for (int context = 0; context < 3; context++) {
                    probabilities[0].getCoeffProbs()[type][position][context] = (byte[]) CodingTables.DEFAULT_COEFF_PROBS[type][
                            CodingTables.COEFF_BANDS[position] & 0xff][context].clone();
                }
            }
        }
    }

    /**
     * A 2-bit literal gives 1, 2, 4 or 8 partitions. Each partition except the last has a 3-byte
     * size, and the last takes every byte up to end.
     */
    private void readPartitions(long end) {
        partitionCount = 1 << headerDecoder.readLiteral(2);
        int i;
        int[] sizes = new int[partitionCount - 1];
        for (i = 0; i < partitionCount - 1; i++) {
            sizes[i] = BitUtil.readUInt24(bitReader.readBytes(3));
        }
        for (i = 0; i < partitionCount - 1; i++) {
            int size = sizes[i];
            // Each size is checked against the bytes left before end, so a partition never reads
            // past the frame.
            if (size > end - bitReader.getStream().getPosition()) {
                throw new ImagingException("Partition size is larger than data provided");
            }
            byte[] data = bitReader.readBytes(size);
            partitions[i] = new BoolDecoder(data);
        }
        partitions[i] = new BoolDecoder(bitReader.readBytes((int) (end - bitReader.getStream().getPosition())));
    }

    private void setDimensions(int frameWidth, int height) {
        if (frameWidth != width || height != this.height) {
            width = frameWidth;
            this.height = height;
        }
        // Macroblock counts round up: a width of 100 gives 7 columns.
        mbCols = (short) ((frameWidth + 15) / 16);
        mbRows = (short) ((height + 15) / 16);
        borderedLayout = MathUtil.min(partitionCount, 1) > 1;
        if (!borderedLayout) {
            // The non-bordered layout needs mbCols * (2 * mbRows + 1) entries. The other layout
            // adds a border around all sides.
            macroblockStorage = createMacroblockList(mbCols * (mbRows * 2 + 1), true);
            topModes = new byte[4 * mbCols];
        } else {
            macroblockStorage = createMacroblockList((mbCols + 2) * (mbRows + 2), true);
        }
        topNonzero = new byte[mbCols][];
        for (int i = 0; i < topNonzero.length; i++) {
            topNonzero[i] = new byte[9];
        }
        topBorders = new byte[mbCols + 1][];
        for (int i = 0; i < topBorders.length; i++) {
            topBorders[i] = new byte[32];
        }
        mbState = new MacroblockState();
        mbState.setFilterInfos(new FilterInfo[mbCols]);
        MathUtil.populate(mbState.getFilterInfos(), null, true);
        // macroblocks receives the storage entries from index 1 onward, shifted down by one.
        macroblocks = createMacroblockList(macroblockStorage.getLength() - 1, false);
        PagedMacroblockList.copyRange(macroblockStorage, 1, macroblocks, 0, macroblockStorage.getLength() - 1);
    }

    /**
     * A paged list is used when memory is limited, and also as a fallback when the plain array
     * cannot be allocated. populate fills the array with fresh entries through MathUtil.populate.
     */
    private ArrayView<MacroblockInfo> createMacroblockList(int count, boolean populate) {
        if (memory.isMemoryLimited()) {
            return new PagedMacroblockList(count, memory);
        }
        try {
            MacroblockInfo[] items = new MacroblockInfo[count];
            if (populate) {
                MathUtil.populate(items, null, true);
            }
            return MacroblockListFactory.wrap(items);
        } catch (OutOfMemoryError error) {
            return new PagedMacroblockList(count, memory);
        }
    }

    private void readFilterDeltas() {
        byte[] refDeltas = filterDeltas.getRefDeltas();
        // Reference deltas are indexed by refFrame 0 to 3. Each has an optional 6-bit magnitude
        // followed by a sign bit, so magnitude 5 with sign 1 stores -5. Deltas that are not sent
        // keep their earlier values.
        for (int i = 0; i < 4; i++) {
            if ((headerDecoder.readBit() & 0xff) != 0) {
                refDeltas[i] = (byte) headerDecoder.readLiteral(6);
                if ((headerDecoder.readBit() & 0xff) != 0) {
                    refDeltas[i] = (byte) -(refDeltas[i] & 0xff);
                }
            }
        }
        byte[] modeDeltas = filterDeltas.getModeDeltas();
        // Mode deltas are stored at indices 4 to 7, matching the yMode values that
        // computeFilterInfo uses to index them.
        for (int i = 4; i <= 7; i++) {
            if ((headerDecoder.readBit() & 0xff) != 0) {
                modeDeltas[i] = (byte) headerDecoder.readLiteral(6);
                if ((headerDecoder.readBit() & 0xff) != 0) {
                    modeDeltas[i] = (byte) -(modeDeltas[i] & 0xff);
                }
            }
        }
    }

    /**
     * The y and uv mode probabilities are replaced together behind one flag. Each motion-vector
     * probability, mvProbCount per component, then has its own update flag.
     */
    private void readModeProbs(int mvProbCount) {
        if ((headerDecoder.readBit() & 0xff) != 0) {
            byte[] yModeProbs = probabilities[0].getYModeProbs();
            for (int i = 0; i < 4; i++) {
                yModeProbs[i] = (byte) headerDecoder.readLiteral(8);
            }
            byte[] uvModeProbs = probabilities[0].getUvModeProbs();
            for (int i = 0; i < 3; i++) {
                uvModeProbs[i] = (byte) headerDecoder.readLiteral(8);
            }
        }
        byte[][] mvProbs = probabilities[0].getMvProbs();
        for (int component = 0; component < 2; component++) {
            for (int i = 0; i < mvProbCount; i++) {
                if (headerDecoder.readBool(CodingTables.MV_UPDATE_PROBS[component][i] & 0xff) != 0) {
                    mvProbs[component][i] = (byte) headerDecoder.readUpdatedProb();
                }
            }
        }
    }

    private void readCoefficientProbUpdates() {
        for (int type = 0; type < 4; type++) {
            for (int band = 0; band < 8; band++) {
                for (int context = 0; context < 3; context++) {
                    for (int token = 0; token < 11; token++) {
                        if (headerDecoder.readBool(CodingTables.COEFF_UPDATE_PROBS[type][band][context][token] & 0xff) != 0) {
                            int value = headerDecoder.readLiteral(8);
                            // Applies the new value to every position in the band
                            for (int k = 0; CodingTables.BAND_POSITIONS[band][k] >= 0; k++) {
                                probabilities[0].getCoeffProbs()[type][CodingTables.BAND_POSITIONS[band][k]][context][token] =
                                        (byte) value;
                            }
                        }
                    }
                }
            }
        }
    }

    private void readBufferCopyFlags() {
        // Both refresh bits come first. readBufferCopy then reads a 2-bit copy field only for a
        // buffer that is not refreshed, golden before alt-ref.
        int refreshGolden = headerDecoder.readBit() & 0xff;
        int refreshAltRef = headerDecoder.readBit() & 0xff;
        goldenSource = readBufferCopy(refreshGolden, 2);
        altRefSource = readBufferCopy(refreshAltRef, 3);
    }

    private void initialize(WebpFrameState frameState, BitReader bitReader) {
        this.frameState = frameState;
        this.bitReader = bitReader;
        for (int i = 0; i < probabilities.length; i++) {
            probabilities[i] = new FilterParams();
        }
        for (int i = 0; i < quantizers.length; i++) {
            quantizers[i] = new Quantizer();
        }
        for (int i = 0; i < referenceFrames.length; i++) {
            referenceFrames[i] = new FrameBuffer(memory);
            activeReferences[i] = new FrameBuffer(memory);
        }
        for (int i = 0; i < framePool.length; i++) {
            framePool[i] = new FrameBuffer(memory);
        }
        // probabilities[0] gets its own zigzag copy, which readResiduals uses for luma and chroma
        // blocks.
        probabilities[0].setZigzag((byte[]) CodingTables.ZIGZAG.clone());
    }

    /**
     * Reverses packMotionVector: each pair of bytes is zero-extended to an int and cast to short,
     * which restores negative components.
     */
    private static void unpackMotionVector(MotionVector vector, int packed) {
        byte[] bytes = BitConverter.getBytes(packed);
        vector.x = (short) BitConverter.toInt32(new byte[]{bytes[0], bytes[1], 0, 0}, 0);
        vector.y = (short) BitConverter.toInt32(new byte[]{bytes[2], bytes[3], 0, 0}, 0);
    }
}
