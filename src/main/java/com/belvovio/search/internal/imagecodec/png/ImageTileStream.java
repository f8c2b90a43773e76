/*
 * Turns whole-image or tiled pixel data into filtered PNG scanlines and compresses them through a
 * `CompressedStreamWriter`. Whole-image input is encoded at once, or as seven Adam7 passes when
 * the interlace method is 1. Tiles are copied into one image-sized buffer taken from the
 * `MemoryScope`. Rows are encoded as soon as a tile reaching the right edge completes them;
 * otherwise encoding waits until the bytes received add up to the buffer size. Samples below 8
 * bits are held one byte per pixel and packed by `BitPackingWriter` just before filtering.
 */
package com.belvovio.search.internal.imagecodec.png;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.imaging.core.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.vendor.imaging.core.internal.state.ContextGuard;
import com.belvovio.search.internal.vendor.imaging.core.internal.pngformat.PixelFormat;
import com.belvovio.search.internal.vendor.imaging.core.internal.pngfilter.RowFilterWriter;
import com.belvovio.search.internal.vendor.imaging.core.internal.interlace.InterlacePasses;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.vendor.imaging.core.internal.bytearrays.ByteArrayBuffer;
import com.belvovio.search.internal.vendor.imaging.core.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.vendor.imaging.core.multithreading.InterruptionToken;
import com.belvovio.search.internal.vendor.imaging.core.system.io.Stream;

public class ImageTileStream extends DisposableBase implements ColorSpace2, ContextGuard
{
	/**
	 * When set on a non-interlaced image, tiled rows are held back and written together once the
	 * last tile arrives.
	 */
	private final boolean flushOnFinalRow;
	private final PixelFormat imageHeader;

	private final CompressedStreamWriter chunkWriter;

	private final MemoryScope tileSource;
	/**
	 * Allocated on the first partial tile and sized for the whole image; it stays null when only
	 * whole-image input arrives.
	 */
	private ByteBuffer2 tileReader;

	private final Rectangle2 fullRegion;
	/**
	 * Total tile bytes received so far, compared with the buffer size to detect the final tile.
	 */
	private long position;

	public ImageTileStream(Stream innerStream, PixelFormat imageHeader, boolean flushOnFinalRow, MemoryScope scope)
	{
		this.imageHeader = imageHeader;
		this.flushOnFinalRow = flushOnFinalRow;

		tileSource = scope;

		fullRegion = new Rectangle2(new Point2(), new ImageSize((int)this.imageHeader.getWidth(), (int)this.imageHeader.getHeight()));

		chunkWriter = new CompressedStreamWriter(innerStream, imageHeader.getInitialBufferSize());
	}

	@Override
	public void process(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize)
	{
		int bytesPerPixel = imageHeader.getBytesPerPixel();
		int bytesPerRow = imageHeader.getRowByteCount(fullRegion.getWidth());

		// samples below 8 bits are buffered one byte per pixel and packed on output
		if ((imageHeader.getBitDepth() & 0xFF) < 8)
		{
			bytesPerPixel = 1;
			bytesPerRow = fullRegion.getWidth();
		}

		// For example, width 100 and height 50 at bit depth 4 give 100 bytes per row and 5000
		// bytes in all.
		long targetBufferSize = (long)bytesPerRow * fullRegion.getHeight();

		// A clip of full size is taken as the whole image, and its x and y are not checked.
		if (clip.getWidth() == fullRegion.getWidth() && clip.getHeight() == fullRegion.getHeight())
		{
			if ((imageHeader.getInterlaceMethod() & 0xFF) == 1)
			{
				for (int pass = 0; pass < 7; pass++)
				{
					collectPassPixels(pass, bytesPerPixel, fullRegion.getWidth(), fullRegion.getHeight(), bytesPerRow, data);
				}
			}
			else
			{
				writeEncodedRows(clip.getWidth(), clip.getHeight(), data);
			}
		}
		else
		{
			if (tileReader == null)
			{
				tileReader = tileSource.allocateBuffer(targetBufferSize, true);
			}

			writeRegion(clip, bytesPerPixel, data, bytesPerRow, targetBufferSize);
		}
	}

	@Override
	public void processWithOptions(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize, LoadOptions options)
	{
		process(clip, data, offset, imageSize);
	}

	public void finish()
	{
		// Flushes and disposes the compressed writer, so it must come after all data.
		chunkWriter.finish();
	}

	private static class SavedState
	{
		private long savedPosition;

		public final long getSavedPosition()
		{
			return savedPosition;
		}

		public final void setSavedPosition(long value)
		{
			savedPosition = value;
		}

		private Object savedState;

		public final Object getSavedState()
		{
			return savedState;
		}

		public final void setSavedState(Object value)
		{
			savedState = value;
		}
	}

	@Override
	public final Object saveState()
	{
		SavedState state = new SavedState();
		state.setSavedPosition(position);
		state.setSavedState(chunkWriter.saveState());
		return state;
	}

