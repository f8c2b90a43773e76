package com.belvovio.search.internal.imaging.internal.readers;

import com.belvovio.search.internal.imaging.ColorSpace;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.coreexceptions.MissingDecoderException;
import com.belvovio.search.internal.imaging.fileformats.dicom.DicomImage;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.frames.FrameOffsets;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.internal.bytes.RegionTiles;
import com.belvovio.search.internal.imaging.internal.compression.FragmentDecoder;

import java.util.Iterator;

/**
 * Reads the frames of a DICOM image whose pixel data is stored as encapsulated fragments.
 */
class EncapsulatedFrameReader extends FrameReader
{

	/**
	 * The number of bytes per pixel.
	 */
	private int bytesPerPixel;

	/**
	 * Indicates whether we are before first ROI read operation.
	 */
	private boolean firstRowPending = true;

	/**
	 * Creates new instance of <code>EncapsulatedFrameReader</code> class.
	 *
	 * @param image The DICOM image to which the current frame belongs.
	 */
	public EncapsulatedFrameReader(DicomImage image)
	{
		super(image);
	}

	@Override
	public boolean supportsRandomAccess()
	{
		return true;
	}

	/**
	 * Reads the page table specifying the data page positions.
	 *
	 * @param stream The source stream.
	 */
	@Override
	public void readPageTable(Stream stream)
	{
		// The page table is read from the start of the stream on every call, so the current stream
		// position does not matter.
		stream.setPosition(0);
		// Moves four bytes past the pixel data offset so the next four bytes read are the offset
		// table length.
		seek(image.getDataOffset() + 4, stream); // Skip the item tag

		// A frame count of zero is treated as a single frame, so there is always at least one page
		// slot.
		this.pages = new PageEntry[(image.getNumberOfFrames() == 0) ? 1 : image.getNumberOfFrames()];
		// getPosition is evaluated before readUInt32 advances the stream, so position is the end
		// of the offset table: start of the length field + 4 + table length. Every table entry is
		// relative to that point.
		long position = stream.getPosition() + 4 + readUInt32(stream);
		// Reads one four-byte entry per page until the table ends or the stream runs out. An empty
		// table fills no slot in this loop.
		for (int i = 0; (stream.getPosition() < position) && (stream.getPosition() < stream.getLength()); i++)
		{
			long offset = readUInt32(stream) + position;
			PageEntry page = new PageEntry();
			page.setOffset(offset);
			// A table with more entries than frames is rejected rather than silently truncated.
			if (i < pages.length)
			{
				pages[i] = page;
			}
			else
			{
				throw new ArgumentException("Page index is out of range.");
			}
		}
		// An empty table leaves one fragment item per frame in order, so the items are walked: a
		// four-byte tag, a four-byte length and the item data.
		for (int i = 0; (i < pages.length) && (pages[i] == null) && (position < stream.getLength()); i++)
		{
			pages[i] = new PageEntry();
			pages[i].setOffset(position);
			stream.setPosition(position + 4);
			position += 8 + (readUInt32(stream) & 0xFFFFFFFFL);
		}
	}

	/**
	 * Not supported by this reader.
	 *
	 * @param region     The region to read.
	 * @param pageIndex  The frame index.
	 * @param colorSpace The destination pixel sink.
	 */
	@Override
	protected void readRegionUnsupported(Rectangle region, int pageIndex, PixelSink colorSpace)
	{
		throw new NotSupportedException();
	}

