/*
 * Decodes one compressed video frame per decodeFrame call into a pooled frame buffer.
 * readFrameHeader first checks the frame tag and, on keyframes, the start code and size. It then
 * reads segmentation, loop-filter, quantizer and probability updates from the first bool-decoder
 * partition and opens the token partitions. decodeFrame picks the destination and reference
 * buffers, then walks macroblock rows in order. For each macroblock it reads the header, decodes
 * residual tokens from that row's partition, predicts, adds the inverse transform and records
 * loop-filter parameters; a second pass over the same row saves edge pixels and filters. The clamp
 * window, the above and left context arrays and probTables[0] persist between calls, so
 * readFrameHeader must run before the rows and rows must run top to bottom.
 */
package com.belvovio.vp8.decoder;

import com.belvovio.shared.core.base.common.framework.exceptions.CodecException;
import com.belvovio.shared.core.base.common.framework.exceptions.OperationInterruptedException;
import com.belvovio.shared.core.base.common.framework.media.io.BitstreamReader;
import com.belvovio.shared.core.base.common.framework.media.io.ByteUtils;
import com.belvovio.shared.core.base.common.framework.media.io.FrameInfo;
import com.belvovio.shared.core.base.common.framework.media.frames.ResourceSchema;
import com.belvovio.shared.core.base.common.framework.media.frames.Vp8Tables;
import com.belvovio.imaging.core.common.shared.drawing.internal.memory.MemoryManager;
import com.belvovio.shared.core.base.common.framework.media.buffers.PlaneBuffer;
import com.belvovio.shared.core.base.common.framework.media.buffers.PlaneBuffers;
import com.belvovio.arrays.ArrayBase;
import com.belvovio.shared.core.base.common.framework.media.arrays.BitConverter;
import com.belvovio.shared.core.base.common.framework.media.arrays.Bytes;
import com.belvovio.shared.core.base.common.framework.media.arrays.Integers;
import com.belvovio.shared.core.base.common.framework.media.arrays.Strings;
import com.belvovio.arrays.TypeConverter;
import com.belvovio.shared.core.base.common.framework.media.collections.ItemList;
import com.belvovio.shared.core.base.common.framework.media.collections.ItemLists;
import com.belvovio.shared.core.base.common.framework.media.reflection.Types;
import com.belvovio.shared.core.base.common.framework.media.utils.Helpers;
import com.belvovio.shared.core.base.common.framework.runtime.RecordHelper;
import com.belvovio.shared.core.base.common.framework.threading.InterruptMonitor;

import java.util.Arrays;

public class Vp8Decoder implements RecordHelper {
	/**
	 * Supplies every frame and buffer allocation and, in low-memory mode, makes allocateFrames
	 * return paged lists instead of plain arrays.
	 */
	private final MemoryManager allocator;
	/**
	 * Bool decoder over the first partition, which holds the frame header and every macroblock
	 * header; readFrameHeader replaces it on each frame.
	 */
	private BoolDecoder partition;
	private BitstreamReader bitstream;

	private FrameInfo frameInfo;

	private boolean keyframe;
	/**
	 * When set, readFrameHeader reads a per-frame skip probability and each macroblock header
	 * codes a skip flag; when clear, every macroblock starts with skip false.
	 */
	private boolean hasTransform;
	/**
	 * Set when the frame's loop-filter level is nonzero; it gates both computeFilterInfo and the
	 * per-row filtering pass.
	 */
	private boolean hasResidual;
	private boolean singlePartition;

	private byte profile;
	private byte colorSpace;

	private int width;
	private int height;
	/**
	 * mbHeight and mbWidth are the frame size in 16-pixel macroblocks, rounded up by
	 * setDimensions.
	 */
	private short mbHeight;
	private short mbWidth;
	/**
	 * Always a power of two from 1 to 8, so decodeRow can use partitionCount - 1 as a mask to
	 * spread rows over partitions.
	 */
	private int partitionCount;
	private int uvStride;
	private int yStride;

	private final InverseTransform predictor;
	private MacroblockReconstructor reconstructor;
	/**
	 * One decoder per token partition, filled by readPartitions; only the first partitionCount
	 * entries are valid for the current frame.
	 */
	private final BoolDecoder[] partitionDecoders;
	/**
	 * The clamp bounds are in quarter-pixel units relative to the current macroblock, where 64
	 * units equal one macroblock; they shift by 64 per column and per row.
	 */
	private final MotionVector clampMax = MotionVector.zero();
	private final MotionVector clampMin = MotionVector.zero();
	private final LoopFilter frameFlags;
	/**
	 * Index 0 is the buffer being written; indices 1 to 3 must all be non-null before an
	 * interframe is accepted.
	 */
	private ResourceSchema[] refFrames;
	/**
	 * Five buffers for four reference slots, so findFreeFrame can find one that no slot holds
	 * whenever the slots point into the pool.
	 */
	private ResourceSchema[] freeFrames;    // pool of frame buffers
	/**
	 * copyGoldenFrom and copyAltRefFrom hold -1 to keep the slot's own buffer; any other value is
	 * an index into refFrames.
	 */
	private int copyGoldenFrom;
	private int copyAltRefFrom;
	/**
	 * When 0, probTables[1] becomes the same object as probTables[0], so the two share all later
	 * updates.
	 */
	private int refreshMode;
	private int refSignBias;
	/**
	 * Four subblock modes carried from one macroblock to the next within a row; they are reset to
	 * 2 at the start of each row.
	 */
	private byte[] subblockAbove;
	/**
	 * Holds the enabled flag and the reference and mode deltas that computeFilterInfo adds to a
	 * macroblock's filter level.
	 */
	private FilterDeltas probSkip;
	private ResourceSchema[] refPointers;
	private ProbabilityTables[] probTables;
	/**
	 * One dequantizer per segment (0 to 3), each with Y1, Y2 and UV pairs of DC and AC factors
	 * written by readQuantizers.
	 */
	private Dequantizer[] modeProbs;
	/**
	 * mbWidth + 1 slots of 32 bytes; copyPrediction stores 16 luma bytes at 0 to 15, 8 U bytes at
	 * 16 to 23 and 8 V bytes at 24 to 31.
	 */
	private byte[][] intraEdges;
	/**
	 * Per-column nonzero flags from the macroblock above: indexes 0 to 3 are the Y columns, 4 to 7
	 * the interleaved U and V columns, and 8 the Y2 block.
	 */
	private byte[][] subblockCtx;
	private MacroblockState macroblockInfo;
	/**
	 * Four subblock modes per macroblock column, holding the bottom subblock row of the macroblock
	 * above for keyframe mode contexts.
	 */
	private byte[] aboveContext;
	private ItemList<MacroblockData> frameBuffer;
	private ItemList<MacroblockData> paddedBuffer;
	/**
	 * Counts, per reference slot 1 to 3, the macroblocks read so far that use that slot;
	 * prefetchReference compares against it.
	 */
	private int[] segmentCounts;
	private Segmentation segmentation;
	private ResourceSchema prevFrame;
	private ResourceSchema currentFrame;
	private byte[] intraModeCtx;

	/**
	 * Builds one int from bytes 0 and 1 of x's byte form followed by bytes 0 and 1 of y's;
	 * splitMotionVector undoes it. Equal packed ints then mean equal vectors, which
	 * selectSubblockContext depends on.
	 */
	public static int combineMotionVector(MotionVector vector) {
		byte[] horBytes = BitConverter.getBytes(vector.x);
		byte[] vertBytes = BitConverter.getBytes(vector.y);
		horBytes[2] = vertBytes[0];
		horBytes[3] = vertBytes[1];
		return BitConverter.fromBytes(horBytes, 0);
	}

	/**
	 * The arrays are created at fixed sizes before initialize runs, because initialize fills them
	 * and also stores the reader and frame info.
	 */
	public Vp8Decoder(BitstreamReader reader, FrameInfo info, MemoryManager allocator) {
		this.partitionDecoders = new BoolDecoder[8];
		this.frameFlags = new LoopFilter();
		this.refFrames = new ResourceSchema[4];
		this.freeFrames = new ResourceSchema[5];
		this.subblockAbove = new byte[4];
		this.probSkip = new FilterDeltas();
		this.refPointers = new ResourceSchema[4];
		this.probTables = new ProbabilityTables[2];
		this.modeProbs = new Dequantizer[4];
		this.segmentCounts = new int[3];
		this.segmentation = new Segmentation();
		this.intraModeCtx = new byte[4];
		this.allocator = allocator;
		this.predictor = new InverseTransform(allocator);
		this.currentFrame = new ResourceSchema(allocator);
		initialize(info, reader);
	}

	/**
	 * The macroblock lists are disposed only when they implement RecordHelper. The partition field
	 * is set only by readFrameHeader, so this expects at least one frame header to have been read.
	 */
	@Override
	public final void dispose() {
		if (Types.isInstance(frameBuffer, RecordHelper.class))
			((RecordHelper) frameBuffer).dispose();
		if (Types.isInstance(paddedBuffer, RecordHelper.class))
			((RecordHelper) paddedBuffer).dispose();
		this.partition.dispose();
		for (int i = 0; i < this.partitionCount; i++) {
			partitionDecoders[i].dispose();
		}
	}