	@Override
	public final void restoreState(Object value)
	{
		// Any other value leaves the state unchanged.
		if (value instanceof SavedState)
		{
			SavedState state = (SavedState)value;

			position = state.getSavedPosition();
			chunkWriter.restoreState(state.getSavedState());
		}
	}

	@Override
	protected void releaseManagedResources()
	{
		// The tile buffer exists only if a partial tile arrived.
		if (tileReader != null)
		{
			tileReader.dispose();
		}

		chunkWriter.dispose();

		super.releaseManagedResources();
	}

	private void writeRegion(Rectangle2 clip, int bytesPerPixel, byte[] data, int bytesPerRow, long targetBufferSize)
	{
		int width = fullRegion.getWidth();
		int height = fullRegion.getHeight();

		byte interlace = imageHeader.getInterlaceMethod();

		// Bytes per tile row in `data`, which holds the tile rows back to back.
		int sourcePixelWidth = clip.getWidth() * bytesPerPixel;

		long absolutePosition = position;
		long sourcePosition = 0;
		// Offset of the tile's top-left pixel in the full buffer; for example, x 10, y 3, 3 bytes
		// per pixel and 300 bytes per row give 30 + 900 = 930.
		long targetPosition = ((long)(clip.getX())) * bytesPerPixel + ((long)clip.getY()) * bytesPerRow;

		// the region reaches the right edge, so each of its rows completes an image row
		boolean chunkedLine = (clip.getX() + clip.getWidth()) * bytesPerPixel >= bytesPerRow;

		byte[] decompressedLineData = null;
		ByteArrayBuffer tileLineReader = null;

		// A one-row scratch buffer is needed only when rows are encoded as they are completed.
		if (chunkedLine && (interlace & 0xFF) == 0 && !flushOnFinalRow)
		{
			decompressedLineData = new byte[bytesPerRow];
			tileLineReader = new ByteArrayBuffer(decompressedLineData);
		}

		InterruptionToken token = InterruptionMonitor.getCurrentToken();

		for (int y = clip.getY(), stop = clip.getBottom(); y < stop; y++)
		{
			// Interruption is checked on every 100th image row.
			if (y % 100 == 0 && token.isInterruptionRequested())
			{
				throw new OperationInterruptedException("The operation has been interrupted.");
			}

			ByteBuffer2.copyBytes(new ByteArrayBuffer(data), sourcePosition, tileReader, targetPosition, sourcePixelWidth);

			targetPosition += bytesPerRow;
			// This grows by the tile row width, not the buffer stride, so it equals
			// `targetBufferSize` once the summed tile bytes match the image size.
			absolutePosition += sourcePixelWidth;

			if ((interlace & 0xFF) == 0)
			{
				if (flushOnFinalRow)
				{
					// Only the tile that brings the total to the full size triggers encoding of
					// every row.
					if (absolutePosition == targetBufferSize)
					{
						writeRows(width, height, bytesPerRow);
					}
				}
				else if (chunkedLine)
				{
					// Row y is encoded as soon as this right-edge tile writes its part, so the
					// tiles to its left must already be in the buffer.
					ByteBuffer2.copyBytes(tileReader, ((long)y) * bytesPerRow, tileLineReader, 0, bytesPerRow);
					writeEncodedRows(width, 1, decompressedLineData);
				}
			}
			else if ((interlace & 0xFF) == 1)
			{
				if (absolutePosition == targetBufferSize)
				{
					// Interlaced output needs the whole image, so all passes run after the final
					// tile.
					for (int pass = 0; pass < 7; pass++)
					{
						writeInterlacedPass(pass, bytesPerPixel, width, height, bytesPerRow);
					}
				}
			}

			sourcePosition += sourcePixelWidth;
		}

		// Saved so later calls and `saveState` continue the running total.
		position = absolutePosition;
	}

	/**
	 * Encodes every buffered row one at a time, each through its own one-row `writeEncodedRows`
	 * call.
	 */
	private void writeRows(int width, int height, int bytesPerRow)
	{
		InterruptionToken token = InterruptionMonitor.getCurrentToken();
		byte[] decompressedLineData = new byte[bytesPerRow];

		for (int y = 0; y < height; y++)
		{
			if (y % 100 == 0 && token.isInterruptionRequested())
			{
				throw new OperationInterruptedException("The operation has been interrupted.");
			}

			ByteBuffer2.copyBytes(tileReader, (long)y * bytesPerRow, new ByteArrayBuffer(decompressedLineData), 0, bytesPerRow);
			writeEncodedRows(width, 1, decompressedLineData);
		}
	}