	/**
	 * Actually reads the uncompressed pixel data of the specified frame and writes them into the destination pixel sink.
	 *
	 * @param rectangle  The region to read.
	 * @param frame      The frame index.
	 * @param colorSpace The desired color space.
	 */
	@Override
	protected void readRegion(Rectangle rectangle, int frame, ColorSpace colorSpace)
	{
		// Rewinds every decoder of the frame before reading, so the region start is skipped to
		// again. This does nothing when the page has no decoders yet.
		releaseFragments(frame);
		firstRowPending = true;

		FragmentDecoder[] streams = TypeUtils.<FragmentDecoder[]>castTo(pages[frame].getDecoders(), FragmentDecoder[].class);
		if (streams == null)
		{
			throw new MissingDecoderException("The data decoder is missing.");
		}

		if ((rectangle.getRight() > image.getWidth()) || (rectangle.getLeft() < 0) || (rectangle.getBottom() > image.getHeight()) || (rectangle.getTop() < 0))
		{
			throw new ArgumentException("rectangle", "The requested rectangle bounds are out of image bounds.");
		}

		int lineLength;
		int bytesPerRow;
		// More than one decoder means planar data, one byte per sample in each plane. Line lengths
		// are then counted in pixels rather than bytes.
		if (streams.length > 1) // YBR encoding
		{
			lineLength = rectangle.getWidth();
			bytesPerRow = image.getWidth();
		}
		else
		{
			// For example, a width of 40 at 3 bytes per pixel gives 120 bytes per line.
			lineLength = rectangle.getWidth() * bytesPerPixel;
			bytesPerRow = image.getWidth() * bytesPerPixel;
		}

		// Byte offset of the region's top-left corner in a plane. With x=2, y=3, 2 bytes per pixel
		// and an image width of 100, this is 2*2 + 3*200 = 604.
		int position = rectangle.getX() * ((streams.length > 1) ? 1 : bytesPerPixel) + rectangle.getY() * bytesPerRow;
		if (firstRowPending)
		{
			skipBytes(streams[0], position); // luma
			// Only exactly three decoders are read as luma, blue and red planes.
			if (streams.length == 3) // YBR encoding
			{
				skipBytes(streams[1], position); // blue
				skipBytes(streams[2], position); // red
			}
		}

		// Bytes between the end of one region row and the start of the next in the same plane. An
		// image row of 100 bytes and a region line of 40 bytes give 60.
		int endPadding = bytesPerRow - lineLength;
		byte[] buffer = new byte[lineLength];

		try
		{
			// colorSpace must also be a FrameOffsets, otherwise this cast throws.
			int bytesPerBlock = bytesPerPixel + (int) ((FrameOffsets) colorSpace).getOffset(1L);
			Rectangle readingArea = regionSource().acquire(bytesPerBlock, new Rectangle(0, 0, lineLength, rectangle.getHeight()), this);
			byte[] translationBuffer = new byte[readingArea.getWidth() * readingArea.getHeight() * bytesPerPixel];
			Iterator blockit = RegionTiles.tilesOf(rectangle, readingArea).iterator();
			try
			{
				while (blockit.hasNext())
				{
					Rectangle block = (Rectangle) blockit.next();
					int lumaOffset = 0;
					// Inside translationBuffer the planes are packed one after another: luma
					// first, then blue, then red, each width*height bytes of the block.
					int blueOffset = block.getWidth() * block.getHeight();
					int redOffset = blueOffset + block.getWidth() * block.getHeight();
					for (int y = block.getY(); y < block.getBottom(); y++)
					{
						// Decoders are read sequentially. The padding is skipped before every row
						// except the first row of the region, which the initial skip already
						// positioned.
						if ((y > rectangle.getY()) || !firstRowPending)
						{
							skipBytes(streams[0], endPadding); // luma
							if (streams.length == 3) // YBR encoding
							{
								skipBytes(streams[1], endPadding); // blue
								skipBytes(streams[2], endPadding); // red
							}
						}
						streams[0].read(buffer, 0, lineLength);
						System.arraycopy(buffer, 0, translationBuffer, lumaOffset, lineLength);
						lumaOffset += lineLength;

						if (streams.length == 3) // YBR encoding
						{
							streams[1].read(buffer, 0, lineLength);
							System.arraycopy(buffer, 0, translationBuffer, blueOffset, lineLength);
							streams[2].read(buffer, 0, lineLength);
							System.arraycopy(buffer, 0, translationBuffer, redOffset, lineLength);
							blueOffset += lineLength;
							redOffset += lineLength;
						}
					}
					colorSpace.write(block, translationBuffer, block.getPixelFormat(), new Point(block.getRight(), block.getBottom()));
				}
			}
			finally
			{
				if (TypeUtils.isInstanceOf(blockit, Disposable.class))
				{
					((Disposable) blockit).dispose();
				}
			}
		}
		finally
		{
			// Released in finally so the acquired area is returned even when decoding or writing
			// throws.
			regionSource().release(this);
		}
		// Set only after a complete read. If the read throws, the next call will skip to the
		// region start again.
		firstRowPending = false;
	}