	/**
	 * A frameSize of 0 means the frame runs to the end of the stream; otherwise, for example,
	 * position 100 with frameSize 500 gives frameEnd 600, and the header and partitions must fit
	 * below it.
	 */
	public final ResourceSchema decodeFrame(long frameSize, ResourceSchema initialRef) {
		long frameEnd = bitstream.getStream().getLength();
		if (frameSize != 0)
			frameEnd = bitstream.getStream().getPosition() + frameSize;

		readFrameHeader(frameEnd);

		// Captured before refFrames[0] is replaced, so that prevFrame later points at the previous
		// frame's buffer and its segment map.
		ResourceSchema refFrame = refFrames[0];

		hasResidual = (frameFlags.getLevel() & 0xff) != 0;

		ResourceSchema curBuff;
		// A buffer passed in by the caller is used as is; otherwise a pool buffer that no
		// reference slot holds becomes both the destination and refFrames[0].
		if (initialRef != null) {
			curBuff = initialRef;
		} else {
			ResourceSchema freeFrame = findFreeFrame();
			refFrames[0] = freeFrame;
			curBuff = freeFrame;
		}
		curBuff.allocate(width, height, 1);
		// Strides are read only after allocate, since allocate sets the plane layout that every
		// offset computed from yStride and uvStride relies on.
		yStride = curBuff.getStrides()[0];
		uvStride = curBuff.getStrides()[1];

		if (!keyframe && (refFrames[1] == null || refFrames[2] == null || refFrames[3] == null)) {
			throw new CodecException("Discarding interframe without a prior keyframe!");
		}

		// A new map with one byte per macroblock is made each frame, so entries that
		// readMacroblockHeader does not write stay 0.
		curBuff.setSegmentMap(new byte[mbWidth * mbHeight]);

		// The copy sources chosen by readIntraModes select which buffers refPointers expose for
		// slots 3 and 2; -1 keeps the slot's own buffer.
		if (copyGoldenFrom != -1) {
			refPointers[3] = refFrames[copyGoldenFrom];
		} else {
			refPointers[3] = refFrames[3];
		}

		if (copyAltRefFrom != -1) {
			refPointers[2] = refFrames[copyAltRefFrom];
		} else {
			refPointers[2] = refFrames[2];
		}

		if (refSignBias != 0) {
			refPointers[1] = currentFrame;
		} else {
			refPointers[1] = refFrames[1];
		}

		// refPointers is filled while currentFrame still holds the previous frame's buffer, which
		// is why currentFrame is only reassigned afterwards.
		refPointers[0] = currentFrame;

		if (!singlePartition) {
			Helpers.fillItems(frameBuffer, new MacroblockData(), true, mbHeight * 2 - 1, mbWidth);
		}

		if (!singlePartition && keyframe) {
			// On keyframes every column's above subblock modes start at 2, the same value each
			// row's left context is reset to.
			Arrays.fill(aboveContext, (byte) 2);
		}

		// When segmentation is on but the frame sends no new map, readAllHeaders reads every
		// macroblock header up front, carrying segment ids over from prevFrame at the same
		// macroblock index.
		if (!singlePartition && prevFrame != null && segmentation.isEnabled() && !segmentation.isUpdateMap()) {
			readAllHeaders(curBuff, prevFrame);
		}

		currentFrame = curBuff;
		prevFrame = refFrame;

		clampMin.y = -64;
		// Shift binds looser than minus, so this is (mbHeight - 1) << 6 plus 64. With mbHeight 4
		// the window is -64 to 256 at row 0 and -256 to 64 at the last row, so a vector reaches at
		// most one macroblock past the frame edge.
		clampMax.y = (mbHeight - 1 << 6) + 64;

		decodeRows();

		return currentFrame;
	}

	/**
	 * A nonzero flag returns 0 without reading; otherwise a 2-bit literal gives 1 for 1, 2 for a
	 * value of 2 (3 when ref is 2), and -1 for 0 or 3.
	 */
	private int readCopySource(int index, int ref) {
		if (index != 0)
			return 0;

		switch (partition.readLiteral(2)) {
			case 1:
				return 1;
			case 2:
				return ref == 2 ? 3 : 2;
			default:
				return -1;
		}
	}

	/**
	 * Saves the macroblock's bottom pixel rows (luma row 15 and, unless simpleLoop, chroma row 7)
	 * into modes. It runs before the loop filter, so the saved edges are unfiltered.
	 */
	private void copyPrediction(byte[] modes, int intraOffset, int interOffset1, int interOffset2, boolean simpleLoop) {
		PlaneBuffers.copyTo(currentFrame.getPlanes()[0], (long) intraOffset + 15 * yStride, modes, 0L, 16L);
		if (simpleLoop) {
			return;
		}

		PlaneBuffers.copyTo(currentFrame.getPlanes()[1], (long) interOffset1 + 7 * uvStride, modes, 16L, 8L);
		PlaneBuffers.copyTo(currentFrame.getPlanes()[2], (long) interOffset2 + 7 * uvStride, modes, 24L, 8L);
	}

	/**
	 * Writes each component of predVec, limited to the current clamp window, into mv; predVec
	 * itself is not changed.
	 */
	private void clampMotionVector(MotionVector mv, MotionVector predVec) {
		mv.x = Helpers.clamp(predVec.x, clampMin.x, clampMax.x);
		mv.y = Helpers.clamp(predVec.y, clampMin.y, clampMax.y);
	}

	/**
	 * Returns one past the position of the last decoded coefficient, or 0 when the first token is
	 * end of block. zeroFirst, the neighbours' nonzero count from 0 to 2, picks the first
	 * probability set, and index is 1 for Y blocks whose DC comes from Y2.
	 */
	private int readBlockCoefficients(BoolDecoder boolDecoder, short[] dctScratch, byte[][][] context, int index,
				  int zeroFirst, short[] quantMeta, byte[] coeffs) {
		byte[] firstContext = context[index][zeroFirst];

		// zero eob check
		if (boolDecoder.decodeBool(firstContext[0] & 0xff) == 0)
			return 0;

		return readCoefficientTokens(boolDecoder, dctScratch, context, index, firstContext, quantMeta, Vp8Tables.ZIGZAG);
	}

	/**
	 * The caller has already read the first end-of-block bit, so the first pass skips that check;
	 * later passes test it with the context readCoefficient left behind. The result is capped at
	 * 16.
	 */
	private int readCoefficientTokens(BoolDecoder boolDecoder, short[] dctScratch, byte[][][] context,
									  int index, byte[] firstContext, short[] quantMeta, byte[] coeffs) {
		boolean eob = true;
		do {
			if (eob) {
				eob = false;
			} else if (boolDecoder.decodeBool(firstContext[0] & 0xff) == 0) {
				return index;
			}

			// decode coefficient
			int[] ptrIndex = {index};
			byte[][] ptrContext = {firstContext};

			// Position and context are passed in one-element arrays so that readCoefficient can
			// advance them and hand the new values back here.
			boolean hasNext = readCoefficient(boolDecoder, dctScratch, context, ptrIndex, ptrContext, quantMeta, coeffs);
			index = ptrIndex[0];
			firstContext = ptrContext[0];
			if (!hasNext) {
				return index;
			}
		} while (++index < 16);

		return index;
	}

	/**
	 * Decode one DCT coefficient token
	 */
	private boolean readCoefficient(BoolDecoder decoder, short[] dcts, byte[][][] executedContext, int[] index, byte[][] context, short[] dequantFactors, byte[] map) {
		// Token tree: values 2 to 4 come from context bits, 5 to 6 and 7 to 10 from fixed
		// extra-bit probabilities, and the last branch builds a category 0 to 3 with base 3 + (8
		// << cat), i.e. 11, 19, 35 or 67, plus extra bits.
		int v;
		// skip zero coefficients, each following one uses the first probability set of its band
		while (decoder.decodeBool(context[0][1] & 0xff) == 0) {
			index[0] += 1;
			if (index[0] == 16)
				return false;    // invalid input, all 16 coeffs are zeros, but eob is not set
			context[0] = executedContext[index[0]][0];
		}

		if (decoder.decodeBool(context[0][2] & 0xff) == 0) {
			// 1, the next coefficient uses the second probability set
			v = 1;
			// After the last position there is no next context, so the bound check keeps the table
			// index inside executedContext.
			if (index[0] < executedContext.length - 1)
				context[0] = executedContext[index[0] + 1][1];
		} else {
			// > 1
			if (decoder.decodeBool(context[0][3] & 0xff) == 0) {
				// 2, 3, 4
				v = decoder.decodeBool(context[0][4] & 0xff);
				if (v != 0) {
					v += decoder.decodeBit(context[0][5] & 0xff) & 0xff;
				}
				// The bool at probability 4 gives 0 (value 2) or 1, and a further bit adds 0 or 1,
				// so the results are 2, 3 or 4.
				v += 2;
			} else if (decoder.decodeBool(context[0][6] & 0xff) == 0) {
				// cat1, cat2
				if (decoder.decodeBool(context[0][7] & 0xff) == 0) {
					v = 5 + (decoder.decodeBit(Vp8Tables.CAT3_PROBS[0] & 0xff) & 0xff);
				} else {
					v = 7
							+ ((decoder.decodeBit(Vp8Tables.CAT4_PROBS[0] & 0xff) & 0xff) << 1)
							+ (decoder.decodeBit(Vp8Tables.CAT4_PROBS[1] & 0xff) & 0xff);
				}
			} else {  // cat3..cat6
				int cat = decoder.decodeBit(context[0][8] & 0xff) & 0xff;
				cat = (cat << 1) + (decoder.decodeBit(context[0][9 + cat] & 0xff) & 0xff);
				v = 3 + (8 << cat) + decoder.readExtraBits(Vp8Tables.CAT_EXTRA_PROBS[cat]);
			}

			if (index[0] < executedContext.length - 1)
				context[0] = executedContext[index[0] + 1][2];
		}

		// read the sign
		int sign = decoder.readFlag() & 0xff;
		int coefficient = ((sign == 0) ? v : -v);
		// Factor index 0 applies only to position 0 (DC) and index 1 to all AC positions; map
		// turns the scan position into the block position.
		dcts[map[index[0]] & 0xff] = (short) (coefficient * dequantFactors[TypeConverter.toInt16FromBoolean(index[0] != 0)]);

		return true;
	}

