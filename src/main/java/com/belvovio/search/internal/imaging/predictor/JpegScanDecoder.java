/*
 * Decodes JPEG entropy-coded scans into per-component sample buffers and hands finished rows to
 * registered tile listeners. decodeRegion resets the codec and runs decodeEntropyData, which walks
 * the markers. SOF builds the frame and calls prepareFrame to pick a sequential or progressive
 * block decoder and compute block geometry. DHT and DQT fill the state's tables, SOS reads a scan
 * header and mapScanBlocks lays out the MCU slots, and consumeData then picks one of four decode
 * paths. Baseline paths inverse-transform blocks straight into scanData; progressive paths keep
 * coefficients across scans, deduplicated by cacheBlock, and emit a row once all its blocks are
 * stored. prepareFrame must run before mapScanBlocks and decodeRegion, since both use the block
 * decoder or coefficient arrays that it creates.
 */
package com.belvovio.search.internal.imaging.predictor;

import com.belvovio.search.internal.common.imaging.codecs.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.common.imaging.codecs.private_.errors.ErrorMessage;
import com.belvovio.search.internal.common.imaging.codecs.private_.errors.JpegException;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanDecoderBase;
import com.belvovio.search.internal.common.imaging.codecs.private_.huffman.ProgressiveScanDecoder;
import com.belvovio.search.internal.common.imaging.codecs.private_.jpegformat.ArrayHasher;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.common.imaging.codecs.private_.jpegformat.CoefficientAllocator;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegTileEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.QuantTable;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.RestartInterval;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.common.imaging.codecs.private_.mapping.ComponentMapper;
import com.belvovio.search.internal.common.imaging.codecs.private_.math.MathUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.common.imaging.codecs.private_.prediction.Predictor;
import com.belvovio.search.internal.lib.imaging.core.private_.jpegscan.SequentialScanDecoder;
import com.belvovio.search.internal.common.imaging.codecs.private_.transform.InverseTransformer;
import com.belvovio.search.internal.common.imaging.codecs.private_.types.TypeUtil;

/**
 * Works on the shared decoder state that the base class exposes as both the state field and
 * getState(), and uses its initialize method to set up each frame.
 */
public class JpegScanDecoder extends JpegDecoderBase
{

	/**
	 * Target tables with a byte buffer, used by the 8-bit precision paths (decodeBlock8Bit,
	 * emitRow8Bit) as the inverse-transform destination.
	 */
	private static DecodeTables defaultTables = TableFactory.createByteTable().getAlternateTables();
	/**
	 * Target tables with a short buffer, used by the 12-bit precision paths.
	 */
	private static DecodeTables alternateTables = TableFactory.createShortTable().getAlternateTables();

	public final byte[][] getScanData()
	{
		return scanData;
	}

	public final void setScanData(byte[][] value)
	{
		scanData = value;
	}

	/**
	 * Per-component output buffers indexed by frame component position; baseline paths write into
	 * scanData[componentIndex] and emitRow reads scanData[outerPos]. This class never allocates
	 * them, so they must be set before decoding.
	 */
	private byte[][] scanData;

	public final HuffmanDecoderBase getBlockDecoder()
	{
		return blockDecoder;
	}

	public final void setBlockDecoder(HuffmanDecoderBase value)
	{
		blockDecoder = value;
	}

	/**
	 * Replaced on every SOF by prepareFrame, with a ProgressiveScanDecoder or a
	 * SequentialScanDecoder chosen by the frame type.
	 */
	private HuffmanDecoderBase blockDecoder;

	public static DecodeTables getDefaultTables()
	{
		return defaultTables;
	}

	public static DecodeTables getAlternateTables()
	{
		return alternateTables;
	}

	/**
	 * Collects every DHT block from a standalone table stream, skipping other segments by their
	 * length field. Each marker is read as 16 bits and cast to byte, keeping only its low byte:
	 * 0xFFC4 becomes (byte) 0xC4 = -60. The result is an empty array when the stream holds no DHT.
	 */
	public static Block[] readHuffmanTables(BufferStream input)
	{
		JpegReader reader = new JpegReader(input);
		ResizableList<Block> huffTables = new ResizableList<Block>();
		while (reader.ensureAvailable())
		{
			int[] markerRef = {0};
			reader.readUInt16(markerRef);
			int marker = markerRef[0];
			byte jpegMarker = (byte) marker;
			if (jpegMarker == -60) // DHT
			{
				huffTables.addRange(SystemArray.asList(Block.readBlocks(reader)));
			} else if (jpegMarker == -40) // SOI
			{
				// SOI has no length field, so nothing is skipped after it.
				continue;
			} else if (jpegMarker == -39) // EOI
			{
				break;
			} else
			{
				int[] lengthBuf = {0};
				reader.readUInt16(lengthBuf);
				int length = lengthBuf[0];
				// The segment length counts its own two bytes, which readUInt16 has already
				// consumed, so only length - 2 bytes remain; a length of 10 skips 8 bytes.
				reader.skip(length - 2);
			}
		}

		return (Block[]) huffTables.toArray(new Block[0]);
	}

	/**
	 * Same marker walk as readHuffmanTables, but it collects DQT segments (0xFFDB, whose low byte
	 * as a signed byte is -37) and skips DHT along with everything else.
	 */
	public static QuantTable[] readQuantTables(BufferStream input)
	{
		JpegReader reader = new JpegReader(input);
		ResizableList<QuantTable> quantTables = new ResizableList<QuantTable>();
		while (reader.ensureAvailable())
		{
			int[] markerRef = {0};
			reader.readUInt16(markerRef);
			int marker = markerRef[0];
			byte jpegMarker = (byte) marker;
			if (jpegMarker == -37) // DQT
			{
				quantTables.addRange(SystemArray.asList(QuantTable.readTables(reader)));
			} else if (jpegMarker == -40) // SOI
			{
				continue;
			} else if (jpegMarker == -39) // EOI
			{
				break;
			} else
			{
				int[] lengthBuf = {0};
				reader.readUInt16(lengthBuf);
				int length = lengthBuf[0];
				reader.skip(length - 2);
			}
		}

		return (QuantTable[]) quantTables.toArray(new QuantTable[0]);
	}

	/**
	 * Duplicate registrations are ignored. It locks the same list as the notify methods, so a
	 * listener is never added while a notification loop iterates.
	 */
	public final void addListener(JpegTileEncoder listener)
	{
		synchronized (listeners)
		{
			if (!listeners.containsItem(listener))
			{
				listeners.addItem(listener);
			}
		}
	}

	/**
	 * Removing an unregistered listener does nothing.
	 */
	public final void removeListener(JpegTileEncoder listener)
	{
		synchronized (listeners)
		{
			if (listeners.containsItem(listener))
			{
				listeners.removeItem(listener);
			}
		}
	}

