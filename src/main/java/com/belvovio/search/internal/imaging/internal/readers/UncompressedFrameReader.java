package com.belvovio.search.internal.imaging.internal.readers;

import com.belvovio.search.internal.imaging.ColorSpace;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.fileformats.dicom.DicomImage;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.frames.FrameOffsets;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.multithreading.Cancellation;
import com.belvovio.search.internal.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.internal.bytes.RegionTiles;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Reads frames whose pixel data is stored as raw, contiguous rows, one frame after another.
 */
class UncompressedFrameReader extends FrameReader
{

	/**
	 * The number of bytes per pixel.
	 */
	private int bytesPerPixel;

	/**
	 * Underlying input stream.
	 */
	private Stream stream;

	public UncompressedFrameReader(DicomImage image)
	{
		super(image);
	}

	@Override
	public boolean supportsRandomAccess()
	{
		return true;
	}

	/**
	 * Computes the page table from the image size; pages that do not fit into the stream are dropped.
	 *
	 * @param stream The source stream.
	 */
	@Override
	public void readPageTable(Stream stream)
	{
		long position = image.getDataOffset();
		// Computed in long so large frames do not overflow. For example, 512 x 512 at 16 bits
		// gives 524288 bytes.
		long pageLength = ((long) image.getWidth() * image.getHeight() * image.getBitsAllocated()) / 8;

		this.pages = new PageEntry[(image.getNumberOfFrames() == 0) ? 1 : image.getNumberOfFrames()];
		long streamLength = stream.getLength();
		for (int i = 0; i < pages.length; i++)
		{
			// The first page is always kept. A later page that does not fit completely in the
			// stream cuts the table off at that point.
			if ((i != 0) && ((position + pageLength) > streamLength))
			{
				pages = Arrays.copyOf(pages, i);
				break;
			}

			pages[i] = new PageEntry();
			pages[i].setOffset(position);
			pages[i].setLength(pageLength);
			position += pageLength;
		}
	}

	/**
	 * Actually reads the uncompressed pixel data of the specified frame and writes them into the destination pixel sink.
	 *
	 * @param rectangle  The region to read.
	 * @param pageIndex  The page index.
	 * @param colorSpace The desired color space.
	 */
	@Override
	protected void readRegion(Rectangle rectangle, int pageIndex, ColorSpace colorSpace)
	{
		if ((rectangle.getRight() > image.getWidth()) || (rectangle.getLeft() < 0) || (rectangle.getBottom() > image.getHeight()) || (rectangle.getTop() < 0))
		{
			throw new ArgumentException("rectangle", "The requested rectangle bounds are out of image bounds.");
		}

		// The token is checked once per row, so a cancelled read stops within one row.
		CancellationToken token = Cancellation.currentToken();
		try
		{
			Rectangle readingArea;
			int bytesPerBlock = bytesPerPixel + (int) ((FrameOffsets) colorSpace).getOffset(1L);
			readingArea = regionSource().acquire(bytesPerBlock, rectangle, this);
			byte[] translationBuffer = new byte[readingArea.getWidth() * readingArea.getHeight() * bytesPerPixel];
			Iterator blockit = RegionTiles.tilesOf(rectangle, readingArea).iterator();
			try
			{
				while (blockit.hasNext())
				{
					Rectangle rect = (Rectangle) blockit.next();
					int currentOffset = 0;
					int y1 = rect.getBottom();
					for (int y = rect.getTop(); y < y1; y++)
					{
						if (token != null && token.isCancellationRequested())
						{
							throw new OperationInterruptedException("The operation has been interrupted.");
						}

						// Rows of a sub-rectangle are not contiguous in the stream, so each row is
						// found with its own seek. With y=10, width 512 and 2 bytes per pixel, the
						// row starts at byte 10240 of the page.
						int scanLineStartPosition = y * image.getWidth() * bytesPerPixel;
						stream.setPosition(pages[pageIndex].getOffset() + (long) rect.getLeft() * bytesPerPixel + scanLineStartPosition);
						// Rows are packed densely into translationBuffer in the layout
						// colorSpace.write expects.
						stream.read(translationBuffer, currentOffset, rect.getWidth() * bytesPerPixel);
						currentOffset += rect.getWidth() * bytesPerPixel;
					}
					colorSpace.write(rect, translationBuffer, rect.getPixelFormat(), new Point(rect.getRight(), y1));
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
			regionSource().release(this);
		}
	}

	/**
	 * Not supported by this reader.
	 *
	 * @param region     The region to read.
	 * @param pageIndex  The page index.
	 * @param colorSpace The destination pixel sink.
	 */
	@Override
	protected void readRegionUnsupported(Rectangle region, int pageIndex, PixelSink colorSpace)
	{
		throw new NotSupportedException();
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
		bytesPerPixel = computeBytesPerPixel();
		// readRegion reads from this stream, so openPage must be called first.
		this.stream = stream;

	}
}