	private void readFrameHeader(long frameEnd) {
		// The frame tag fields come from the same three bytes: keyframe is a clear low bit,
		// profile is bits 1 to 3, and the first partition size is the 24-bit value shifted right
		// by 5.
		keyframe = (bitstream.readBits(8, true) & 1) == 0;
		profile = (byte) (bitstream.readBits(8, true) >> 1 & 7);
		int showFrame = (bitstream.readBits(8, true) & 0x10) == 0 ? 1 : 0;
		short width = (short) frameInfo.getWidth();
		short height = (short) frameInfo.getHeight();
		int partitionSize = ByteUtils.toUInt24(bitstream.readBytes(3)) >> 5;

		if ((profile & 0xff) > 3) {
			throw new CodecException(Strings.concat(new String[]{"Unknown profile ", Bytes.toText(profile)}));
		}

		// The first partition must fit between the current position and frameEnd, or the frame is
		// rejected before any of it is read.
		if (partitionSize > frameEnd - bitstream.getStream().getPosition()) {
			throw new CodecException("Header size larger than data provided");
		}

		if (keyframe) {
			int magic = ByteUtils.toUInt24(bitstream.readBytes(3));
			if (magic != 0x2A019D) {
				throw new CodecException(Strings.concat(new String[]{"Invalid start code: ", Integers.toText(magic)}));
			}

			byte[] dimensions = bitstream.readBytes(4);
			// Only the low 14 bits of each 16-bit field are kept, so width and height are at most
			// 16383.
			width = (short) (ByteUtils.toUInt16(new byte[]{dimensions[0], dimensions[1]}) & 0x3FFF);
			height = (short) (ByteUtils.toUInt16(new byte[]{dimensions[2], dimensions[3]}) & 0x3FFF);

			copyAltRefFrom = TypeConverter.toInt32FromBoolean(copyGoldenFrom == 0);
			// Keyframes restore coefficient, mode and motion-vector probabilities to the defaults.
			// Each array is cloned so that later updates never write into the shared default
			// tables.
			initProbTables();
			probTables[0].setYModeProbs(Vp8Tables.DEFAULT_YMODE_PROBS.clone());
			probTables[0].setUvModeProbs(Vp8Tables.DEFAULT_UV_MODE_PROBS.clone());

			byte[][] samples = new byte[Vp8Tables.DEFAULT_MV_PROBS.length][];
			probTables[0].setMvProbs(samples);
			for (int i = 0; i < Vp8Tables.DEFAULT_MV_PROBS.length; i++)
				samples[i] = Vp8Tables.DEFAULT_MV_PROBS[i].clone();

			// Keyframes also reset the segment-map update, the absolute-delta mode and the filter
			// deltas before the header overrides them.
			segmentation.setUpdateMap(false);
			segmentation.setAbsoluteDelta(false);
			probSkip.setEnabled(false);
		}

		// create and initialize the arithmetic decoder for the first partition
		byte[] partitionBytes = bitstream.readBytes(partitionSize);
		// Every header field below is read from this decoder in bitstream order, so changing the
		// order of these reads corrupts the rest of the frame.
		partition = new BoolDecoder(partitionBytes);

		// read part of the frame header
		if (keyframe) {
			// Only keyframes have colorspace and clamping properties
			colorSpace = partition.readFlag();
			if (colorSpace != 0) {
				throw new CodecException("Unspecified colorspace");
			}

			int clamped = (partition.readFlag() & 0xff) != 0 ? 1 : 0;
			segmentation.setEnabled((partition.readFlag() & 0xff) != 0);
		}

		if (segmentation.isEnabled()) {
			readSegmentation();
		} else {
			segmentation.setUpdateMap(false);
		}

		// read and store the filter header
		frameFlags.setSimple((partition.readFlag() & 0xff) != 0);
		frameFlags.setLevel((byte) partition.readLiteral(6));
		frameFlags.setSharpness((byte) partition.readLiteral(3));

		probSkip.setEnabled((partition.readFlag() & 0xff) != 0);
		if (probSkip.isEnabled() && (partition.readFlag() & 0xff) != 0) {
			readSkipProbs();
		}

		// The token partitions follow the first partition's bytes in the stream, so they can only
		// be opened after those bytes have been consumed.
		readPartitions(frameEnd);

		// dimensions
		setDimensions(width, height);

		readQuantizers();

		if (!keyframe) {
			// Interframes read the reference copy sources, then two sign-bias flags stored in
			// intraModeCtx slots 2 and 3.
			readIntraModes();
			intraModeCtx[2] = partition.readFlag();
			intraModeCtx[3] = partition.readFlag();
		}

		refreshMode = partition.readFlag() & 0xff;

		if (refreshMode == 0) {
			probTables[1] = probTables[0];
		}

		// On keyframes the || short-circuits, so the flag bit is consumed only on interframes and
		// keyframes always get 1.
		refSignBias = TypeConverter.toInt32FromBoolean(keyframe
				|| (partition.readFlag() & 0xff) != 0);

		readProbUpdates();
		hasTransform = (partition.readFlag() & 0xff) != 0;

		if (hasTransform) {
			probTables[0].setSkipProb((byte) partition.readLiteral(8));
		}

		if (!keyframe) {
			probTables[0].setIntraProb((byte) partition.readLiteral(8));
			probTables[0].setLastProb((byte) partition.readLiteral(8));
			probTables[0].setGoldenProb((byte) partition.readLiteral(8));
			// 19 motion-vector probabilities are checked for update per component.
			readModeProbUpdates(19);
		}

		// Rebuilt on every frame because it captures mbWidth, mbHeight, intraEdges and
		// macroblockInfo, which setDimensions replaces.
		reconstructor = new MacroblockReconstructor(mbWidth, mbHeight, hasResidual, refFrames,
				frameFlags, profile & 0xff, intraEdges, predictor, macroblockInfo);
	}

	/**
	 * On keyframes each of the 16 modes is read with probabilities chosen by two neighbour modes,
	 * and each decoded mode becomes a neighbour for later ones. On interframes the 16 modes use
	 * one fixed probability set.
	 */
	private void readSubblockModes(ItemList<MacroblockData> mbData, int buf_offset, int mb_col, int intra) {
		int idx = 0;
		if (intra == 1) {
			// In the padded layout a row has mbWidth + 1 entries, so this offset is the macroblock
			// directly above.
			int neighbor = buf_offset - mbWidth - 1;
			mbData.get(buf_offset).setNeighbor(mbData.get(neighbor));
		}

		if (keyframe) {
			byte[] above = subblockAbove;
			byte[] left;
			int left_offset = 0;
			if (intra == 1) {
				left = mbData.get(buf_offset).getEdgeModes();
			} else {
				left_offset = 4 * mb_col;
				left = aboveContext;
			}

			// After the loops, the per-column array holds this macroblock's bottom subblock row
			// for the macroblock below, and subblockAbove holds its right column for the next
			// macroblock in the row.
			for (int ay = 0; ay < 4; ay++) {
				for (int ax = 0; ax < 4; ax++) {
					byte[] prob = Vp8Tables.KF_BMODE_PROBS[left[left_offset + ax] & 0xff][above[ay] & 0xff];
					mbData.get(buf_offset).setSubblockMode(idx, (byte) partition.readTree(Vp8Tables.BMODE_TREE, prob));
					byte mode = mbData.get(buf_offset).getSubblockModes()[idx];
					left[left_offset + ax] = mode;
					above[ay] = mode;
					idx++;
				}
			}
		} else {
			for (int i = 0; i < 16; i++) {
				mbData.get(buf_offset).setSubblockMode(i, (byte) partition.readTree(Vp8Tables.BMODE_TREE, Vp8Tables.BMODE_PROBS));
			}
		}
	}