	/**
	 * Main marker loop. top and bottom are the first and last MCU rows of the region to keep,
	 * lastLine is the index of the final MCU row of the image, and leafScan decides whether a
	 * pending scan is decoded or makes the loop stop. It ends on EOI, or on a pending scan when
	 * leafScan is false.
	 */
	public final void decodeEntropyData(JpegReader reader, IntRect bounds, int top, int bottom, int lastLine, boolean leafScan)
	{
		// The test matches only when the reader's runtime class is exactly JpegReader, not a
		// subclass; then any scan left pending by an earlier call is dropped before the loop reads
		// the next marker.
		if (ObjectUtil.classOf(reader) == TypeUtil.typeOf(JpegReader.class))
		{
			scanPending = false;
		}

		// Tables carried by the coder are loaded first, keyed like the stream's own DHT and DQT
		// entries, so later segments in the stream overwrite them by the same id.
		if (state.getCoder() != null)
		{
			if (state.getCoder().getBlocks() != null)
			{
				for (Block table : state.getCoder().getBlocks())
				{
					state.getHuffmanTables().set_Item(table.id & 0xFF, table);
				}
			}

			if (state.getCoder().getQuantTables() != null)
			{
				for (QuantTable quantTable : state.getCoder().getQuantTables())
				{
					// A copy is stored, so later changes to the state's table don't reach the
					// coder's instance.
					state.getBlockCache().set_Item(quantTable.header & 0xFF, quantTable.copy());
				}
			}
		}

		boolean endOfImage = false;
		while (!endOfImage)
		{
			if (scanPending)
			{ // scan is pending and we can 'leaf' here
				// Component offsets are rewound to 0 because emitRow8Bit and emitRow12Bit advance
				// each offset by 8 for every block row they write.
				if (leafScan)
				{ // we have to leaf this scan
					ComponentInfo[] components = state.getFrame().getComponents();
					for (ComponentInfo componentInfo : components)
					{
						componentInfo.setOffset(0);
					}

					consumeData(top, bottom, lastLine, bounds.copy());
					scanPending = false;
				} else
				{ // we have to skip this scan
					// The loop exits with scanPending still true and the codec positioned right
					// after the scan header.
					break;
				}
			}

			byte jpegMarker = state.getCodec().readMarker();
			// Cases match the signed low byte of each marker, using the same encoding as
			// readHuffmanTables.
			switch (jpegMarker)
			{
				case -64: // SOF0
				case -63: // SOF1
					// Only the first SOF reads a frame header; setOptimized(true) marks the SOF2
					// progressive form, which the SOS case later uses.
					if (!prepared)
					{
						state.setFrame(FrameHeader.read(state.getCodec(), (byte) 0xc0));
						state.setOptimized(false);
					}
					// prepareFrame runs on every SOF, so the block decoder and coefficient arrays
					// are rebuilt even when the geometry is already prepared.
					prepareFrame(state);
					break;
				case -62: // SOF2
					if (!prepared)
					{
						state.setFrame(FrameHeader.read(state.getCodec(), (byte) 0xc2));
						state.setOptimized(true);
					}
					prepareFrame(state);
					break;
				case -60: // DHT
					for (Block table : Block.readBlocks(state.getCodec()))
					{
						state.getHuffmanTables().set_Item(table.id & 0xFF, table);
					}
					break;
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
					// standalone markers without a segment
					break;
				case -39: // EOI
					endOfImage = true;
					// Listeners get bottom as the last MCU row so they can release their buffers.
					notifyScanFinished(bottom);
					break;
				case -38: // SOS
					state.setQuantizer(ScanHeader.readScanHeader(state.getCodec(), state.getFrame()));
					// A scan counts as progressive when it covers fewer components than the frame
					// or the frame is SOF2; mapScanBlocks then needs the scan's component list to
					// lay out the MCU slots.
					getState().setProgressive(getState().getQuantizer().componentIds.length < getState().getFrame().getComponents().length || getState().isOptimized());
					mapScanBlocks();
					// Setting the flag makes the next loop pass consume the scan's data before any
					// further marker is read.
					scanPending = true;
					break;
				case -37: // DQT
					for (QuantTable quantTable : QuantTable.readTables(state.getCodec()))
					{
						state.getBlockCache().set_Item(quantTable.header & 0xFF, quantTable.copy());
					}
					break;
				case -35: // DRI
					RestartInterval restartInterval = RestartInterval.read(state.getCodec());
					// The 16-bit restart interval is masked to stay non-negative; 0xFFFF stores
					// 65535.
					state.setMarkerCount(restartInterval.getRestartInterval() & 0xFFFF);
					break;
				// DNL and every unrecognised segment are skipped using their length field, the
				// same way as in readHuffmanTables.
				case -36: // DNL
				default:
					// default is to skip segment.
					int[] lengthBuf = {0};
					getState().getCodec().readUInt16(lengthBuf);
					int segmentLength = lengthBuf[0];
					getState().getCodec().skip(segmentLength - 2);
					break;
			}
		}
	}

	/**
	 * Sets up one frame. Each call initializes the state, builds the block decoder, allocates ten
	 * coefficient slots indexed by frame component position, and creates the inverse transformer.
	 * Sampling validation and block geometry run only until prepared becomes true.
	 */
	public final void prepareFrame(EncoderState2 encoderState)
	{
		initialize(encoderState);

		if (getState().getFrame().isProgressive())
		{
			setBlockDecoder(new ProgressiveScanDecoder(getState()));
		} else
		{
			setBlockDecoder(new SequentialScanDecoder(getState()));
		}

		coefficients = new short[10][][][];
		coefficientStates = new Predictor[10][];
		residualCoefficients = new short[10][][][];
		residualStates = new Predictor[10][];
		inverseTransformer = new InverseTransformer(getState());

		// Later SOFs stop here, so the geometry from the first frame is kept.
		if (prepared)
		{
			return;
		}

		state.setScanner(getDefaultTables().getAlternateTables());

		for (ComponentInfo componentInfo : getState().getFrame().getComponents())
		{
			int horizontalSampling = componentInfo.getHorizontalSampling() & 0xFF;
			int verticalSampling = componentInfo.getVerticalSampling() & 0xFF;
			// Sampling factors outside 1..4 raise JpegException before any geometry is derived
			// from them.
			if (horizontalSampling < 1 || horizontalSampling > 4 || verticalSampling < 1 || verticalSampling > 4)
			{
				throw new JpegException(StringMethods.empty, new ErrorMessage("Corrupted Jpeg frame component" + " sampling factors. Cannot load image."));
			}
			// Sample count and vOffset are lowered to the smallest horizontal and vertical factor
			// seen, starting from whatever values initialize left.
			getState().getFrame().setSampleCount(MathClamp.min(componentInfo.getHorizontalSampling() & 0xFF, getState().getFrame().getSampleCount()));
			getState().getFrame().setVOffset(MathClamp.min(componentInfo.getVerticalSampling() & 0xFF, getState().getFrame().getVOffset()));
		}

		// blockStride is the row stride of the scanData buffers that the inverse transformer
		// writes through.
		blockStride = MathUtils.computeBlockStride(getState().getFrame().getWidth() & 0xFFFF, 8 * getState().getFrame().getSampleCount());

		for (ComponentInfo componentInfo : state.getFrame().getComponents())
		{
			// Block columns equal ceil(width * h / (minH * 8)), and block rows use height, v and
			// minV. For example, width 100 with h 2 and minH 1 gives ceil(200 / 8) = 25.
			componentInfo.blockColumns = MathUtils.ceilDiv((getState().getFrame().getWidth() & 0xFFFF) * (componentInfo.getHorizontalSampling() & 0xFF), getState().getFrame().getSampleCount() * 8);
			componentInfo.setBlockRowCount(MathUtils.ceilDiv((getState().getFrame().getHeight() & 0xFFFF) * (componentInfo.getVerticalSampling() & 0xFF), getState().getFrame().getVOffset() * 8));
			int c = componentInfo.blockColumns % (componentInfo.getVerticalSampling() & 0xFF);
			// The edge count is the remainder against the vertical factor, or the full factor when
			// the remainder is 0: 25 % 2 = 1 gives 1, and 24 % 2 = 0 gives 2.
			componentInfo.setEdgeBlockCols(c == 0 ? componentInfo.getVerticalSampling() & 0xFF : c);
			int r = componentInfo.getBlockRowCount() % (componentInfo.getVerticalSampling() & 0xFF);
			componentInfo.setEdgeBlockRows(r == 0 ? componentInfo.getVerticalSampling() & 0xFF : r);
			// Like the block counts but without the division by 8, so width 100 with h 2 and minH
			// 1 gives 200.
			componentInfo.setMcuCountX(MathUtils.ceilDiv((getState().getFrame().getWidth() & 0xFFFF) * (componentInfo.getHorizontalSampling() & 0xFF), state.getFrame().getSampleCount()));
			componentInfo.setMcuCountY(MathUtils.ceilDiv((getState().getFrame().getHeight() & 0xFFFF) * (componentInfo.getVerticalSampling() & 0xFF), state.getFrame().getVOffset()));
		}

		// Block mappings need every component's geometry from the loop above, so they are built
		// only after it finishes.
		ComponentMapper blockMapper = new ComponentMapper(getState().getFrame().getComponents(), getState().getFrame().getSampleCount(), state.getFrame().getVOffset());
		for (ComponentInfo componentInfo : getState().getFrame().getComponents())
		{
			componentInfo.setBlockMapping(blockMapper.mapBlocks(componentInfo));
		}

		// Set last, so a corrupt sampling factor leaves prepared false and the next SOF validates
		// again.
		prepared = true;
	}