	/**
	 * Gathers one interlace pass from the buffered image row by row, then packs, filters and
	 * compresses each pass row immediately.
	 */
	private void writeInterlacedPass(int pass, int bytesPerPixel, int width, int height, int sourceLineWidth)
	{
		InterruptionToken token = InterruptionMonitor.getCurrentToken();

		int passWidth = InterlacePasses.getPassWidth(width, pass);
		int passHeight = InterlacePasses.getPassHeight(height, pass);

		int y_step = InterlacePasses.getRowStep(pass);
		int x_step = InterlacePasses.getColumnStep(pass);

		int y_start = InterlacePasses.getRowStart(pass);
		int x_start = InterlacePasses.getColumnStart(pass);

		// For example, a column step of 8 at 3 bytes per pixel moves 24 bytes per pass pixel.
		int byteStep = bytesPerPixel * x_step;
		int byteStart = bytesPerPixel * x_start;

		RowFilterWriter rowEncoder = new RowFilterWriter(chunkWriter, imageHeader.getRowByteCount(passWidth), passHeight, imageHeader.getBytesPerPixel(), imageHeader.getFilterType());
		BitPackingWriter packer = new BitPackingWriter(imageHeader, rowEncoder);

		// Sized for a full image row, but only the pass pixels at its start are filled. In the
		// 8-bit branch it is replaced by the filtered output, and later rows copy into that array.
		byte[] decompressedLineData = new byte[sourceLineWidth];

		int n0 = imageHeader.getBitDepth() & 0xFF;

		for (int row = y_start; row < height; row += y_step)
		{
			// Here the check fires on rows where row % 100 is 1.
			if (row % 100 == 1 && token.isInterruptionRequested())
			{
				throw new OperationInterruptedException("The operation has been interrupted.");
			}

			int src = byteStart;
			int dst = 0;
			ByteArrayBuffer tileLineReader = new ByteArrayBuffer(decompressedLineData);

			for (int col = x_start; col < width; col += x_step)
			{
				ByteBuffer2.copyBytes(tileReader, (long)row * sourceLineWidth + src, tileLineReader, dst, bytesPerPixel);
				src += byteStep;
				dst += bytesPerPixel;
			}

			// `packRegion` packs `width` samples from this row into one packed row.
			Rectangle2 passRowRegion = new Rectangle2(0, row, width, 1);

			if (n0 < 8)
			{
				byte[] quantized = rowEncoder.filterRow(packer.packRegion(passRowRegion, decompressedLineData), 0);
				chunkWriter.process(passRowRegion, quantized, passRowRegion.getLocation(), new Point2(passRowRegion.getRight(), passRowRegion.getBottom()));
			}
			else
			{
				decompressedLineData = rowEncoder.filterRow(decompressedLineData, 0);
				chunkWriter.process(passRowRegion, decompressedLineData, passRowRegion.getLocation(), new Point2(passRowRegion.getRight(), passRowRegion.getBottom()));
			}
		}
	}

	private void collectPassPixels(int pass, int bytesPerPixel, int width, int height, int bytesPerRow, byte[] data)
	{
		int passWidth = InterlacePasses.getPassWidth(width, pass);
		int passHeight = InterlacePasses.getPassHeight(height, pass);

		int y_step = InterlacePasses.getRowStep(pass);
		int x_step = InterlacePasses.getColumnStep(pass);

		int y_start = InterlacePasses.getRowStart(pass);
		int x_start = InterlacePasses.getColumnStart(pass);

		int byteStep = bytesPerPixel * x_step;
		int byteStart = bytesPerPixel * x_start;

		// Exactly large enough for all pixels of the pass, stored with no gaps.
		byte[] decompressedLineData = new byte[bytesPerPixel * passWidth * passHeight];

		int n = 0;

		for (int row = y_start; row < height; row += y_step)
		{
			int src = row * bytesPerRow + byteStart;

			for (int col = x_start; col < width; col += x_step)
			{
				System.arraycopy(data, src, decompressedLineData, n, bytesPerPixel);
				n += bytesPerPixel;
				src += byteStep;
			}
		}

		// The whole pass is filtered as one block with the pass's own dimensions.
		writeEncodedRows(passWidth, passHeight, decompressedLineData);
	}

	/**
	 * Builds a new row filter sized for the given block; below 8 bits, the one-byte-per-sample
	 * data is packed on its way to the filter.
	 */
	private void writeEncodedRows(int width, int height, byte[] data)
	{
		RowFilterWriter rowEncoder = new RowFilterWriter(chunkWriter, imageHeader.getRowByteCount(width), height, imageHeader.getBytesPerPixel(), imageHeader.getFilterType());

		if ((imageHeader.getBitDepth() & 0xFF) < 8)
		{
			BitPackingWriter packer = new BitPackingWriter(imageHeader, rowEncoder);
			packer.process(new Rectangle2(new Point2(), new ImageSize(width, height)), data, new Point2(), new Point2(width, height));
		}
		else
		{
			rowEncoder.process(new Rectangle2(new Point2(), new ImageSize(width, height)), data, new Point2(), new Point2(width, height));
		}
	}
}