	// parse the macroblock's residual tokens
	private void readResidual(BoolDecoder decoder, ItemList<MacroblockData> mbData, int buf_offset, byte[] above_mb_context, byte[] left_mb_context) {
		// Tokens are read in a fixed order, Y2 first, then 16 Y blocks, then 4 U and 4 V blocks;
		// each block's first probability set is chosen by adding the above and left nonzero flags
		// (0 to 2).
		int n;
		int init_coeff = 0;
		int coeff_type = 3;
		int nonzero_total = 0;
		int mode = mbData.get(buf_offset).getSegmentId() & 0xff;
		int token_prob_index = 0;

		// Decode Y2 block
		if (mbData.get(buf_offset).getYMode() != 4 && mbData.get(buf_offset).getYMode() != 7) {
			int nzc = (above_mb_context[8] & 0xff) + (left_mb_context[8] & 0xff);
			n = readBlockCoefficients(decoder, macroblockInfo.getY2Coefficients(), probTables[0].getCoeffProbs()[1], 0, nzc, modeProbs[mode].getY2(), Vp8Tables.ZIGZAG);
			byte nonzero = TypeConverter.toByteFromBoolean(n != 0);
			above_mb_context[8] = nonzero;
			left_mb_context[8] = nonzero;
			if (n != 0) {
				nonzero_total += n;
				// Adding 1 to each Y block's count makes addResidual treat a block with no tokens
				// of its own as DC-only, since its DC now comes from Y2.
				token_prob_index = 1;
				// n == 1 means only the Y2 DC is present, so the cheaper DC-only inverse Walsh is
				// enough.
				if (n == 1)
					LoopFilter.inverseWalshDcOnly(macroblockInfo.getCoefficients(), macroblockInfo.getY2Coefficients());
				else
					LoopFilter.inverseWalsh(macroblockInfo.getCoefficients(), macroblockInfo.getY2Coefficients());
			}
			init_coeff = 1;
			coeff_type = 0;
		}

		// Decode Y blocks
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				int nzc = (left_mb_context[y] & 0xff) + (above_mb_context[x] & 0xff);
				n = readBlockCoefficients(decoder, macroblockInfo.getCoefficients()[y][x], probTables[0].getCoeffProbs()[coeff_type], init_coeff, nzc, modeProbs[mode].getY1(), probTables[0].getZigzag());
				macroblockInfo.getNonzeroCounts()[y][x] = (byte) (n + token_prob_index);
				left_mb_context[y] = TypeConverter.toByteFromBoolean(n != 0);
				above_mb_context[x] = TypeConverter.toByteFromBoolean(n != 0);
				nonzero_total += n;
			}
		}

		// Decode U, V blocks
		for (int plane = 4; plane < 6; plane++) {
			for (int y = 0; y < 2; y++) {
				for (int x = 0; x < 2; x++) {
					// U uses flag slots 4 and 6 and V uses slots 5 and 7, since plane is 4 or 5
					// and x and y add 0 or 2.
					int nzc = (left_mb_context[plane + 2 * y] & 0xff) + (above_mb_context[plane + 2 * x] & 0xff);
					n = readBlockCoefficients(decoder, macroblockInfo.getCoefficients()[plane][(y << 1) + x], probTables[0].getCoeffProbs()[2], 0, nzc, modeProbs[mode].getUv(), probTables[0].getZigzag());
					macroblockInfo.getNonzeroCounts()[plane][(y << 1) + x] = (byte) n;
					above_mb_context[plane + 2 * x] = TypeConverter.toByteFromBoolean(n != 0);
					left_mb_context[plane + 2 * y] = TypeConverter.toByteFromBoolean(n != 0);
					nonzero_total += n;
				}
			}
		}

		// A macroblock with no tokens at all is marked skipped, which affects both addResidual and
		// the inner-filter flag in computeFilterInfo.
		if (nonzero_total == 0) {
			mbData.get(buf_offset).setSkip(true);
		}
	}

	/**
	 * Reads segment id, skip flag, modes and, for inter macroblocks, the reference slot and motion
	 * vectors. intra selects the neighbour addressing: 0 for the diagonal list and 1 for the
	 * padded list.
	 */
	private void readMacroblockHeader(ResourceSchema dest, ItemList<MacroblockData> mbData, int buf_offset, int mb_col,
						   int mb_row, int mb_col_block, int ref_frame_offset, int intra) {
		byte val;
		if (segmentation.isUpdateMap()) {
			// Two-level tree: the first bit picks the pair and the second picks within it, so
			// first 1 and second 0 gives segment 2.
			byte prob = partition.decodeBit(probTables[0].getSegmentProbs()[0] & 0xff);
			int tree_index = prob & 0xff;
			prob = partition.decodeBit(probTables[0].getSegmentProbs()[1 + tree_index] & 0xff);
			dest.getSegmentMap()[mb_col_block] = (byte) ((prob & 0xff) + 2 * tree_index);
		} else if (segmentation.isEnabled()) {
			// Without a new map, the id is copied from prevFrame at ref_frame_offset; with an
			// offset of -1 or no previous map, the current entry (0 in a new map) is kept.
			dest.getSegmentMap()[mb_col_block] = (ref_frame_offset == -1 || prevFrame == null || prevFrame.getSegmentMap() == null) ? dest
					.getSegmentMap()[mb_col_block] : prevFrame.getSegmentMap()[ref_frame_offset];
		}

		mbData.get(buf_offset).setSegmentId(dest.getSegmentMap()[mb_col_block]);

		val = hasTransform ? partition.decodeBit(probTables[0].getSkipProb() & 0xff) : (byte) 0;
		mbData.get(buf_offset).setSkip((val & 0xff) != 0);

		if (keyframe) {
			mbData.get(buf_offset).setYMode(partition.readTree(Vp8Tables.KF_YMODE_TREE, Vp8Tables.KF_YMODE_PROBS));
			if (mbData.get(buf_offset).getYMode() == 4) {
				readSubblockModes(mbData, buf_offset, mb_col, intra);
			} else {
				// Multiplying by 16843009 (0x01010101) repeats one byte in all four bytes, for
				// example 2 becomes 0x02020202.
				int top = (Vp8Tables.BMODE_FOR_YMODE[mbData.get(buf_offset).getYMode()] & 0xff) * 16843009;
				if (singlePartition) {
					mbData.get(buf_offset).fillSubblockModes(top);
				} else {
					ByteUtils.writeInt(aboveContext, top, 4 * mb_col);
				}

				// subblockAbove is filled as well, so the next macroblock in the row sees this
				// macroblock's implied subblock mode.
				ByteUtils.writeInt(subblockAbove, top, 0);
			}

			mbData.get(buf_offset).setUvMode((byte) partition.readTree(Vp8Tables.UV_MODE_TREE, Vp8Tables.KF_UV_MODE_PROBS));
			mbData.get(buf_offset).setRefFrame((byte) 0);
		} else if (partition.decodeBool(probTables[0].getIntraProb() & 0xff) != 0) {
			if (partition.decodeBool(probTables[0].getLastProb() & 0xff) != 0) {
				mbData.get(buf_offset).setRefFrame((partition.decodeBit(probTables[0].getGoldenProb() & 0xff) & 0xff) != 0 ? (byte) 3 : (byte) 2);
			} else {
				mbData.get(buf_offset).setRefFrame((byte) 1);
			}

			// refFrame is 1 to 3 here, so the index stays within segmentCounts' three entries.
			segmentCounts[(mbData.get(buf_offset).getRefFrame() & 0xff) - 1]++;
			readMotionVectors(mbData, buf_offset, mb_col, mb_row, intra);
		} else {
			mbData.get(buf_offset).setYMode(partition.readTree(Vp8Tables.YMODE_TREE, probTables[0].getYModeProbs()));
			if (mbData.get(buf_offset).getYMode() == 4) {
				readSubblockModes(mbData, buf_offset, mb_col, intra);
			}

			mbData.get(buf_offset).setUvMode((byte) partition.readTree(
					Vp8Tables.UV_MODE_TREE, probTables[0].getUvModeProbs()));
			mbData.get(buf_offset).setRefFrame((byte) 0);
			// Partitioning 4 and a zero vector are set so that neighbours reading this macroblock
			// in readSplitMotionVectors and accumulateContext get valid values.
			mbData.get(buf_offset).setPartitioning(4);
			mbData.get(buf_offset).setSubblockVector(0, MotionVector.zero());
		}
	}

	private void decodeRow() {
		int mb_row = (macroblockInfo.getPosition() >> 16);
		int mb_col_block = (mb_row * mbWidth);

		// Rows rotate through the partitions: with 4 partitions, row 5 uses 5 & 3 = 1.
		BoolDecoder decoder = partitionDecoders[mb_row
				& (partitionCount - 1)];

		// Byte offsets of the macroblock's top-left corner in the Y, U and V planes; for example,
		// row 2 with yStride 640 gives a luma offset of 16 * 2 * 640 = 20480.
		int[] f_offsets = {16 * mb_row * yStride, 8 * mb_row * uvStride, 8 * mb_row * uvStride};

		int mb_col;
		ItemList<MacroblockData> mbData;
		int mb_offset;
		if (singlePartition) {
			mbData = paddedBuffer;
			mb_offset = (mbWidth + 1) * (mb_row + 1) + 1;
		} else {
			mbData = frameBuffer;
			// Diagonal layout: row r starts at 2 * (mbHeight - r - 1), so the previous row starts
			// two entries later. Relative to the current entry, +2 is the macroblock above, +1 is
			// above-left and -1 is left.
			mb_offset = (mbHeight - mb_row - 1) * 2;
			if (mb_offset > 0)
				// Clear the entry before this row
				mbData.set(mb_offset - 1, new MacroblockData());
			// Reset the above subblock modes
			int dword = 0x02020202;
			subblockAbove[0] = (byte) (dword >> 24);
			subblockAbove[1] = (byte) (dword >> 16);
			subblockAbove[2] = (byte) (dword >> 8);
			subblockAbove[3] = (byte) dword;
		}

		// Left nonzero flags do not carry across rows; they are zeroed before the first column.
		Arrays.fill(macroblockInfo.getLeftContext(), (byte) 0);

		// Horizontal clamp is reset per row in the same way as the vertical one: with mbWidth 10
		// it runs from -64 to 640 at column 0 and drops by 64 each column.
		clampMin.x = -64;
		clampMax.x = (mbWidth - 1 << 6) + 64;

		for (mb_col = 0; mb_col < mbWidth; mb_col++, mb_col_block++, mb_offset++) {
			BufferPrefetcher.prefetch(currentFrame.getPlanes()[0], yStride, 4, f_offsets[0]
					+ (mb_col & 3) * 4 * yStride + 64);
			BufferPrefetcher.prefetch(currentFrame.getPlanes()[1], (f_offsets[2] - f_offsets[1]), 2,
					f_offsets[1] + (mb_col & 7) * uvStride + 64);

			if (!singlePartition) // read the macroblock header
				readMacroblockHeader(currentFrame, mbData, mb_offset, mb_col, mb_row, mb_col_block, mb_col_block, 0);

			prefetchReference(mbData, mb_offset, mb_col, mb_row, mb_col_block, 1);

			// Skipped macroblocks read no tokens; their context flags are cleared further down
			// instead.
			if (!mbData.get(mb_offset).isSkip()) {
				readResidual(decoder, mbData, mb_offset, subblockCtx[mb_col],
						macroblockInfo.getLeftContext());
			}

			// Modes 0 to 4 are intra and 5 to 7 are the inter modes set in readMotionVectors.
			if (mbData.get(mb_offset).getYMode() <= 4) {
				reconstructor.predictIntra(currentFrame, f_offsets, mbData, mb_offset, mb_col, mb_row);
			} else {
				reconstructor.predictInter(currentFrame, f_offsets, mbData, mb_offset, mb_col, mb_row);
			}

			prefetchReference(mbData, mb_offset, mb_col, mb_row, mb_col_block, 2);

			if (!mbData.get(mb_offset).isSkip()) {
				addResidual(f_offsets, mbData, mb_offset);
			} else {
				// Skipped macroblocks clear flags 0 to 7. Flag 8 (Y2) is cleared only when the
				// mode carries a Y2 block; otherwise the previous Y2 flag is kept for the next
				// macroblock that has one.
				Helpers.fillBytes(macroblockInfo.getLeftContext(), (byte) 0, false, 0, 8);
				Helpers.fillBytes(subblockCtx[mb_col], (byte) 0, false, 0, 8);
				if (mbData.get(mb_offset).getYMode() != 4
						&& mbData.get(mb_offset).getYMode() != 7) {
					macroblockInfo.getLeftContext()[8] = subblockCtx[mb_col][8] = 0;
				}
			}

			if (hasResidual) {
				// Filter parameters are stored per column and read by decodeInterRows once the
				// whole row is reconstructed.
				computeFilterInfo(mbData, mb_offset, macroblockInfo.getFilterInfos()[mb_col]);
			}

			prefetchReference(mbData, mb_offset, mb_col, mb_row, mb_col_block, 3);

			// Advance to the next mb block
			f_offsets[0] += 16;
			f_offsets[1] += 8;
			f_offsets[2] += 8;
			clampMin.x -= 64;
			clampMax.x -= 64;
		}
	}

	/**
	 * Each row is reconstructed and then, when filtering is on, filtered before the next row
	 * starts; the interrupt check runs once per row.
	 */
	private void decodeRows() {
		InterruptMonitor monitor = InterruptMonitor.getCurrent();
		for (int row = 0; row < mbHeight; row++) {
			if (monitor != null && monitor.isInterruptRequested()) {
				throw new OperationInterruptedException("The operation has been interrupted.");
			}

			// The row number is kept in the high 16 bits of position, where decodeRow and
			// decodeInterRows read it back.
			macroblockInfo.setPosition(row << 16);

			decodeRow();

			if (hasResidual) {
				decodeInterRows();
			}

			clampMin.y -= 64;
			clampMax.y -= 64;
		}
	}

	/**
	 * Reads all macroblock headers of the frame in the padded layout before any residual. When ref
	 * is null the segment offset is -1, so ids are not copied from a previous map.
	 */
	private void readAllHeaders(ResourceSchema buffer, ResourceSchema ref) {
		InterruptMonitor monitor = InterruptMonitor.getCurrent();
		clampMin.y = -64;
		clampMax.y = (short) ((mbHeight - 1 << 6) + 64);

		ItemList<MacroblockData> mbData = paddedBuffer;
		for (int mb_row = 0; mb_row < mbHeight; mb_row++) {
			if (monitor != null && monitor.isInterruptRequested()) {
				throw new OperationInterruptedException("The operation has been interrupted.");
			}

			// Padded row stride is mbWidth + 1 with a border row and column, so row 0, column 0
			// sits at mbWidth + 2.
			int mb_offset = (mbWidth + 1) * (mb_row + 1) + 1;
			int mb_col_block = mb_row * mbWidth;

			// Reset the above subblock modes
			byte[] modes = BitConverter.getBytes(0x02020202);
			subblockAbove[0] = modes[0];
			subblockAbove[1] = modes[1];
			subblockAbove[2] = modes[2];
			subblockAbove[3] = modes[3];

			clampMin.x = -64;
			clampMax.x = (mbWidth - 1 << 6) + 64;

			for (int mb_col = 0; mb_col < mbWidth; mb_col++, mb_col_block++, mb_offset++) {
				if (mb_row == 0) {
					// Entries above the first row get subblock modes 2, giving the first row's
					// keyframe mode contexts a defined neighbour.
					mbData.get(mb_offset - mbWidth - 1).fillSubblockModes(0x02020202);
				}

				// decode macroblock header
				readMacroblockHeader(buffer, mbData, mb_offset, mb_col, mb_row, mb_col_block,
						(ref != null) ? mb_col_block : -1, 1);

				clampMin.x -= 64;
				clampMax.x -= 64;
			}

			clampMin.y -= 64;
			clampMax.y -= 64;
		}
	}

	/**
	 * Read the motion vectors
	 */
	private void readMotionVectors(ItemList<MacroblockData> mbData, int buf_offset, int mb_col, int mb_row, int intra) {
		// Candidates come from the above, left and above-left neighbours; accumulateContext
		// gathers distinct nonzero vectors into predictors[1..3] and weights into counter, which
		// picks the mode probabilities.
		MacroblockData[] neighbors = {null, mbData.get(buf_offset - 1), null};
		int predIndex = 0;
		byte modeCtx = intraModeCtx[mbData.get(buf_offset).getRefFrame() & 0xff];
		byte[] context = intraModeCtx;
		MotionVector[] predictors = (MotionVector[]) ArrayBase.toJavaArray(ArrayBase.createInstance(Types.typeOf(MotionVector.class), 4));
		byte[] counter = new byte[4];

		if (intra == 0) {
			neighbors[0] = mbData.get(buf_offset + 2);
			neighbors[2] = mbData.get(buf_offset + 1);
		} else {
			neighbors[0] = mbData.get(buf_offset - mbWidth - 1);
			neighbors[2] = mbData.get(buf_offset - mbWidth - 2);
		}

		MotionVector.zero().copyTo(predictors[0]);
		MotionVector.zero().copyTo(predictors[1]);
		MotionVector.zero().copyTo(predictors[2]);

		// predIndex carries over between calls, so a neighbour's vector only opens a new slot when
		// it differs from the most recently added one.
		predIndex = accumulateContext(0, neighbors, modeCtx, context, predictors, predIndex, counter);
		predIndex = accumulateContext(1, neighbors, modeCtx, context, predictors, predIndex, counter);
		accumulateContext(2, neighbors, modeCtx, context, predictors, predIndex, counter);

		mbData.get(buf_offset).setPartitioning(4);
		// A zero bit selects the zero-vector mode 5 below; otherwise the mode starts as 6 and
		// later bits may refine it.
		if (partition.decodeBool(Vp8Tables.MODE_CONTEXTS[counter[0] & 0xff][0]) != 0) {
			mbData.get(buf_offset).setYMode(6);
			// If the third candidate repeats the nearest one, its weight is added to the nearest
			// slot.
			if ((counter[3] & 0xff) != 0 && MotionVector.areEqual(predictors[1], predictors[3])) {
				counter[1] = (byte) ((counter[1] & 0xff) + 1);
			}

			// Sorting by weight keeps the heavier of the first two candidates in slot 1.
			if ((counter[2] & 0xff) > (counter[1] & 0xff)) {
				byte temp8 = counter[1];
				counter[1] = counter[2];
				counter[2] = temp8;

				// Swap predictors[1] and predictors[2]
				MotionVector mv = predictors[1];
				predictors[1] = predictors[2];
				predictors[2] = mv;
			}

			if (partition.decodeBool(Vp8Tables.MODE_CONTEXTS[counter[1] & 0xff][1]) != 0) {
				if (partition.decodeBool(Vp8Tables.MODE_CONTEXTS[counter[1] & 0xff][2]) != 0) {
					// The base vector is predictors[1] when its weight is at least counter[0],
					// otherwise the zero predictors[0], clamped to the window.
					clampMotionVector(mbData.get(buf_offset).getMotionVector(), predictors[0 + TypeConverter.toInt32FromBoolean((counter[1] & 0xff) >= (counter[0] & 0xff))]);

					// Split context: 2 for each of left and above that used split mode 7, plus 1
					// for above-left; for example left and above split gives 4.
					counter[3] = (byte) ((TypeConverter.toInt32FromBoolean(neighbors[1].getYMode() == 7) + TypeConverter.toInt32FromBoolean(neighbors[0].getYMode() == 7)) * 2
							+ TypeConverter.toInt32FromBoolean(neighbors[2].getYMode() == 7));
					if (partition.decodeBool(Vp8Tables.MODE_CONTEXTS[counter[3] & 0xff][3]) != 0) {
						// split mv
						mbData.get(buf_offset).setYMode(7);
						// In split mode the macroblock's vector becomes the vector of its last
						// partition, at index num - 1.
						mbData.get(buf_offset).setMotionVector(mbData.get(buf_offset).getSubblockVectors()[readSplitMotionVectors(mbData, buf_offset, intra) - 1]);
					} else { // new mv
						// Component 0 is the vertical delta and 1 the horizontal; both are added
						// to the clamped base vector.
						int dy = mbData.get(buf_offset).getMotionVector().y + readMvComponent(0);
						int dx = mbData.get(buf_offset).getMotionVector().x + readMvComponent(1);
						mbData.get(buf_offset).setMotionVector(new MotionVector(dx, dy));
						mbData.get(buf_offset).setSubblockVector(0, mbData.get(buf_offset).getMotionVector());
					}
				} else {
					clampMotionVector(mbData.get(buf_offset).getMotionVector(), predictors[2]);
					mbData.get(buf_offset).setSubblockVector(0, mbData.get(buf_offset).getMotionVector());
				}
			} else {
				clampMotionVector(mbData.get(buf_offset).getMotionVector(), predictors[1]);
				mbData.get(buf_offset).setSubblockVector(0, mbData.get(buf_offset).getMotionVector());
			}
		} else { // zero mv
			mbData.get(buf_offset).setYMode(5);
			mbData.get(buf_offset).setMotionVector(MotionVector.zero());
			mbData.get(buf_offset).setSubblockVector(0, mbData.get(buf_offset).getMotionVector());
		}
	}

	/**
	 * Read the submotion vectors
	 */
	private int readSplitMotionVectors(ItemList<MacroblockData> mbData, int buf_offset, int intra) {
		// Neighbour partition tables and vectors are taken first, so subblocks on the left edge
		// and top row can look up the label of the touching neighbour subblock.
		MacroblockData left_macroblock = mbData.get(buf_offset - 1);
		byte[] probs = Vp8Tables.MB_SPLITS[left_macroblock.getPartitioning()];
		MotionVector[] local_blocks = left_macroblock.getSubblockVectors();

		MotionVector[] macroblock_local_blocks = mbData.get(buf_offset).getSubblockVectors();
		MacroblockData above_macroblock = intra == 0 ? mbData.get(buf_offset + 2) : mbData.get(buf_offset - mbWidth - 1);
		byte[] probs_up = Vp8Tables.MB_SPLITS[above_macroblock.getPartitioning()];
		MotionVector[] macroblock_top_local_blocks = above_macroblock.getSubblockVectors();

		int mbsplit;
		// Tree: a zero first bit gives split 3, a zero second bit gives 2, and otherwise one more
		// bit gives 0 or 1.
		if (partition.decodeBool(Vp8Tables.MB_SPLIT_PROBS[0] & 0xff) != 0) {
			if (partition.decodeBool(Vp8Tables.MB_SPLIT_PROBS[1] & 0xff) != 0) {
				mbsplit = 0 + (partition.decodeBit(Vp8Tables.MB_SPLIT_PROBS[2] & 0xff) & 0xff);
			} else {
				mbsplit = 2;
			}
		} else {
			mbsplit = 3;
		}

		int num = Vp8Tables.MB_SPLIT_COUNTS[mbsplit] & 0xff;
		byte[] split = Vp8Tables.MB_SPLITS[mbsplit];
		byte[] label_prob = Vp8Tables.MB_SPLIT_FILL[mbsplit];
		mbData.get(buf_offset).setPartitioning(mbsplit);
		for (int i = 0; i < num; i++) {
			// n is the first subblock of partition i; vectors are stored per partition label, so
			// split maps a subblock to the label whose vector it uses.
			int n = label_prob[i] & 0xff;
			// Column 0 (n & 3 == 0) takes the left macroblock's subblock n + 3 in the same row;
			// other subblocks use this macroblock's subblock n - 1.
			int left_mv = combineMotionVector(((n & 3) == 0) ? local_blocks[probs[n + 3] & 0xff] : macroblock_local_blocks[split[n - 1] & 0xff]);
			// Top-row subblocks (n <= 3) take the above macroblock's subblock n + 12 in the same
			// column; others use this macroblock's subblock n - 4.
			int above_mv = combineMotionVector((n <= 3) ? macroblock_top_local_blocks[probs_up[n + 12] & 0xff] : macroblock_local_blocks[split[n - 4] & 0xff]);

			byte[] sub_probs = selectSubblockContext(left_mv, above_mv);

			// Tree per partition: reuse the left vector, reuse the above vector, zero, or a new
			// vector made of the macroblock's base vector plus read deltas.
			if (partition.decodeBool(sub_probs[0] & 0xff) != 0) {
				if (partition.decodeBool(sub_probs[1] & 0xff) != 0) {
					if (partition.decodeBool(sub_probs[2] & 0xff) != 0) {
						int dy = mbData.get(buf_offset).getMotionVector().y + readMvComponent(0);
						int dx = mbData.get(buf_offset).getMotionVector().x + readMvComponent(1);
						mbData.get(buf_offset).setSubblockVector(i, new MotionVector(dx, dy));
					} else {
						mbData.get(buf_offset).setSubblockVector(i, MotionVector.zero());
					}
				} else {
					splitMotionVector(mbData.get(buf_offset).getSubblockVectors()[i], above_mv);
				}
			} else {
				splitMotionVector(mbData.get(buf_offset).getSubblockVectors()[i], left_mv);
			}
		}

		return num;
	}

	/**
	 * Level is the segment level (plus the frame level unless deltas are absolute) plus the
	 * reference and mode deltas, clamped to 6 bits. Sharpness then lowers the interior limit:
	 * level 40 with sharpness 5 gives 40 >> 2 = 10, then min(10, 4) = 4.
	 */
	private void computeFilterInfo(ItemList<MacroblockData> mbData, int buf_offset, FilterInfo accum) {
		int quant;
		if (segmentation.isEnabled()) {
			quant = segmentation.getFilterLevels()[mbData.get(buf_offset).getSegmentId() & 0xff];
			if (!segmentation.isAbsoluteDelta()) {
				quant += frameFlags.getLevel() & 0xff;
			}
		} else {
			quant = frameFlags.getLevel() & 0xff;
		}

		if (probSkip.isEnabled()) {
			quant = quant + probSkip.getRefDeltas()[mbData.get(buf_offset).getRefFrame() & 0xff]
					+ probSkip.getModeDeltas()[mbData.get(buf_offset).getYMode()];
		}

		int level = (int) ByteUtils.clampUnsigned(quant, 6);
		int q = level;
		if ((frameFlags.getSharpness() & 0xff) != 0) {
			q = Helpers.min(q >> ((frameFlags.getSharpness() & 0xff) + 3 >> 2),
					9 - (frameFlags.getSharpness() & 0xff));
		}

		// The interior limit never drops below 1, even at level 0.
		int dequant1 = Helpers.max(q, 1);

		accum.setFilterLevel((byte) level);
		accum.setInteriorLimit((byte) dequant1);
		// Inner edges are filtered when the macroblock had tokens or used per-subblock modes 4 or
		// 7.
		accum.setInnerFilter(TypeConverter.toByteFromBoolean(!mbData.get(buf_offset).isSkip() || mbData.get(buf_offset).getYMode() == 4 || mbData.get(buf_offset).getYMode() == 7));
	}

	private void decodeInterRows() {
		int mb_row = (macroblockInfo.getPosition() >> 16);
		int[] f_offsets = {16 * mb_row * yStride,
				8 * mb_row * uvStride,
				8 * mb_row * uvStride};

		int mb_col;
		int mb_offset;
		if (singlePartition) {
			mb_offset = (mbWidth + 1) * (mb_row + 1) + 1;
		} else {
			mb_offset = (mbHeight - mb_row - 1) * 2;
		}

		for (mb_col = 0; mb_col < mbWidth; mb_col++, mb_offset++) {
			FilterInfo info = macroblockInfo.getFilterInfos()[mb_col];
			if (frameFlags.isSimple()) {
				// Edges are saved before the filter runs, so intraEdges keeps the unfiltered
				// bottom rows; the simple filter saves luma only.
				copyPrediction(intraEdges[mb_col + 1], f_offsets[0], -1, -1, true);
			} else {
				copyPrediction(intraEdges[mb_col + 1], f_offsets[0], f_offsets[1], f_offsets[2], false);
			}

			if (frameFlags.isSimple()) {
				// simple loop filter
				LoopFilter.filterSimple(currentFrame, f_offsets[0], info, mb_col, mb_row);
			} else {
				// normal loop filter
				LoopFilter.filterNormal(currentFrame, f_offsets, info, mb_col, mb_row, keyframe);
			}

			f_offsets[0] += 16;
			f_offsets[1] += 8;
			f_offsets[2] += 8;
		}
	}

	/**
	 * Identity comparison against all four reference slots; the first pool buffer that none of
	 * them holds is returned.
	 */
	private ResourceSchema findFreeFrame() {
		ResourceSchema freeFrame = null;
		int i = 0;
		for (; i < freeFrames.length; i++) {
			if (freeFrames[i] != refFrames[0] && freeFrames[i] != refFrames[1] && freeFrames[i] != refFrames[2] && freeFrames[i] != refFrames[3]) {
				freeFrame = freeFrames[i];
				break;
			}
		}

		if (i == freeFrames.length || freeFrame == null) {
			throw new CodecException("Ran out of free frames!");
		}

		return freeFrame;
	}

	/**
	 * Read the frame's quantizer
	 */
	private void readQuantizers() {
		// A 7-bit base index and five signed 4-bit deltas; each final index is clamped to 7 bits
		// before the table lookup.
		int abs_quantizer = partition.readLiteral(7);
		int itdc_delta = partition.readSigned(4);
		int y2dc_delta = partition.readSigned(4);
		int y2_delta = partition.readSigned(4);
		int uvdc_delta = partition.readSigned(4);
		int uv_delta = partition.readSigned(4);

		for (int i = 0; i < 4; i++) {
			int quantizer = abs_quantizer;

			// With segmentation each segment's value is absolute or added to the base; without it
			// all four dequantizers come out identical.
			if (segmentation.isEnabled()) {
				quantizer = segmentation.getQuantizers()[i];
				if (!segmentation.isAbsoluteDelta())
					quantizer += abs_quantizer;
			}

			modeProbs[i].getY1()[0] = (short) (Vp8Tables.DC_QUANT[(int) ByteUtils.clampUnsigned(
					quantizer + itdc_delta, 7)] & 0xff);
			modeProbs[i].getY1()[1] = Vp8Tables.AC_QUANT[(int) ByteUtils.clampUnsigned(quantizer, 7)];

			// Y2 DC is twice the table value and Y2 AC is scaled by 101581 >> 16, so an AC of 100
			// becomes 10158100 / 65536 = 155.
			modeProbs[i].getY2()[0] = (short) ((Vp8Tables.DC_QUANT[(int) ByteUtils.clampUnsigned(
					quantizer + y2dc_delta, 7)] & 0xff) << 1);
			modeProbs[i].getY2()[1] = (short) ((Vp8Tables.AC_QUANT[(int) ByteUtils.clampUnsigned(
					quantizer + y2_delta, 7)] * 101581) >> 16);

			modeProbs[i].getUv()[0] = (short) (Vp8Tables.DC_QUANT[(int) ByteUtils.clampUnsigned(
					quantizer + uvdc_delta, 7)] & 0xff);
			modeProbs[i].getUv()[1] = Vp8Tables.AC_QUANT[(int) ByteUtils.clampUnsigned(
					quantizer + uv_delta, 7)];

			// Y2 AC is raised to at least 8 and UV DC is capped at 132.
			modeProbs[i].getY2()[1] = (short) (Helpers.max((int) modeProbs[i].getY2()[1], 8));
			modeProbs[i].getUv()[0] = (short) (Helpers.min((int) modeProbs[i].getUv()[0], 132));
		}
	}

	/**
	 * Context from the packed left and above vectors: both equal and zero gives 3, both equal and
	 * nonzero gives 4, different with above zero gives 2, left zero gives 0, and otherwise 1.
	 */
	private static byte[] selectSubblockContext(int left, int above) {
		int complex;
		if (left == above) {
			complex = 4 - TypeConverter.toInt32FromBoolean(left == 0);
		} else if (above == 0) {
			complex = 2;
		} else {
			complex = 1 - TypeConverter.toInt32FromBoolean(left == 0);
		}

		return Vp8Tables.SUBMV_REF_PROBS[complex];
	}

	private void addResidual(int[] f_offsets, ItemList<MacroblockData> mbData, int buf_offset) {
		int sub4;
		int lineIndex;
		PlaneBuffer r;

		if (mbData.get(buf_offset).getYMode() != 4) {
			lineIndex = f_offsets[0];

			for (int n = 0; n < 4; n++) {
				// The four counts of one row of Y blocks are packed into one int; the mask
				// 0xfefefefe is nonzero exactly when some count exceeds 1.
				sub4 = ByteUtils.toInt32(macroblockInfo.getNonzeroCounts()[n]);

				if (sub4 != 0) {
					if ((sub4 & 0xfefefefe) != 0) {
						for (int i = 0; i < 4; i++) {
							r = currentFrame.getPlanes()[0];
							// The loop pairs the low byte with the current block and shifts 8 bits
							// per block: a count of 1 adds DC only, more than 1 adds the full
							// inverse transform, and 0 adds nothing.
							if ((sub4 & 0xff) == 1) {
								InverseTransform.addDcOnly(r, lineIndex + 4 * i, macroblockInfo.getCoefficients()[n][i], yStride);
							} else if ((sub4 & 0xff) > 1) {
								InverseTransform.addInverseTransform(r, lineIndex + 4 * i, macroblockInfo.getCoefficients()[n][i], yStride);
							}

							sub4 >>= 8;
							// Stops early once the remaining blocks all have zero counts.
							if (sub4 == 0) {
								break;
							}
						}
					} else {
						r = currentFrame.getPlanes()[0];
						// Every count here is 0 or 1, so the whole row of four blocks goes through
						// one call.
						InverseTransform.addBlockRow(r, lineIndex, macroblockInfo.getCoefficients()[n], yStride);
					}
				}

				// Moves down four pixel rows to the next row of Y blocks.
				lineIndex += 4 * yStride;
			}
		}

		// loop through the uv planes
		for (int uv = 0; uv < 2; uv++) {
			short[][] block = macroblockInfo.getCoefficients()[4 + uv];
			lineIndex = f_offsets[1 + uv];

			// check if any of the coeffs are non-zero
			sub4 = ByteUtils.toInt32(macroblockInfo.getNonzeroCounts()[4 + uv]);
			if (sub4 != 0) {
				int a = lineIndex;
				if ((sub4 & 0xfefefefe) != 0) {   // check if any block has more than one token
					boolean breakFirst = false;
					// breakFirst ends both loops at once when the remaining chroma counts are all
					// zero.
					for (int y = 0; y < 2; breakFirst = false, y++) {
						for (int i = 0; i < 2; ++i) {
							r = currentFrame.getPlanes()[1 + uv];
							// case: 1 coeff
							if ((sub4 & 0xff) == 1) {
								InverseTransform.addDcOnly(r, a + 4 * i, block[(y << 1) + i], uvStride);
							} else if ((sub4 & 0xff) > 1) {
								// case: 2+ coeffs
								InverseTransform.addInverseTransform(r, a + 4 * i, block[(y << 1) + i], uvStride);
							}

							// Break when shifted out all non-zero coeffs
							if ((sub4 >>= 8) == 0) {
								breakFirst = true;
								break;
							}
						}

						if (breakFirst)
							break;
						a += 4 * uvStride;
					}

					// Skips addChromaBlocks because this plane's blocks were already added one by
					// one.
					continue;
				}

				// case: at most one token in every block
				r = currentFrame.getPlanes()[1 + uv];
				InverseTransform.addChromaBlocks(r, lineIndex, block, uvStride);
			}
		}
	}

	/**
	 * Intra neighbours (refFrame 0) add nothing. Above and left add weight 2 and above-left adds
	 * 1, either to a vector slot or to slot 0 when the vector is zero. For example, above and left
	 * both (2,0) and a zero above-left give predictors[1] = (2,0), counts 4 and 1.
	 */
	private static int accumulateContext(int blockId, MacroblockData[] neighbors, int prevModeCtx,
										  byte[] ctxCounters, MotionVector[] predictors, int predIndex, byte[] ctxCount) {
		MacroblockData neighbor = neighbors[blockId];
		if ((neighbor.getRefFrame() & 0xff) != 0) {
			MotionVector nearestMv = neighbor.getMotionVector().copy();
			if (MotionVector.areDifferent(nearestMv, MotionVector.zero())) {
				if (blockId == 0
						|| MotionVector.areDifferent(nearestMv, predictors[predIndex])) {
					predIndex++;
					nearestMv.copyTo(predictors[predIndex]);
				}

				ctxCount[predIndex] += (byte) (1 + (TypeConverter.toByteFromBoolean(blockId != 2) & 0xff)) & 0xff;
			} else {
				ctxCount[0] += (byte) (1 + (TypeConverter.toByteFromBoolean(blockId != 2) & 0xff)) & 0xff;
			}
		}
		return predIndex;
	}

	private void readSegmentation() {
		// The first flag sets whether a new map follows; the second sets whether segment
		// quantizers and filter levels follow.
		segmentation.setUpdateMap((partition.readFlag() & 0xff) != 0);

		if ((partition.readFlag() & 0xff) != 0) {
			segmentation.setAbsoluteDelta((partition.readFlag() & 0xff) != 0);

			int i;
			for (i = 0; i < 4; i++) {
				// Four signed 7-bit quantizers and four signed 6-bit filter levels, used as
				// absolute values or deltas according to the flag read just before.
				segmentation.getQuantizers()[i] = (byte) partition.readSigned(7);
			}

			for (i = 0; i < 4; i++) {
				segmentation.getFilterLevels()[i] = (byte) partition.readSigned(6);
			}
		}

		if (segmentation.isUpdateMap()) {
			for (int i = 0; i < 3; i++) {
				// A tree probability with no update flag is set to 255.
				probTables[0].getSegmentProbs()[i] = (byte) ((partition.readFlag() & 0xff) != 0 ? partition.readLiteral(8) : 255);
			}
		}
	}

	private void prefetchReference(ItemList<MacroblockData> mbData, int buf_offset, int mb_col, int mb_row,
								int mb_col_block, int ref_frame_id) {
		// Prefetch happens only when enough macroblocks so far use this slot: at mb_col_block 70
		// it needs more than 70 >> 5 = 2.
		if (segmentCounts[ref_frame_id - 1] > mb_col_block >> 5) {
			int leftEnd = mb_col << 4;
			int aboveEnd = mb_row << 4;
			// Motion vectors are in quarter pixels, so >> 2 gives the pixel displacement added to
			// the macroblock's pixel position.
			int xOffset = (mbData.get(buf_offset).getMotionVector().x >> 2) + leftEnd + 8;
			int yOffset = (mbData.get(buf_offset).getMotionVector().y >> 2) + aboveEnd;
			PlaneBuffer[] plane = refFrames[ref_frame_id].getPlanes();
			// y plane
			int interloc = xOffset + (yOffset + (mb_col & 3) * 4) * yStride + 64;
			BufferPrefetcher.prefetch(plane[0], yStride, 4, interloc);
			// u components
			interloc = (xOffset >> 1) + ((yOffset >> 1) + (mb_col & 7)) * uvStride + 64;
			BufferPrefetcher.prefetch(plane[1], plane[2].getOffset() - plane[1].getOffset(),
					2, interloc);
		}
	}

	/**
	 * Read motion vector delta
	 */
	private int readMvComponent(int mvComponent) {
		byte[] p = probTables[0].getMvProbs()[mvComponent];
		int bits = 0;

		if (partition.decodeBool(p[0] & 0xff) != 0) {
			// parse long vector
			for (int i = 0; i < 3; i++) {
				int tmp = (byte) (partition.decodeBit(p[9 + i] & 0xff) & 0xff);
				bits += tmp << i;
			}

			// bits 9 down to 4
			for (int i = 9; i > 3; i--) {
				int tmp = (byte) (partition.decodeBit(p[9 + i] & 0xff) & 0xff);
				bits += tmp << i;
			}

			// When no bit above 3 is set, bit 3 is added without reading (the || short-circuits),
			// since long values are at least 8; bits 0 to 2 holding 5 then give 13.
			if ((bits & 0xfff0) == 0 || (partition.decodeBit(p[12] & 0xff) & 0xff) != 0) {
				bits += 8;
			}
		} else {   // parse short vector
			int bit = 2;
			int b = (byte) (partition.decodeBit(p[bit] & 0xff) & 0xff);  //  MSB
			bit += 1 + 3 * b;
			bits += 4 * b;
			b = (byte) (partition.decodeBit(p[bit] & 0xff) & 0xff);
			bit += 1 + b;
			bits += 2 * b;

			bits += (byte) (partition.decodeBit(p[bit] & 0xff) & 0xff);   //  LSB
		}

		// A zero delta reads no sign bit.
		if (bits != 0 && (partition.decodeBit(p[1] & 0xff) & 0xff) != 0) {
			//  sign
			bits = -bits;
		}

		return bits;  //  offset from zero
	}

	/**
	 * Expands the per-band defaults to all 16 positions through COEFF_BANDS, cloning each array so
	 * readProbUpdates can change one position table without touching the defaults.
	 */
	private void initProbTables() {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 16; j++)
				for (int k = 0; k < 3; k++)
					probTables[0].getCoeffProbs()[i][j][k] = Vp8Tables.DEFAULT_COEFF_PROBS[i][Vp8Tables.COEFF_BANDS[j] & 0xff][k].clone();
	}

	private void readPartitions(long frameEnd) {
		// Number of partitions are 1 << (two bit value)
		partitionCount = 1 << partition.readLiteral(2);

		int i;
		// read the length of each partition
		byte[] bytes;
		// All sizes precede the partition data, so every 3-byte size is read before any partition;
		// with 4 partitions that is 9 bytes.
		int[] sizes = new int[partitionCount - 1];
		for (i = 0; i < partitionCount - 1; i++) {
			// every partition length is 3 bytes
			bytes = bitstream.readBytes(3);
			sizes[i] = ByteUtils.toUInt24(bytes);
		}
		for (i = 0; i < partitionCount - 1; i++) {
			int maxLen = sizes[i];
			// Each partition is checked against frameEnd before it is read; the last one has no
			// size and takes all remaining bytes.
			if (maxLen > frameEnd - bitstream.getStream().getPosition()) {
				throw new CodecException("Partition size larger than data provided");
			}
			bytes = bitstream.readBytes(maxLen);
			partitionDecoders[i] = new BoolDecoder(bytes);
		}

		long remaining = frameEnd - bitstream.getStream().getPosition();
		if (remaining < 0 || remaining > Integer.MAX_VALUE) {
			throw new CodecException("Partition size larger than data provided");
		}
		bytes = bitstream.readBytes((int) remaining);
		partitionDecoders[i] = new BoolDecoder(bytes);
	}

	private void setDimensions(int width, int height) {
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
		}

		// Rounds up to whole macroblocks: 1920 by 1080 gives 120 by 68.
		this.mbWidth = (short) ((width + 15) / 16);
		this.mbHeight = (short) ((height + 15) / 16);

		singlePartition = Helpers.min(this.partitionCount, 1) > 1;

		if (!singlePartition) {
			paddedBuffer = allocateFrames(this.mbWidth * (this.mbHeight * 2 + 1), true);
			aboveContext = new byte[4 * this.mbWidth];
		} else {
			paddedBuffer = allocateFrames((this.mbWidth + 2) * (this.mbHeight + 2), true);
		}

		// Context arrays are reallocated on every call, so values from the previous frame never
		// reach the next one.
		subblockCtx = new byte[this.mbWidth][];
		for (int i = 0; i < subblockCtx.length; i++)
			subblockCtx[i] = new byte[9];

		intraEdges = new byte[this.mbWidth + 1][];
		for (int i = 0; i < intraEdges.length; i++)
			intraEdges[i] = new byte[32];

		macroblockInfo = new MacroblockState();
		this.macroblockInfo.setFilterInfos(new FilterInfo[this.mbWidth]);

		Helpers.populate(macroblockInfo.getFilterInfos(), null, true);

		frameBuffer = allocateFrames(paddedBuffer.size() - 1, false);
		PagedMacroblockList.copy(paddedBuffer, 1, frameBuffer, 0, paddedBuffer.size() - 1);
	}

	/**
	 * Low-memory mode, or an OutOfMemoryError while allocating the array, gives a paged list of
	 * the same capacity; initialize decides whether array slots are filled.
	 */
	private ItemList<MacroblockData> allocateFrames(int capacity, boolean initialize) {
		if (allocator.isLowMemoryMode())
			return new PagedMacroblockList(capacity, allocator);

		try {
			MacroblockData[] buf = new MacroblockData[capacity];

			if (initialize)
				Helpers.populate(buf, null, true);
			return ItemLists.fromArray(buf);

		} catch (OutOfMemoryError e) {
			return new PagedMacroblockList(capacity, allocator);
		}
	}

	/**
	 * Read the loop filter delta updates
	 */
	private void readSkipProbs() {
		byte[] intraProbs = probSkip.getRefDeltas();

		for (int i = 0; i < 4; i++) {
			if ((partition.readFlag() & 0xff) != 0) {
				intraProbs[i] = (byte) partition.readLiteral(6);

				if ((partition.readFlag() & 0xff) != 0)
					intraProbs[i] = (byte) -(intraProbs[i] & 0xff);
			}
		}

		intraProbs = probSkip.getModeDeltas();
		for (int i = 4; i <= 7; i++) {
			if ((partition.readFlag() & 0xff) != 0) {
				intraProbs[i] = (byte) partition.readLiteral(6);

				if ((partition.readFlag() & 0xff) != 0)
					intraProbs[i] = (byte) -(intraProbs[i] & 0xff);
			}
		}
	}

	/**
	 * Read the macroblock-level probability updates
	 */
	private void readModeProbUpdates(int num) {
		if ((partition.readFlag() & 0xff) != 0) {
			// Read ymode prob table
			byte[] ymodeProbs = probTables[0].getYModeProbs();
			for (int i = 0; i < 4; i++)
				ymodeProbs[i] = (byte) partition.readLiteral(8);

			// Read uvmode prob table
			byte[] uvModeProbs = probTables[0].getUvModeProbs();
			for (int i = 0; i < 3; i++)
				uvModeProbs[i] = (byte) partition.readLiteral(8);
		}

		// read mv probabilities
		byte[][] mvProbs = probTables[0].getMvProbs();

		for (int component = 0; component < 2; component++) {
			for (int i = 0; i < num; i++) {
				if (partition.decodeBool(Vp8Tables.MV_UPDATE_PROBS[component][i] & 0xff) != 0) {
					mvProbs[component][i] = (byte) partition.readProbability();
				}
			}
		}
	}

	/**
	 * Read the probability update
	 */
	private void readProbUpdates() {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 8; j++)
				for (int k = 0; k < 3; k++)
					for (int l = 0; l < 11; l++)
						if (partition.decodeBool(Vp8Tables.COEFF_UPDATE_PROBS[i][j][k][l] & 0xff) != 0) {
							int byte_prob = partition.readLiteral(8);
							for (int m = 0; Vp8Tables.BAND_POSITIONS[j][m] >= 0; ++m)
								probTables[0].getCoeffProbs()[i][Vp8Tables.BAND_POSITIONS[j][m]][k][l] = (byte) byte_prob;
						}
	}

	private void readIntraModes() {
		// Both flags are read before either copy-source literal, and readCopySource reads a
		// literal only when its flag is 0.
		int bit1 = partition.readFlag() & 0xff;
		int bit2 = partition.readFlag() & 0xff;
		copyAltRefFrom = readCopySource(bit1, 2);
		copyGoldenFrom = readCopySource(bit2, 3);
	}

	private void initialize(FrameInfo info, BitstreamReader reader) {
		frameInfo = info;
		bitstream = reader;

		for (int i = 0; i < this.probTables.length; i++)
			this.probTables[i] = new ProbabilityTables();

		for (int i = 0; i < this.modeProbs.length; i++)
			this.modeProbs[i] = new Dequantizer();

		// The reference slots start as separate empty buffers outside the pool, so the first
		// findFreeFrame call returns freeFrames[0].
		for (int i = 0; i < this.refFrames.length; i++) {
			this.refFrames[i] = new ResourceSchema(allocator);
			this.refPointers[i] = new ResourceSchema(allocator);
		}

		for (int i = 0; i < this.freeFrames.length; i++) {
			this.freeFrames[i] = new ResourceSchema(allocator);
		}

		this.probTables[0].setZigzag(Vp8Tables.ZIGZAG.clone());
	}

	/**
	 * Takes bytes 0 and 1 of input's byte form for x and bytes 2 and 3 for y, undoing
	 * combineMotionVector.
	 */
	private static void splitMotionVector(MotionVector mv, int input) {
		byte[] bytes = BitConverter.getBytes(input);
		mv.x = (short) BitConverter.fromBytes(new byte[]{bytes[0], bytes[1], 0, 0}, 0);
		mv.y = (short) BitConverter.fromBytes(new byte[]{bytes[2], bytes[3], 0, 0}, 0);
	}
}