	/**
	 * Fills the scan's slot table: predictors maps each block slot of an MCU to a frame component
	 * index, and bitPosition becomes the slot count. A single-component scan uses one block per
	 * MCU and spans the component's block columns. An interleaved scan spans ceil(width / (minH *
	 * 8)) MCU columns; components yielding 4, 1 and 1 blocks give slots [0,0,0,0,1,2] and a
	 * bitPosition of 6.
	 */
	public final void mapScanBlocks()
	{
		if (getState().getQuantizer().componentIds.length == 1)
		{
			int componentIndex = findComponentIndex(getState().getQuantizer().componentIds[0]);
			ComponentInfo component = getState().getFrame().getComponents()[componentIndex];
			component.setBlockWidth(1);
			component.setBlockHeight(1);
			component.setBlockCount(1);
			state.setBlockRows(component.blockColumns);
			getState().getQuantizer().setPredictors(new int[]{componentIndex});
			// Slot 0 already holds the component, so the count starts at 1.
			getState().getQuantizer().setBitPosition(1);
		} else
		{
			state.setBlockRows(MathUtils.ceilDiv(state.getFrame().getWidth() & 0xFFFF, state.getFrame().getSampleCount() * 8));
			state.getQuantizer().setBitPosition(0);

			for (int scanIndex = 0; scanIndex < getState().getQuantizer().componentIds.length; scanIndex++)
			{
				int componentIndex = findComponentIndex(getState().getQuantizer().componentIds[scanIndex]);
				ComponentInfo component = getState().getFrame().getComponents()[componentIndex];

				component.setBlockCount((component.getHorizontalSampling() & 0xFF) * (component.getVerticalSampling() & 0xFF));
				component.setBlockWidth(component.getHorizontalSampling() & 0xFF);
				component.setBlockHeight(component.getVerticalSampling() & 0xFF);

				int blockCount = component.getScanBlockCount();

				while ((blockCount--) > 0)
				{
					int bitPos = getState().getQuantizer().getBitPosition();
					// An MCU that needs more slots than the predictors array holds raises
					// JpegException instead of writing past its end.
					if (bitPos < 0 || bitPos >= getState().getQuantizer().getPredictors().length)
					{
						throw new JpegException(StringMethods.empty, new ErrorMessage("Corrupted Jpeg scan component" + " block count. Cannot load image."));
					}
					getState().getQuantizer().setBitPosition(bitPos + 1);
					getState().getQuantizer().getPredictors()[bitPos] = componentIndex;
				}
			}
		}

		// The block decoder from prepareFrame must exist here; it prepares itself from the slot
		// layout just written.
		getBlockDecoder().prepare();
	}

	/**
	 * Sets the MCU row count, which the decode paths use as their outer loop bound, to ceil(height
	 * / (minV * 8)); height 100 with minV 1 gives 13. Interleaved scans take one block row per MCU
	 * row, and single-component scans take the component's vertical factor.
	 */
	public final void updateScanWindow()
	{
		getState().setRestartInterval(MathUtils.ceilDiv(getState().getFrame().getHeight() & 0xFFFF, getState().getFrame().getVOffset() * 8));
		if (state.getQuantizer().componentIds.length > 1)
		{
			state.setBlockCols(1);
		} else
		{
			int blockCols = state.getQuantizer().getPredictors()[0];
			ComponentInfo componentInfo = state.getFrame().getComponents()[blockCols];

			state.setBlockCols(componentInfo.getVerticalSampling() & 0xFF);
		}
	}

	/**
	 * Decodes a region under the codec's lock. It clears the dedup caches and every per-component
	 * coefficient slot, so progressive coefficients are rebuilt from scratch, then rewinds the
	 * codec and runs the marker loop with leafScan set. The coefficient arrays come from
	 * prepareFrame, so it must have run first.
	 */
	public final void decodeRegion(int top, int bottom, int lastLine, IntRect scanBounds)
	{
		synchronized (getState().getCodec().getLock())
		{
			directBlocks.clear();
			transformedBlocks.clear();

			for (int i = 0; i < 10; i++)
			{
				coefficients[i] = null;
				residualCoefficients[i] = null;
			}

			getState().getCodec().reset();
			decodeEntropyData(getState().getCodec(), scanBounds.copy(), top, bottom, lastLine, true);
		}
	}