	/**
	 * Opens the specified page for reading.
	 *
	 * @param stream    The source stream.
	 * @param pageIndex The page index.
	 * @param options   The options used for data acquisition.
	 */
	@Override
	public void openPage(Stream stream, int pageIndex, LoadOptions options)
	{
		// openPage must run before readRegion, because bytesPerPixel is only set here.
		bytesPerPixel = computeBytesPerPixel();
		pages[pageIndex].reset();
		// Resets the page and then attaches fresh decoders built from its fragments.
		pages[pageIndex].setDecoders(readFragments(stream, pages[pageIndex]));
	}

	/**
	 * Reads all the fragments of the specified pages.
	 *
	 * @param stream The source stream.
	 * @param page   The page to read.
	 * @return The fragment decoders.
	 */
	private static FragmentDecoder[] readFragments(Stream stream, PageEntry page)
	{
		// Skips the four-byte tag and the four-byte length. Offsets read next are relative to the
		// position after them.
		seekTo(page.getOffset() + 8, stream); // Skip the tag and fragment length
		long tableOffset = stream.getPosition(); // a start of fragment items
		int[] offsets = readOffsetTable(stream);

		FragmentDecoder[] fragmentDecoders = new FragmentDecoder[offsets.length];
		for (int i = 0; i < offsets.length; i++)
		{
			stream.setPosition(tableOffset + offsets[i]);
			long compressedLength;
			if (i == (offsets.length - 1))
			{
				// The last fragment runs to the end of the stream minus eight trailing bytes.
				compressedLength = stream.getLength() - 8 - stream.getPosition();
			}
			else
			{
				// Fragment lengths come from consecutive offsets, so the offsets must be
				// ascending.
				compressedLength = offsets[i + 1] - offsets[i];
			}
			// Each decoder gets its own WrappedStream over the shared source stream.
			fragmentDecoders[i] = new FragmentDecoder(new WrappedStream(stream), compressedLength);
		}

		return fragmentDecoders;
	}

	/**
	 * Reads the fragment table.
	 *
	 * @param stream The source stream.
	 * @return The fragment offsets.
	 */
	private static int[] readOffsetTable(Stream stream)
	{
		int count = readUInt32(stream);
		// Rejects a negative count, and any count with more four-byte entries than the stream has
		// bytes left.
		if ((count < 0) || (count > (stream.getLength() - stream.getPosition()) / 4))
		{
			throw new ArgumentException("Fragment count is out of range.");
		}

		int[] offsets = new int[count];
		for (int i = 0; i < count; i++)
		{
			offsets[i] = readUInt32(stream);
		}

		// The table is treated as 15 four-byte slots after the count. With count 3, this skips the
		// 12 unused slots, 48 bytes.
		stream.setPosition(stream.getPosition() + (15 - count) * 4L);
		return offsets;
	}

	private static void skipBytes(FragmentDecoder decoder, int count)
	{
		// Non-positive counts make no call to the decoder.
		if (count > 0)
		{
			decoder.read(null, 0, count);
		}
	}

	/**
	 * Resets all the fragments of the specified pages.
	 *
	 * @param pageIndex The page index.
	 */
	private void releaseFragments(int pageIndex)
	{
		FragmentDecoder[] fragmentDecoders = TypeUtils.<FragmentDecoder[]>castTo(pages[pageIndex].getDecoders(), FragmentDecoder[].class);
		if (fragmentDecoders == null)
		{
			return;
		}
		for (FragmentDecoder decoder : fragmentDecoders)
		{
			decoder.reset();
		}
	}
}
