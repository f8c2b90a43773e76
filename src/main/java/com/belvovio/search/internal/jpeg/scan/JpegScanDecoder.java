/*
 * Decodes a lossless, Huffman-coded JPEG stream marker by marker into per-component 16-bit sample
 * planes, then packs a requested region into an interleaved pixel buffer. decode drives the whole
 * path. The SOF3 branch sizes the components and allocates the pixel buffer in prepareFrame. Each
 * SOS branch builds the MCU component order, entropy-decodes differences into blocks and undoes
 * prediction. EOI copies the planes to an ImageTarget, writes the region and frees the planes. The
 * blocks array, the entropy decoder and the frame state are shared across these steps, so a frame
 * header must come before any scan and setOutput must be called before decode.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.library.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.core.library.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.core.library.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.buffers.IInt16Collection;
import com.belvovio.search.internal.core.library.imaging.internal.buffers.Int16Buffer;
import com.belvovio.search.internal.buffers.TiledBuffer;
import com.belvovio.search.internal.core.library.imaging.internal.color.ColorModel;
import com.belvovio.search.internal.core.library.imaging.internal.helpers.RecordHelper;
import com.belvovio.search.internal.core.library.imaging.internal.huffman.EntropyDecoder;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.FrameHeader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.core.library.imaging.internal.jpegoutput.ImageTarget;
import com.belvovio.search.internal.core.library.imaging.internal.jpegoutput.PixelWriter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.library.imaging.internal.memory.OutputAware;
import com.belvovio.search.internal.core.library.imaging.internal.pools.ArrayAllocator;
import com.belvovio.search.internal.core.library.imaging.internal.pools.ArrayPool;

public final class JpegScanDecoder extends ScanDecoderBase
	implements OutputAware
{
	/**
	 * Created in prepareFrame and reset in buildScanOrder; both decode paths use it, so an SOS
	 * segment arriving before SOF3 finds it null.
	 */
	private EntropyDecoder entropyDecoder;
	/**
	 * One sample plane per frame component, indexed by position in the frame header's component
	 * array, not by component id; an entry stays null until a scan names that component.
	 */
	private Int16Buffer[] blocks;
	
	/**
	 * Interleaved output bytes for the requested region, allocated from output in prepareFrame and
	 * kept after EOI until release frees it.
	 */
	private ByteBuffer2 pixelBuffer;
	public ByteBuffer2 getPixelBuffer()
	{
		return pixelBuffer;
	}
	
	/**
	 * Number of frame components, which is also the interleave step in pixelBuffer; it returns to
	 * zero only when release frees the buffer.
	 */
	private int componentCount;
	public int getComponentCount()
	{
		return componentCount;
	}
	
	/**
	 * Allocator for both the pixel buffer and the per-component sample planes; it must be set
	 * before decode reaches SOF3 or SOS.
	 */
	private MemoryScope output;
	@Override
	public MemoryScope getOutput()
	{
		return output;
	}
	@Override
	public void setOutput(MemoryScope value)
	{
		output = value;
	}
	
	/**
	 * Palette tables from the color model are put into the page map first, so later DHT tables
	 * with the same id replace them. Restart intervals and DNL throw NotSupportedException2, and
	 * any unrecognised segment is skipped by its length field.
	 */
	public void decode(Rectangle2 region)
	{
		ColorModel colorModel = frame.getColorModel();
		if (colorModel != null && colorModel.getPalette() != null)
		{
			for (HuffmanTable item : colorModel.getPalette())
			{
				frame.getPageMap().put(item.getId(), item);
			}
		}

		boolean finished = false;
		while (!finished)
		{
			switch (frame.getReader().readMarker())
			{
				case -40: // SOI (Start Of Image)
				case 1: // TEM (For temporary use)
					break;

				case -39: // EOI (End of Image)
					finished = true;
					{
						ImageTarget target = new ImageTarget(frame);
						copyToImage(target);
						writeRegion(region);
						// Planes are freed only after both the image copy and the region write
						// have read them; pixelBuffer survives for the caller.
						disposeBlocks();
					}
					break;

				case -38: // SOS
					// Each scan replaces the scan state, so the copy at EOI sees only the last
					// scan's component list.
					frame.setScanState(JpegScanHeader.readScanHeader(frame.getReader(), frame.getFrameHeader()));
					buildScanOrder();
					decodeBlocks();
					applyPredictor();
					break;

				case -35: // DRI (Define Restart Interval)
					throw new NotSupportedException2("Restart intervals are not supported yet.");

				case -60: // DHT (defines Huffman tables)
					for (HuffmanTable huffmanTable : HuffmanTable.readTables(frame.getReader()))
					{
						frame.getPageMap().put(huffmanTable.getId(), huffmanTable);
					}
					break;

				case -36: // DNL (Define Number of Lines)
					throw new NotSupportedException2("This feature is not supported yet.");

				case -61: // SOF3 (lossless, Huffman)
					frame.setFrameHeader(FrameHeader.read(frame.getReader(), (byte) -61));
					frame.setEnabled(false);
					prepareFrame(region);
					break;

				default: // any other segment is skipped
					skipSegment();
					break;
			}
		}
	}
	
	/**
	 * Nulling the field makes a second call do nothing.
	 */
	public void release()
	{
		if (pixelBuffer != null)
		{
			pixelBuffer.dispose();
			pixelBuffer = null;
			componentCount = 0;
		}
	}
	
	private void disposeBlocks()
	{
		if (blocks != null)
		{
			for (TiledBuffer item : blocks)
			{
				if (item != null)
					item.dispose();
			}
			blocks = null;
		}
	}
	
	/**
	 * Walks each scanned component's plane on a grid whose steps come from the frame header's
	 * sampleCount and height fields, handing every grid point to that component's writer. Example:
	 * planeCount 10 with sampleCount 2 gives extentY 5, so y takes 0, 2 and 4.
	 */
	private void copyToImage(ImageTarget target)
	{
		int stepY = frame.getFrameHeader().getSampleCount();
		int extentY = RecordHelper.ceilDiv(frame.getFrameHeader().getPlaneCount() & 0xFFFF, stepY);
		int stepX = frame.getFrameHeader().getHeight();
		int extentX = RecordHelper.ceilDiv(frame.getFrameHeader().getLineCount() & 0xFFFF, stepX);
		JpegScanHeader scanHeader = frame.getScanState();
		
		for (int i = 0; i < scanHeader.componentIndices.length; i++)
		{
			int componentId = scanHeader.componentIndices[i];
			int index = findComponentIndex(componentId);
			IInt16Collection samples = blocks[index].getCollection();
			PixelWriter writer = target.getWriter(componentId);

			for (int y = 0; y < extentY; y += stepY)
			{
				for (int x = 0; x < extentX; x += stepX)
				{
					writer.write(samples, x, y);
				}
			}
		}
	}
	
	/**
	 * Component i of the n-th region pixel lands at byte n*len+i, or at twice that for two-byte
	 * output. Rows advance by rowStride, the padded plane width, not by the region width.
	 */
	private void writeRegion(Rectangle2 region)
	{
		int rowStride = RecordHelper.ceilDiv(frame.getFrameHeader().getLineCount() & 0xFFFF, frame.getFrameHeader().getHeight());
		int sourcePrecision = frame.getFrameHeader().getPrecision() & 0xFF;
		// Masks for scaling precisions other than 8 down to a byte when high precision is off: a
		// 12-bit 4095 becomes 4095*255/4095 = 255, and 2048 becomes 127.
		int sm = ((1 << sourcePrecision) - 1);
		int dm = (1 << 8) - 1;

		if (this.isHighPrecision() && (sourcePrecision > 8 && sourcePrecision <= 16))
		{
			// Two-byte output needs twice the bytes, so the buffer is grown before writing.
			pixelBuffer.allocate(pixelBuffer.getLength() * 2L);
		}

		ByteSource bytes = pixelBuffer.getByteBuffer();
		int destIndex;
		int rowOffset;
		int len = frame.getFrameHeader().getComponents().length;

		for (int i = 0; i < len; i++)
		{
			IInt16Collection samples = blocks[i].getCollection();
			rowOffset = region.getY() * rowStride + region.getX();
			destIndex = i;
			int h = region.getHeight();
			int w = region.getWidth();
			

			if (sourcePrecision == 8)
			{
				for (int y = 0; y < h; y++)
				{
					for (int x = 0; x < w; x++, destIndex += len)
					{
						bytes.setByte(destIndex, (byte)samples.getItem(rowOffset + x).shortValue());
					}
					rowOffset += rowStride;
				}
			}
			else if (this.isHighPrecision() && (sourcePrecision > 8 && sourcePrecision <= 16))
			{
				// Samples are stored little-endian, low byte first, and the destination advances
				// two bytes per component.
				destIndex = i * 2;
				for (int y = 0; y < region.getHeight(); y++)
				{
					for (int x = 0; x < region.getWidth(); x++, destIndex += len * 2)
					{
						short sample = samples.getShort(rowOffset + x);
						bytes.setByte(destIndex, (byte)(sample & 0xFF));
						bytes.setByte(destIndex + 1, (byte)(sample >>> 8));
					}
					rowOffset += rowStride;
				}
			}
			else
			{
				for (int y = 0; y < h; y++)
				{
					for (int x = 0; x < w; x++, destIndex += len)
					{
						bytes.setByte(destIndex, (byte)((samples.getItem(rowOffset + x).shortValue() * dm) / sm));
					}
					rowOffset += rowStride;
				}
			}
		}
	}
	
	/**
	 * Reads one component's differences in raster order into a new plane of planeCount*lineCount
	 * samples. If the entropy decoder stops early, the remaining entries are not written.
	 */
	private void decodeSingleComponentScan()
	{
		int sampleCount = (frame.getFrameHeader().getPlaneCount() & 0xFFFF) * (frame.getFrameHeader().getLineCount() & 0xFFFF);
		int index = findComponentIndex(frame.getScanState().componentIndices[0]);
		blocks[index] = output.allocateShortBuffer(sampleCount);
		IInt16Collection samples = blocks[index].getCollection();
		// Single-element array serves as the out parameter of readSample.
		short[] value = new short[] { 0 };

		for (int i = 0; i < sampleCount; i++)
		{
			value[0] = 0;
			if (!entropyDecoder.readSample(value))
				break;
			samples.setShort(i, value[0]);
		}
	}
	
	/**
	 * Each readSamples call fills one MCU in the slot order set by buildScanOrder. Each
	 * component's share is written as getMcuCount rows of getStride samples, starting at offset c
	 * and stepping colCount per row. c moves right by the frame's height value per MCU, and r
	 * moves down by sampleCount rows per MCU row.
	 */
	private void decodeMultiComponentScan()
	{
		int rowCount = RecordHelper.ceilDiv(frame.getFrameHeader().getPlaneCount() & 0xFFFF, frame.getFrameHeader().getSampleCount());
		int colCount = RecordHelper.ceilDiv(frame.getFrameHeader().getLineCount() & 0xFFFF, frame.getFrameHeader().getHeight());
		JpegScanHeader scanHeader = frame.getScanState();

		for (int i = 0; i < scanHeader.componentIndices.length; i++)
		{
			int index = findComponentIndex(scanHeader.componentIndices[i]);
			blocks[index] = output.allocateShortBuffer((long)rowCount * colCount);
		}

		int rows = RecordHelper.ceilDivide(frame.getFrameHeader().getPlaneCount() & 0xFFFF, frame.getFrameHeader().getSampleCount());
		int r = 0;
		ArrayPool pool = ArrayAllocator.create(short.class, 1);

		for (int row = 0; row < rows; row++)
		{
			int c = r;

			for (int col = 0, cols = frame.getPrecision(); col < cols; col++)
			{
				short[] samples = (short[]) pool.allocate(scanHeader.getMcuCount());
				// A short read ends the whole scan, leaving the later MCUs undecoded.
				if (!this.entropyDecoder.readSamples(samples))
					return;

				// d advances inside the inner loops, so each pass consumes one component's full
				// share of the MCU.
				for (int d = 0; d < scanHeader.getMcuCount(); )
				{
					int index = scanHeader.getCoefficients()[d];
					FrameComponent component = frame.getFrameHeader().getComponents()[index];
					
					IInt16Collection block = blocks[index].getCollection();
					int e = c;

					for (int v = 0; v < component.getMcuCount(); v++)
					{
						for (int h = 0; h < component.getStride(); h++)
						{
							block.setShort(e + h, samples[d++]);
						}
						e += colCount;
					}
				}
				c += frame.getFrameHeader().getHeight();
			}
			r += frame.getFrameHeader().getSampleCount() * colCount;
		}
	}
	
	private void decodeBlocks()
	{
		if (frame.getScanState().componentIndices.length == 1)
		{
			decodeSingleComponentScan();
		}
		else
		{
			decodeMultiComponentScan();
		}
	}
	
	/**
	 * Undoes lossless prediction in place by adding a prediction from already rebuilt neighbours
	 * to each stored difference. The first sample gets 2^(precision-1), the rest of row 0 uses the
	 * left neighbour, column 0 uses the one above, and all other samples use the predictor number
	 * held in spectralStart. Example with predictor 7: left 100, above 104 and difference 3 give
	 * (100+104)/2+3 = 105.
	 */
	private void applyPredictor()
	{
		final JpegScanHeader scanHeader = frame.getScanState();
		int rowStride = RecordHelper.ceilDiv(frame.getFrameHeader().getLineCount() & 0xFFFF, frame.getFrameHeader().getHeight());
		int rows = RecordHelper.ceilDiv(frame.getFrameHeader().getPlaneCount() & 0xFFFF, frame.getFrameHeader().getSampleCount());

		for (int i = 0; i < scanHeader.componentIndices.length; i++)
		{
			int index = findComponentIndex(scanHeader.componentIndices[i]);
			FrameComponent component = frame.getFrameHeader().getComponents()[index];
			// A component whose factor equals the frame maximum steps by one sample; a factor of
			// half the maximum steps by two.
			int stepX = frame.getFrameHeader().getHeight() / (component.getVerticalSampling() & 0xFF);
			int stepY = frame.getFrameHeader().getSampleCount() / (component.getAcTableId() & 0xFF);
			IInt16Collection samples = blocks[index].getCollection();

			for (int y = 0; y < rows; y += stepY)
			{
				int rowOffset = y * rowStride;
				// Negative on row 0, but it is only read when y is above zero.
				int previousRowOffset = rowOffset - stepY * rowStride;

				for (int x = 0; x < rowStride; x += stepX)
				{
					short q = samples.getShort(rowOffset + x);

					if (x == 0 && y == 0)
					{
						samples.setShort(0, (short)(q + (short)(1 << (frame.getFrameHeader().getPrecision() & 0xFF) - 1)));
					}
					else
					{
						int a;
						if (x > 0 && y == 0) // horizontal
						{
							a = 1;
						}
						else if (x == 0 && y > 0) // vertical
						{
							a = 2;
						}
						else // predictor selected by the scan header
						{
							a = (scanHeader.spectralStart & 0xFF);
						}

						short result;

						switch (a)
						{
							case 1:
								result = samples.getShort(rowOffset + (x - stepX));
								break;
							case 2:
								result = samples.getShort(previousRowOffset + x);
								break;
							case 3:
								result = samples.getShort(previousRowOffset + (x - stepX));
								break;
							case 4:
								result = (short)(samples.getShort(rowOffset + (x - stepX)) + samples.getShort(previousRowOffset + x) - samples.getShort(previousRowOffset + (x - stepX)));
								break;
							// Java integer division truncates toward zero, so an odd negative
							// difference halves toward zero.
							case 5:
								result = (short)(samples.getShort(rowOffset + (x - stepX)) + (samples.getShort(previousRowOffset + x) - samples.getShort(previousRowOffset + (x - stepX))) / 2);
								break;
							case 6:
							{
								short b = samples.getShort(rowOffset + (x - stepX));
								result = (short)(samples.getShort(previousRowOffset + x) + (b - samples.getShort(previousRowOffset + (x - stepX))) / 2);
								break;
							}
							case 7:
								result = (short)((samples.getShort(rowOffset + (x - stepX)) + samples.getShort(previousRowOffset + x)) / 2);
								break;
							default:
								throw new NotSupportedException2("predictor");
						}

						// The sum wraps to 16 bits through the short cast.
						samples.setShort(rowOffset + x, (short)(q + result));
					}
				}
			}
		}
	}
	
	/**
	 * Checks that every sampling factor is in 1..4 and raises the frame's height and sampleCount
	 * fields to the largest factors seen, then derives each component's sampledHeight and block
	 * count from those maxima. Planes from any earlier frame are freed, and pixelBuffer is sized
	 * as region width times component count by region height.
	 */
	private void prepareFrame(Rectangle2 region)
	{
		entropyDecoder = new EntropyDecoder(frame);
		FrameHeader frameHeader = frame.getFrameHeader();
		
		for (FrameComponent component: frameHeader.getComponents())
		{
			checkSamplingFactor(component.getVerticalSampling() & 0xFF);
			checkSamplingFactor(component.getAcTableId() & 0xFF);
			if (frameHeader.getHeight() < (component.getVerticalSampling() & 0xFF))
				frameHeader.setHeightValue(component.getVerticalSampling() & 0xFF);
			if (frameHeader.getSampleCount() < (component.getAcTableId() & 0xFF))
				frameHeader.setSampleCount(component.getAcTableId() & 0xFF);
		}
		
		for (FrameComponent component: frameHeader.getComponents())
		{
			// Example: lineCount 100, factor 1 and maximum 2 give ceil(100*1/2) = 50.
			component.sampledHeight = RecordHelper.ceilDivide((frameHeader.getLineCount() & 0xFFFF) * (component.getVerticalSampling() & 0xFF), frameHeader.getHeight());
			component.setBlockCount(RecordHelper.ceilDivide((frameHeader.getPlaneCount() & 0xFFFF) * (component.getAcTableId() & 0xFF), frameHeader.getSampleCount()));
		}
		
		componentCount = frameHeader.getComponents().length;
		disposeBlocks();
		blocks = new Int16Buffer[componentCount];
		Rectangle2 bufferRegion = new Rectangle2(0, 0, region.getWidth() * componentCount, region.getHeight());
		pixelBuffer = output.allocateBuffer(bufferRegion);
	}
	
	/**
	 * Fills the scan header's coefficient list with the component index of every sample slot in
	 * one MCU, in scan order, and records the MCU length. A single-component scan uses one-sample
	 * MCUs. In an interleaved scan a component whose two factors are 2 and 1 contributes two
	 * consecutive slots. Overflowing the preallocated coefficient array throws as corrupt data.
	 */
	private void buildScanOrder()
	{
		JpegScanHeader scanHeader = frame.getScanState();
		FrameHeader frameHeader = frame.getFrameHeader();
		FrameComponent[] components = frameHeader.getComponents();

		if (scanHeader.componentIndices.length == 1)
		{
			FrameComponent component = components[0];
			component.setStride(1);
			component.setMcuCount(1);
			component.setBlockHeight(1);
			frame.setRestartInterval(component.sampledHeight);
			scanHeader.setCoefficients(new int[] { 0 });
			scanHeader.setMcuCount(1);
		}
		else
		{
			frame.setRestartInterval(RecordHelper.ceilDivide((frameHeader.getLineCount() & 0xFFFF), frameHeader.getHeight()));
			scanHeader.setMcuCount(0);

			for (int i = 0; i < scanHeader.componentIndices.length; i++)
			{
				int index = findComponentIndex(scanHeader.componentIndices[i]);
				FrameComponent component = components[index];
				component.setBlockHeight((component.getVerticalSampling() & 0xFF) * (component.getAcTableId() & 0xFF));
				component.setStride(component.getVerticalSampling() & 0xFF);
				component.setMcuCount(component.getAcTableId() & 0xFF);

				int count = component.getBlockHeight();
				while (count-- > 0)
				{
					int slot = scanHeader.getMcuCount();
					if (slot >= scanHeader.getCoefficients().length)
					{
						throw new RasterDataException(StringHelper.messagePrefix,
							new ImageException("Corrupted Jpeg scan component definition. Cannot load image."));
					}
					scanHeader.setMcuCount(slot + 1);
					scanHeader.getCoefficients()[slot] = index;
				}
			}
		}
		// Reset for every scan, once its MCU layout is known.
		entropyDecoder.reset();
	}
	
	/**
	 * Zero must be rejected here as well, because applyPredictor later divides by these factors.
	 */
	private static void checkSamplingFactor(int value)
	{
		if (value < 1 || value > 4)
		{
			throw new RasterDataException(StringHelper.messagePrefix,
				new ImageException("Corrupted Jpeg sampling factor definition. Cannot load image."));
		}
	}
	
	/**
	 * Matches against the low eight bits of each component id. With duplicate ids the first match
	 * wins, and an unknown id throws.
	 */
	private int findComponentIndex(int componentId)
	{
		int index = -1;

		for (int i = 0; i < frame.getFrameHeader().getComponents().length; i++)
		{
			if ((frame.getFrameHeader().getComponents()[i].getComponentId() & 0xFF) == componentId)
			{
				index = i;
				break;
			}
		}

		if (index < 0)
		{
			throw new RasterDataException(StringHelper.messagePrefix,
				new ImageException("Corrupted Jpeg scan component id definition. Cannot load image."));
		}
		return index;
	}
	
	/**
	 * The two-byte length comes back through a single-element out array.
	 */
	private void skipSegment()
	{
		int segmentLength = 0;
		int[] lengthBuffer = new int[] { 0 };
		frame.getReader().readSegmentLength(lengthBuffer);
		segmentLength = lengthBuffer[0];

		frame.getReader().skip(segmentLength - 2); // the length includes its own two bytes
	}
}