	/**
	 * Each listener gets its own copy of the rectangle, under the same lock as add and remove.
	 */
	public final void notifyRowListeners(int offset, IntRect rect)
	{
		synchronized (listeners)
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				listeners.getItem(i).onTileData(this, offset, rect.copy());
			}
		}
	}

	/**
	 * Called on EOI with the last MCU row, so listeners can release their buffers for this
	 * decoder.
	 */
	public final void notifyScanFinished(int lastLine)
	{
		synchronized (listeners)
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				listeners.getItem(i).releaseBuffers(this, lastLine);
			}
		}
	}

	/**
	 * Linear search comparing unsigned ids that returns the first match. A scan naming an id
	 * absent from the frame raises JpegException.
	 */
	private int findComponentIndex(int componentId)
	{
		int componentIndex = 0;
		boolean componentIndexFound = false;
		for (int index = 0; index < getState().getFrame().getComponents().length; index++)
		{
			if ((getState().getFrame().getComponents()[index].getId() & 0xFF) == componentId)
			{
				componentIndex = index;
				componentIndexFound = true;
				break;
			}
		}
		if (!componentIndexFound)
		{
			throw new JpegException(StringMethods.empty, new ErrorMessage("Corrupted Jpeg scan component" + " id definition. Cannot load image."));
		}
		return componentIndex;
	}

	/**
	 * Deduplicates blocks by a 64-bit hash of their coefficients and returns a shared array that
	 * callers store instead of their own. A block found by BlockUtils.findCached goes in
	 * directBlocks and reports true; otherwise a clone goes in transformedBlocks and reports
	 * false. Callers keep the flag in a Predictor, and it later picks which copyBlock overload
	 * restores the block.
	 */
	private short[] cacheBlock(short[] block, boolean[] isDirectRef)
	{
		long signature = ArrayHasher.hash(block);
		if (!directBlocks.containsKey(signature) && !transformedBlocks.containsKey(signature))
		{
			short[][] accelRef = new short[1][];
			boolean foundAccelerated = BlockUtils.findCached(block, accelRef);
			short[] accel = accelRef[0];
			if (!foundAccelerated)
			{
				// The clone keeps later writes to the caller's decode buffer out of the cached
				// entry.
				short[] c = BlockUtils.cloneBlock(block);
				transformedBlocks.addItem(signature, c);
				isDirectRef[0] = false;
				return c;
			} else
			{
				directBlocks.addItem(signature, accel);
				isDirectRef[0] = true;
				return accel;
			}
		} else if (directBlocks.containsKey(signature))
		{
			short[] c = directBlocks.get_Item(signature);
			isDirectRef[0] = true;
			return c;
		} else
		{
			short[] c = transformedBlocks.get_Item(signature);
			isDirectRef[0] = false;
			return c;
		}
	}

	/**
	 * Requires a pending scan and throws otherwise. It picks the decode path by scan component
	 * count and the frame header's progressive flag, not by the state's progressive flag set at
	 * SOS.
	 */
	private void consumeData(int top, int bottom, int l, IntRect bounds)
	{
		if (!scanPending)
		{
			throw new JpegException(StringMethods.empty, new ErrorMessage("Cannot consume data. No data to consume."));
		}

		updateScanWindow();

		if (state.getQuantizer().componentIds.length == 1)
		{
			if (getState().getFrame().isProgressive())
			{
				decodeSingleComponentProgressive(top, bottom, l, bounds.copy());
			} else
			{
				decodeSingleComponentBaseline(top, bottom, l, bounds.copy());
			}
		} else
		{
			if (getState().getFrame().isProgressive())
			{
				decodeMultiComponentProgressive(top, bottom, l, bounds.copy());
			} else
			{
				decodeMultiComponentBaseline(top, bottom, l, bounds.copy());
			}
		}
	}

	/**
	 * For each MCU row and MCU column, decodes one MCU into the slot array and inverse-transforms
	 * every block whose block row falls in [top * v, (bottom + 1) * v - 1]. For example, v 2 with
	 * top 3 and bottom 4 keeps block rows 6..9. Blocks outside the window are still
	 * entropy-decoded, since the bitstream is sequential.
	 */
	private void decodeMultiComponentBaseline(int top, int bottom, int lastLine, IntRect bounds)
	{
		ComponentInfo[] components = state.getFrame().getComponents();
		int[] ids = state.getQuantizer().componentIds;
		int numComponents = ids.length;
		int[] indexes = new int[numComponents];
		int[] startIndexes = new int[numComponents];
		int[] endIndexes = new int[numComponents];

		int numTiles = bottom - top + 1;
		int cols = state.getBlockCols();
		int restart = state.getRestartInterval();
		int rows = state.getBlockRows();
		for (int cmps = 0; cmps < numComponents; cmps++)
		{
			int componentIndex = findComponentIndex(ids[cmps]);
			indexes[cmps] = componentIndex;
			ComponentInfo component = components[componentIndex];
			startIndexes[cmps] = top * (component.getVerticalSampling() & 0xFF);
			endIndexes[cmps] = (bottom + 1) * (component.getVerticalSampling() & 0xFF) - 1;
		}

		// One 64-coefficient array per MCU slot, sized by the slot count from mapScanBlocks.
		short[][] block = new short[state.getQuantizer().getBitPosition()][];
		for (int i = 0; i < block.length; i++)
		{
			block[i] = new short[64];
		}

		int precision = state.getFrame().getPrecision() & 0xFF;
		int blockOffset = -1;
		for (int restartIntervalCycle = 0; restartIntervalCycle < restart; restartIntervalCycle++)
		{
			for (int colIndex = 0; colIndex < rows; colIndex++)
			{
				// The slots the previous MCU used are replaced with fresh zeroed arrays, so no
				// coefficients carry over to the next MCU.
				if (blockOffset > 0)
				{
					for (int z = 0; z < blockOffset; z++)
					{
						block[z] = new short[64];
					}
				}

				// Returns the number of slots filled, or -1 when the scan has no more data; in
				// that case the remaining MCUs are left undecoded.
				blockOffset = blockDecoder.decodeBlock(block);

				if (blockOffset == -1)
				{
					return; // No more data
				}

				int blockCounter = 0;
				for (int componentPos = 0; componentPos < numComponents; componentPos++)
				{
					int componentIndex = indexes[componentPos];
					ComponentInfo component = components[componentIndex];
					byte[] pixels = scanData[componentIndex];

					int mcuStartIndex = startIndexes[componentPos];
					int mcuStopIndex = endIndexes[componentPos];

					int countMcuY = component.getMcuBlockWidth();
					int countMcuX = component.getMcuBlockHeight();

					// The MCU row times blocks per MCU row, times the component's per-MCU rows,
					// gives the first block row of this MCU.
					int rowId = restartIntervalCycle * cols * countMcuY;
					int colId = colIndex * countMcuX;

					int currentRow = rowId;
					for (int mcuY = 0; mcuY < countMcuY; mcuY++)
					{
						int currentCol = colId;
						for (int mcuX = 0; mcuX < countMcuX; mcuX++)
						{
							// Blocks outside the window still advance blockCounter, so later
							// components read their own slots.
							if (currentRow >= mcuStartIndex && currentRow <= mcuStopIndex)
							{

								short[] blk = block[blockCounter++];
								// Precision 8 targets the byte table and 12 the short table; any
								// other precision raises NotSupportedException.
								if (precision == 8)
								{
									decodeBlock8Bit(blk, currentRow, currentCol, mcuStartIndex, component, pixels);
								} else if (precision == 12)
								{
									decodeBlock12Bit(blk, currentRow, currentCol, mcuStartIndex, component, pixels);
								} else
								{
									throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
								}
								currentCol++;

							} else
							{
								blockCounter++;
							}
						}
						currentRow++;
					}
				}
			}
		}
	}

	/**
	 * Progressive counterpart for interleaved scans, which keeps every block's coefficients
	 * between scans so later scans can refine them. Window rows live in
	 * coefficients[componentIndex] and all other rows in the residual arrays. Each MCU goes
	 * through three steps: earlier coefficients are restored into the slots, the decoder refines
	 * them, and the results are stored through cacheBlock. A window line is emitted once its
	 * stored-block count reaches blockCount.
	 */
	private void decodeMultiComponentProgressive(int top, int bottom, int l, IntRect bounds)
	{
		int maxComponents = getState().getQuantizer().componentIds.length;
		int[] indexes = new int[maxComponents];
		int[] startIndexes = new int[maxComponents];
		int[] endIndexes = new int[maxComponents];
		int[] secondaryYStart = new int[maxComponents];
		int[] secondaryYEnd = new int[maxComponents];
		int[] tertiaryYStart = new int[maxComponents];
		int[] tertiaryYEnd = new int[maxComponents];


		int numTiles = bottom - top + 1;
		// blocks of one line summed over all scan components
		long blockCount = 0L;
		long[] lineCounters = new long[numTiles];
		for (int cmps = 0; cmps < maxComponents; cmps++)
		{
			int componentIndex = findComponentIndex(getState().getQuantizer().componentIds[cmps]);
			indexes[cmps] = componentIndex;
			ComponentInfo component = state.getFrame().getComponents()[componentIndex];

			short[][][] coefficients = this.coefficients[componentIndex];
			Predictor[] predictors = coefficientStates[componentIndex];
			if (coefficients == null)
			{
				short[][][][] sc = new short[1][][][];
				Predictor[][] sco = new Predictor[1][];
				// Allocated lazily, once per decodeRegion, with v * numTiles rows by h *
				// MCU-column columns.
				CoefficientAllocator.allocate((component.getVerticalSampling() & 0xFF) * numTiles, (component.getHorizontalSampling() & 0xFF) * state.getBlockRows(), sc, sco);
				coefficients = sc[0];
				predictors = sco[0];
				this.coefficients[componentIndex] = coefficients;
				coefficientStates[componentIndex] = predictors;
			}

			short[][][] secondaryCoefficients = residualCoefficients[componentIndex];
			Predictor[] tertiaryPredictors = residualStates[componentIndex];
			if (secondaryCoefficients == null)
			{
				short[][][][] or = new short[1][][][];
				Predictor[][] orc = new Predictor[1][];
				// Residual storage covers the MCU rows outside the window: v * (MCU row count -
				// numTiles) block rows.
				CoefficientAllocator.allocate((component.getVerticalSampling() & 0xFF) * (state.getRestartInterval() - numTiles), (component.getHorizontalSampling() & 0xFF) * state.getBlockRows(), or, orc);
				secondaryCoefficients = or[0];
				tertiaryPredictors = orc[0];
				residualCoefficients[componentIndex] = secondaryCoefficients;
				residualStates[componentIndex] = tertiaryPredictors;
			}

			blockCount += (long) ((component.getVerticalSampling() & 0xFF) * (component.getHorizontalSampling() & 0xFF) * state.getBlockRows());
			int scale = component.getVerticalSampling() & 0xFF;
			// With top 0, bottom 1, l 9 and v 2, the window is rows 0..3 and secondaryYEnd is 0.
			// tertiaryYStart is 4 and tertiaryYEnd is 19; secondaryYStart keeps its default of 0.
			startIndexes[cmps] = top * (component.getVerticalSampling() & 0xFF);
			endIndexes[cmps] = bottom * (component.getVerticalSampling() & 0xFF) + scale - 1;
			secondaryYEnd[cmps] = (startIndexes[cmps] > 0) ? startIndexes[cmps] - 1 : startIndexes[cmps];
			tertiaryYStart[cmps] = (endIndexes[cmps] < (l * (component.getVerticalSampling() & 0xFF) + scale) - 1) ? endIndexes[cmps] + 1 : endIndexes[cmps];
			tertiaryYEnd[cmps] = l * (component.getVerticalSampling() & 0xFF) + scale - 1;
		}

		short[][] block = new short[state.getQuantizer().getBitPosition()][];
		for (int i = 0; i < block.length; i++)
		{
			block[i] = new short[64];
		}

		int precision = state.getFrame().getPrecision() & 0xFF;
		int blockPos = -1;
		for (int restartIntervalCycle = 0; restartIntervalCycle < state.getRestartInterval(); restartIntervalCycle++)
		{
			for (int colIndex = 0; colIndex < state.getBlockRows(); colIndex++)
			{
				if (blockPos > 0)
				{
					for (int z = 0; z < blockPos; z++)
					{
						block[z] = new short[64];
					}
				}


				// restore the blocks decoded by earlier scans
				blockPos = 0;
				for (int componentPos = 0; componentPos < indexes.length; componentPos++)
				{
					int componentIndex = indexes[componentPos];
					ComponentInfo component = state.getFrame().getComponents()[componentIndex];
					short[][][] coefficients = this.coefficients[componentIndex];
					Predictor[] predictors = coefficientStates[componentIndex];
					short[][][] secondaryCoefficients = residualCoefficients[componentIndex];
					Predictor[] tertiaryPredictors = residualStates[componentIndex];

					int countMcuY = component.getMcuBlockWidth();
					int countMcuX = component.getMcuBlockHeight();

					int rowId = restartIntervalCycle * state.getBlockCols() * countMcuY;
					int colId = colIndex * countMcuX;

					int currentRow = rowId, currentColumn = colId;
					int counterStart = startIndexes[componentPos];
					int counterEnd = endIndexes[componentPos];
					for (int mcuY = 0; mcuY < countMcuY; mcuY++)
					{
						currentColumn = colId;
						for (int mcuX = 0; mcuX < countMcuX; mcuX++)
						{

							short[] blk = block[blockPos++];
							if (currentRow >= counterStart && currentRow <= counterEnd)
							{
								short[] cached = coefficients[currentRow - startIndexes[componentPos]][currentColumn];
								if (cached != null)
								{
									// A false flag means the block came from transformedBlocks, so
									// it is restored with the length-64 overload; a true flag
									// means it came from directBlocks.
									if (predictors[currentRow - startIndexes[componentPos]].isFlag(currentColumn) == false)
									{
										BlockUtils.copyBlock(cached, 64, blk);
									} else
									{
										BlockUtils.copyBlock(cached, blk);
									}
								}
							} else
							{
								// Rows up to secondaryYEnd index the residual array directly;
								// later rows map to row - tertiaryYStart + secondaryYEnd. In the
								// example above, row 4 maps to 0 and row 5 maps to 1.
								int index = currentRow <= secondaryYEnd[componentPos] ? secondaryYStart[componentPos] : tertiaryYStart[componentPos];
								index = currentRow <= secondaryYEnd[componentPos] ? currentRow - index : currentRow - index + secondaryYEnd[componentPos];
								short[] cached = secondaryCoefficients[index][currentColumn];
								if (cached != null)
								{
									if (tertiaryPredictors[index].isFlag(currentColumn) == false)
									{
										BlockUtils.copyBlock(cached, 64, blk);
									} else
									{
										BlockUtils.copyBlock(cached, blk);
									}
								}
							}
							currentColumn++;
						}
						currentRow++;
					}
				}


				blockPos = blockDecoder.decodeBlock(block);
				if (blockPos == -1)
				{
					// At end of data, lines not yet complete are not emitted.
					return;
				}


				// store the refined blocks and emit completed lines
				blockPos = 0;
				for (int componentPos = 0; componentPos < indexes.length; componentPos++)
				{
					int componentIndex = indexes[componentPos];
					ComponentInfo component = state.getFrame().getComponents()[componentIndex];
					short[][][] coefficients = this.coefficients[componentIndex];
					Predictor[] predictors = coefficientStates[componentIndex];
					short[][][] secondaryCoefficients = residualCoefficients[componentIndex];
					Predictor[] tertiaryPredictors = residualStates[componentIndex];

					int countMcuY = component.getMcuBlockWidth();
					int countMcuX = component.getMcuBlockHeight();

					int rowId = restartIntervalCycle * state.getBlockCols() * countMcuY;
					int colId = colIndex * countMcuX;

					int currentRow = rowId, currentColumn = colId;
					for (int mcuY = 0; mcuY < countMcuY; mcuY++)
					{
						currentColumn = colId;
						for (int mcuX = 0; mcuX < countMcuX; mcuX++)
						{

							short[] blk = block[blockPos++];
							boolean[] onTone = new boolean[1];
							short[] newBlk = cacheBlock(blk, onTone);
							boolean isFlag = onTone[0];
							if (currentRow >= startIndexes[componentPos] && currentRow <= endIndexes[componentPos])
							{
								coefficients[currentRow - startIndexes[componentPos]][currentColumn] = newBlk;
								predictors[currentRow - startIndexes[componentPos]].setFlag(currentColumn, isFlag);

								// emit the line once all of its blocks are stored
								int currentLine = (currentRow - startIndexes[componentPos]) / (component.getVerticalSampling() & 0xFF);
								lineCounters[currentLine]++;

								if (lineCounters[currentLine] >= blockCount)
								{
									// y is the absolute MCU row, and heightStep is its height in
									// pixels. For example, with heightStep 16, bounds bottom 40,
									// top 100 and l 6, multiplier is 2. Row 2 gets offset 40 and
									// height 48 - 40 = 8, row 3 gets offset 48 and height 16, and
									// row 6 gets height 100 - 96 = 4.
									int y = currentRow / (component.getVerticalSampling() & 0xFF);
									int heightStep = 8 * getState().getFrame().getVOffset();
									int multiplier = (bounds.getBottom() / heightStep);
									int offset;
									if (y == multiplier)
									{
										offset = bounds.getBottom();
									} else
									{
										offset = y * heightStep;
									}
									int localHeight = heightStep;
									if (y == l)
									{
										if (y == multiplier)
										{
											localHeight = bounds.getTop() - bounds.getBottom();
										} else
										{
											localHeight = bounds.getTop() - y * heightStep;
										}
									} else
									{
										if (y == multiplier)
										{
											localHeight = (y + 1) * heightStep - bounds.getBottom();
										}
									}
									IntRect localBounds = new IntRect(bounds.getX(), offset, bounds.getWidth(), localHeight);
									// buffer line
									if (precision == 8)
									{
										emitRow8Bit(startIndexes, y, localBounds.copy());
									} else if (precision == 12)
									{
										emitRow12Bit(startIndexes, y, localBounds.copy());
									} else
									{
										throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
									}
								}
								currentColumn++;

							} else
							{
								int index = currentRow <= secondaryYEnd[componentPos] ? secondaryYStart[componentPos] : tertiaryYStart[componentPos];
								index = currentRow <= secondaryYEnd[componentPos] ? currentRow - index : currentRow - index + secondaryYEnd[componentPos];
								// Blocks outside the window are kept only so later scans can
								// refine them; they never trigger an emit.
								secondaryCoefficients[index][currentColumn] = newBlk;
								tertiaryPredictors[index].setFlag(currentColumn, isFlag);
							}
						}
						currentRow++;
					}
				}
			}

		}
	}

	/**
	 * The non-interleaved baseline scan codes the component's blocks in raster order over its
	 * whole plane. Every block is entropy-decoded to keep the bitstream aligned, but only block
	 * rows from top * v to bottom * v + v - 1 are transformed into scanData.
	 */
	private void decodeSingleComponentBaseline(int top, int bottom, int l, IntRect bounds)
	{
		int componentIndex = state.getQuantizer().getPredictors()[0];
		ComponentInfo component = state.getFrame().getComponents()[componentIndex];
		byte[] pixels = scanData[componentIndex];
		int startIndex = top * (component.getVerticalSampling() & 0xFF);
		int counterStart = startIndex;
		int counterEnd = bottom * (component.getVerticalSampling() & 0xFF) + (component.getVerticalSampling() & 0xFF) - 1;

		int row = 0;
		int col = 0;

		int precision = state.getFrame().getPrecision() & 0xFF;
		short[][] block = new short[1][];
		int rows = component.getBlockRowCount();
		int cols = component.blockColumns;

		while (row < rows)
		{
			col = 0;
			while (col < cols)
			{

				short[] blk = new short[64];
				block[0] = blk;
				// The return value is not checked here, so a short scan does not stop the loop.
				blockDecoder.decodeBlock(block);
				if (row < counterStart || row > counterEnd)
				{
					col++;
					continue;
				}
				if (precision == 8)
				{
					decodeBlock8Bit(blk, row, col, startIndex, component, pixels);
				} else if (precision == 12)
				{
					decodeBlock12Bit(blk, row, col, startIndex, component, pixels);
				} else
				{
					throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
				}
				col++;
			}
			row++;
		}
	}

	/**
	 * Progressive path for single-component scans, which walks the component's whole block plane
	 * in raster order. It restores earlier coefficients, refines them, stores them through
	 * cacheBlock, and emits a window line once it holds lineMaximums blocks. startIndexes gets top
	 * * v for every frame component, since emitRow reads one entry per component.
	 */
	private void decodeSingleComponentProgressive(int top, int bottom, int l, IntRect bounds)
	{
		int length = getState().getFrame().getComponents().length;
		int[] indexes = new int[length];
		int[] startIndexes = new int[length];


		int componentIndex = state.getQuantizer().getPredictors()[0];
		int componentPos = 0;
		for (int cmps = 0; cmps < length; cmps++)
		{
			int index = cmps;
			indexes[cmps] = index;
			if (index == componentIndex)
			{
				componentPos = cmps;
			}
			startIndexes[cmps] = top * (state.getFrame().getComponents()[index].getVerticalSampling() & 0xFF);
		}


		int numTiles = bottom - top + 1;
		long[] counters = new long[numTiles];
		long[] lineMaximums = new long[numTiles];
		ComponentInfo component = state.getFrame().getComponents()[componentIndex];
		for (int yOffset = top; yOffset <= bottom; yOffset++)
		{
			// The last MCU row may be shorter, so its quota is the component's last-strip rows
			// times block columns; other rows need v * blockColumns, for example 2 * 25 = 50.
			if (yOffset == l)
			{
				lineMaximums[yOffset - top] = (long) (component.getLastStripRows() * component.blockColumns);
			} else
			{
				lineMaximums[yOffset - top] = (component.getVerticalSampling() & 0xFF) * component.blockColumns;
			}
		}

		short[][][] coefficients = this.coefficients[componentIndex];
		Predictor[] predictors = coefficientStates[componentIndex];
		if (coefficients == null)
		{
			short[][][][] sc = new short[1][][][];
			Predictor[][] sco = new Predictor[1][];
			CoefficientAllocator.allocate((component.getVerticalSampling() & 0xFF) * numTiles, (component.getHorizontalSampling() & 0xFF) * state.getBlockRows(), sc, sco);
			coefficients = sc[0];
			predictors = sco[0];
			this.coefficients[componentIndex] = coefficients;
			coefficientStates[componentIndex] = predictors;
		}

		short[][][] secondaryCoefficients = residualCoefficients[componentIndex];
		Predictor[] tertiaryPredictors = residualStates[componentIndex];

		if (secondaryCoefficients == null)
		{
			short[][][][] or = new short[1][][][];
			Predictor[][] orc = new Predictor[1][];
			// Residual rows cover the MCU rows outside the window up to l: v * (l + 1 - numTiles).
			CoefficientAllocator.allocate((component.getVerticalSampling() & 0xFF) * (l + 1 - numTiles), (component.getHorizontalSampling() & 0xFF) * state.getBlockRows(), or, orc);
			secondaryCoefficients = or[0];
			tertiaryPredictors = orc[0];
			residualCoefficients[componentIndex] = secondaryCoefficients;
			residualStates[componentIndex] = tertiaryPredictors;
		}

		int yScale = component.getVerticalSampling() & 0xFF;
		startIndexes[componentPos] = top * (component.getVerticalSampling() & 0xFF);
		int counterEnd = bottom * (component.getVerticalSampling() & 0xFF) + yScale - 1;
		int secondaryStart = 0;
		int secondaryEnd = (startIndexes[componentPos] > 0) ? startIndexes[componentPos] - 1 : startIndexes[componentPos];
		// The tertiary range starts just below the window, unless the window already reaches the
		// last block row.
		int tertiaryStart = (bottom * (component.getVerticalSampling() & 0xFF) + yScale - 1 < (l * (component.getVerticalSampling() & 0xFF) + yScale) - 1) ? bottom * (component.getVerticalSampling() & 0xFF) + yScale : bottom * (component.getVerticalSampling() & 0xFF) + yScale - 1;
		int tertiaryEnd = (l * (component.getVerticalSampling() & 0xFF) + yScale) - 1;
		int precision = state.getFrame().getPrecision() & 0xFF;

		int row = 0, col = 0;
		int rowId, colId;
		short[][] block = new short[1][];

		while (row < component.getBlockRowCount())
		{
			col = 0;
			while (col < component.blockColumns)
			{

				rowId = row;
				colId = col;

				short[] dest = new short[64];
				block[0] = dest;
				if (rowId >= startIndexes[componentPos] && rowId <= counterEnd)
				{
					short[] cached = coefficients[rowId - startIndexes[componentPos]][colId];
					if (cached != null)
					{
						if (predictors[rowId - startIndexes[componentPos]].isFlag(colId) == false)
						{
							BlockUtils.copyBlock(cached, 64, dest);
						} else
						{
							BlockUtils.copyBlock(cached, dest);
						}
					}
				} else
				{
					int index = rowId <= secondaryEnd ? secondaryStart : tertiaryStart;
					index = rowId <= secondaryEnd ? rowId - index : rowId - index + secondaryEnd;
					short[] cached = secondaryCoefficients[index][colId];
					if (cached != null)
					{
						if (tertiaryPredictors[index].isFlag(colId) == false)
						{
							BlockUtils.copyBlock(cached, 64, dest);
						} else
						{
							BlockUtils.copyBlock(cached, dest);
						}
					}
				}


				// The decoder refines block[0] in place from the restored coefficients; its return
				// value is not checked.
				blockDecoder.decodeBlock(block);
				boolean[] onTone = new boolean[1];
				dest = block[0];
				dest = cacheBlock(dest, onTone);
				boolean isFlag = onTone[0];

				if (rowId >= startIndexes[componentPos] && rowId <= counterEnd)
				{
					coefficients[rowId - startIndexes[componentPos]][colId] = dest;
					predictors[rowId - startIndexes[componentPos]].setFlag(colId, isFlag);

					// emit the line once all of its blocks are stored
					int currentLine = (rowId - startIndexes[componentPos]) / (component.getVerticalSampling() & 0xFF);
					counters[currentLine]++;


					if (counters[currentLine] >= lineMaximums[currentLine])
					{
						int y = rowId / (component.getVerticalSampling() & 0xFF);
						// calculate offset
						int heightStep = 8 * getState().getFrame().getVOffset();
						int multiplier = (bounds.getBottom() / heightStep);
						int offset;
						if (y == multiplier)
						{
							offset = bounds.getBottom();
						} else
						{
							offset = (y) * heightStep;
						}
						int localHeight = heightStep;
						if (y == l)
						{
							if (y == multiplier)
							{
								localHeight = bounds.getTop() - bounds.getBottom();
							} else
							{
								localHeight = bounds.getTop() - (y) * heightStep;
							}
						} else
						{
							if (y == multiplier)
							{
								localHeight = (y + 1) * heightStep - bounds.getBottom();
							}
						}
						IntRect localBounds = new IntRect(bounds.getX(), offset, bounds.getWidth(), localHeight);
						// buffer line
						if (precision == 8)
						{
							emitRow8Bit(startIndexes, y, localBounds.copy());
						} else if (precision == 12)
						{
							emitRow12Bit(startIndexes, y, localBounds.copy());
						} else
						{
							throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
						}
					}
				} else
				{
					int index = rowId <= secondaryEnd ? secondaryStart : tertiaryStart;
					index = rowId <= secondaryEnd ? rowId - index : rowId - index + secondaryEnd;
					secondaryCoefficients[index][colId] = dest;
					tertiaryPredictors[index].setFlag(colId, isFlag);
				}
				col++;
			}
			row++;
		}


	}

	/**
	 * For each frame component and each of its v block rows in MCU row row0, inverse-transforms
	 * every stored block into scanData at the component's running offset, then notifies listeners.
	 * It returns without notifying when a block inside the component's plane has not been stored
	 * yet. The offset grows by 8 per block row, which is why decodeEntropyData rewinds it before
	 * each scan.
	 */
	private void emitRow8Bit(int[] indexes, int row0, IntRect bounds)
	{
		DecodeTables tables = getDefaultTables().getAlternateTables();
		int targetStride = tables.getStride();
		InverseTransformer transformer = inverseTransformer;
		int blockStride = this.blockStride;
		byte[] targetBuffer = tables.getByteBuffer();
		// decode for each component
		for (int outerPos = 0; outerPos < indexes.length; outerPos++)
		{
			byte[] sourceData = scanData[outerPos];
			ComponentInfo currentComponent = getState().getFrame().getComponents()[outerPos];
			int mcuLineOffset = indexes[outerPos];
			int half = currentComponent.getVerticalSampling() & 0xFF;
			int y = row0 * (currentComponent.getVerticalSampling() & 0xFF);
			short[][][] coefficients = this.coefficients[outerPos];
			Predictor[] predictors = coefficientStates[outerPos];
			for (int verticalIndex = 0; verticalIndex < half; verticalIndex++)
			{
				// Subtracting indexes[outerPos] (top * v) turns the absolute block row into a
				// window-relative coefficient row.
				int sourceRow = y + verticalIndex - mcuLineOffset;
				int sourceColumn = 0;
				for (int horizontalIndex = 0; horizontalIndex < currentComponent.blockColumns; horizontalIndex++)
				{
					if (coefficients != null && coefficients[sourceRow] != null && coefficients[sourceRow][horizontalIndex] != null)
					{
						short[] sourceBlock = new short[64];
						int[] transformBuffer = new int[64];
						short[] localSource = coefficients[sourceRow][horizontalIndex];
						if (predictors[sourceRow].isFlag(horizontalIndex))
						{
							BlockUtils.copyBlock(localSource, sourceBlock);
						} else
						{
							BlockUtils.copyBlock(localSource, 64, sourceBlock);
						}
						transformer.transformBlock(sourceBlock, currentComponent.getId() & 0xFF, sourceData, currentComponent.getOffset(), sourceColumn, blockStride, targetBuffer, targetStride, transformBuffer);
					} else if (sourceRow < currentComponent.getBlockRowCount())
					{
						// the line is not complete yet
						return;
					}
					sourceColumn += 8;
				}
				currentComponent.setOffset(currentComponent.getOffset() + 8);
			}
		}

		notifyRowListeners(row0, bounds.copy());
	}


	/**
	 * Callers pass the block row as columnId and the block column as rowId, so x is column * 8 and
	 * y is the window-relative row * 8. Block row 7 with lineSkip 6 and column 3 gives x 24 and y
	 * 8.
	 */
	private void decodeBlock8Bit(short[] block, int columnId, int rowId, int lineSkip, ComponentInfo component, byte[] pixels)
	{
		DecodeTables tables = getDefaultTables().getAlternateTables();
		int targetStride = tables.getStride();
		int x = rowId * 8;
		int y = (columnId - lineSkip) * 8;

		// do inverse transformation
		int[] inverseTransformBuffer = new int[64];
		byte[] targetBuffer = tables.getByteBuffer();
		inverseTransformer.transformBlock(block, component.getId() & 0xFF, pixels, y, x, blockStride, targetBuffer, targetStride, inverseTransformBuffer);
	}

	/**
	 * Same placement as decodeBlock8Bit, but targets the short buffer of the 12-bit tables.
	 */
	private void decodeBlock12Bit(short[] block, int columnId, int rowId, int lineSkip, ComponentInfo component, byte[] pixels)
	{
		DecodeTables tables = getAlternateTables().getAlternateTables();
		int targetStride = tables.getStride();
		int x = rowId * 8;
		int y = (columnId - lineSkip) * 8;
		int[] inverseTransformBuffer = new int[64];
		short[] targetBuffer = tables.getShortBuffer();
		inverseTransformer.transformBlock(block, component.getId() & 0xFF, pixels, y, x, blockStride, targetBuffer, targetStride, inverseTransformBuffer);
	}

	/**
	 * Same walk as emitRow8Bit, including the early return on an incomplete line, but writes
	 * through the 12-bit short buffer.
	 */
	private void emitRow12Bit(int[] indexes, int row0, IntRect bounds)
	{
		DecodeTables tables = getAlternateTables().getAlternateTables();
		int targetStride = tables.getStride();
		InverseTransformer transformer = inverseTransformer;
		int blockStride = this.blockStride;
		short[] targetBuffer = tables.getShortBuffer();
		// decode for each component
		for (int outerPos = 0; outerPos < indexes.length; outerPos++)
		{
			byte[] sourceData = scanData[outerPos];
			ComponentInfo currentComponent = getState().getFrame().getComponents()[outerPos];
			int mcuLineOffset = indexes[outerPos];
			int half = currentComponent.getVerticalSampling() & 0xFF;
			int y = row0 * (currentComponent.getVerticalSampling() & 0xFF);
			short[][][] coefficients = this.coefficients[outerPos];
			Predictor[] predictors = coefficientStates[outerPos];
			for (int verticalIndex = 0; verticalIndex < half; verticalIndex++)
			{
				int sourceRow = y + verticalIndex - mcuLineOffset;
				int sourceColumn = 0;
				for (int horizontalIndex = 0; horizontalIndex < currentComponent.blockColumns; horizontalIndex++)
				{
					if (coefficients != null && coefficients[sourceRow] != null && coefficients[sourceRow][horizontalIndex] != null)
					{
						short[] sourceBlock = new short[64];
						int[] transformBuffer = new int[64];
						short[] localSource = coefficients[sourceRow][horizontalIndex];
						if (predictors[sourceRow].isFlag(horizontalIndex))
						{
							BlockUtils.copyBlock(localSource, sourceBlock);
						} else
						{
							BlockUtils.copyBlock(localSource, 64, sourceBlock);
						}
						transformer.transformBlock(sourceBlock, currentComponent.getId() & 0xFF, sourceData, currentComponent.getOffset(), sourceColumn, blockStride, targetBuffer, targetStride, transformBuffer);
					} else if (sourceRow < currentComponent.getBlockRowCount())
					{
						// the line is not complete yet
						return;
					}
					sourceColumn += 8;
				}
				currentComponent.setOffset(currentComponent.getOffset() + 8);
			}
		}

		notifyRowListeners(row0, bounds.copy());
	}

	/**
	 * Becomes true once the first SOF's geometry is computed; it stops later SOFs from re-reading
	 * the frame header or recomputing geometry.
	 */
	private boolean prepared = false;
	/**
	 * Also serves as the lock for add, remove and notify.
	 */
	private ResizableList<JpegTileEncoder> listeners = new ResizableList<JpegTileEncoder>();
	/**
	 * Blocks found by BlockUtils.findCached, keyed by hash; cleared on every decodeRegion.
	 */
	private Dictionary2<Long, short[]> directBlocks = new Dictionary2<Long, short[]>();
	/**
	 * Cloned blocks that findCached did not return, keyed by hash; cleared on every decodeRegion.
	 */
	private Dictionary2<Long, short[]> transformedBlocks = new Dictionary2<Long, short[]>();
	/**
	 * True between an SOS and the consumption of its data.
	 */
	private boolean scanPending = false;
	/**
	 * Indexed [component][window block row][block column], each holding a 64-coefficient block
	 * shared through cacheBlock.
	 */
	private short[][][][] coefficients;
	/**
	 * One Predictor per window block row; its per-column flag records which cacheBlock map the
	 * stored block came from.
	 */
	private Predictor[][] coefficientStates;
	/**
	 * Same layout as coefficients but for block rows outside the window, addressed through the
	 * secondary and tertiary index mapping.
	 */
	private short[][][][] residualCoefficients;
	private Predictor[][] residualStates;
	private InverseTransformer inverseTransformer;
	private int blockStride;
}
